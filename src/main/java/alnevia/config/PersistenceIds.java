package alnevia.config;

/**
 * Id of the shared Persistence namespace, also used for {@code config/persistence/}.
 */
public final class PersistenceIds {
    /**
     * Compared with the active namespace to choose the flat config folder over the company folder.
     */
    public static final String MODID = "persistence";

    private PersistenceIds() {
    }
}
