/*
 * Tests how FeatureConfigRoot chooses and fills the config folder for a namespace under the game
 * directory's config folder. Each test points FMLPaths at a fresh temporary game directory and
 * sets the namespace before resolving anything, because resolution depends on both. For the
 * alnevia namespace, files live under Presistence!/alnevia and an older alnevia tree is copied in
 * without overwriting. The persistence namespace keeps its flat folder and migrates nothing.
 */
package alnevia.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.fml.loading.FMLPaths;

class FeatureConfigRootTest {
    @TempDir
    Path game;

    @Test
    void legacyTreeIsCopiedWithoutOverwriting() throws Exception {
        Path config = start("alnevia");
        write(config.resolve("alnevia/a.toml"), "old");
        write(config.resolve("alnevia/sub/b.toml"), "b");
        Path modern = config.resolve("Presistence!/alnevia");

        assertEquals(modern.resolve("a.toml"), FeatureConfigRoot.resolve("a.toml"));
        assertEquals("old", Files.readString(modern.resolve("a.toml")));
        assertEquals("b", Files.readString(modern.resolve("sub/b.toml")));

        // After the copy is edited and the old file changed again, resolving the folder once more
        // must keep the edit, because migration only fills files that are absent.
        write(modern.resolve("a.toml"), "edited");
        write(config.resolve("alnevia/a.toml"), "legacy again");
        FeatureConfigRoot.dir();
        assertEquals("edited", Files.readString(modern.resolve("a.toml")));
    }

    @Test
    void persistenceNamespaceKeepsTheFlatFolderAndMigratesNothing() throws Exception {
        Path config = start("persistence");
        write(config.resolve("persistence/x.toml"), "x");

        assertEquals(config.resolve("persistence/x.toml"), FeatureConfigRoot.resolve("x.toml"));
        // Under the persistence namespace, migration does nothing even for a target elsewhere, and
        // no Presistence! folder is created.
        FeatureConfigRoot.migrateFromPersistence(game.resolve("elsewhere.toml"), "x.toml");
        assertFalse(Files.exists(game.resolve("elsewhere.toml")));
        assertFalse(Files.exists(config.resolve("Presistence!")));
    }

    @Test
    void migrateFromPersistenceCopiesOnlyToAnAbsentTarget() throws Exception {
        Path config = start("alnevia");
        write(config.resolve("persistence/sites/a.json"), "legacy");
        Path target = FeatureConfigRoot.resolve("sites", "a.json");

        FeatureConfigRoot.migrateFromPersistence(target, "sites", "a.json");
        assertEquals("legacy", Files.readString(target));
        // A newer legacy file does not replace a target that already exists, so the first copied
        // text stays.
        write(config.resolve("persistence/sites/a.json"), "newer");
        FeatureConfigRoot.migrateFromPersistence(target, "sites", "a.json");
        assertEquals("legacy", Files.readString(target));
    }

    private Path start(String namespace) {
        FMLPaths.setGameDir(game);
        FeatureConfigRoot.useNamespace(namespace);
        return game.resolve("config");
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
