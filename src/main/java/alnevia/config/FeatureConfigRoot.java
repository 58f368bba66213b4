/*
 * Decides where a mod's config data lives on disk and copies older config files into the current
 * location without overwriting anything. The choice rests on one mutable static namespace: the
 * persistence id keeps data directly in config/persistence, and any other id is placed under a
 * shared folder in config. For such an id, dir() copies the legacy config/<namespace> folder
 * across each time it is called. migrateFromPersistence pulls named entries out of the persistence
 * folder in the same way. Copying is additive only: an existing target directory is skipped whole,
 * and single files are copied only when absent.
 */
package alnevia.config;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FeatureConfigRoot {
    private static final Logger LOGGER = LoggerFactory.getLogger(FeatureConfigRoot.class);
    /**
     * Holds the persistence id until useNamespace replaces it; every path method reads it on each
     * call.
     */
    private static String namespace = PersistenceIds.MODID;

    private FeatureConfigRoot() {
    }

    public static void useNamespace(String modId) {
        namespace = modId;
    }

    public static String namespace() {
        return namespace;
    }

    public static boolean usesPersistenceNamespace() {
        return PersistenceIds.MODID.equals(namespace);
    }

    /**
     * Root folder for this mod's data. Persistence: {@code config/persistence/}.
     * Other mods: {@code config/Presistence!/<modid>/}.
     */
    public static Path dir() {
        if (usesPersistenceNamespace()) {
            return FMLPaths.CONFIGDIR.get().resolve(namespace);
        }
        Path modern = companyDir().resolve(namespace);
        Path legacy = FMLPaths.CONFIGDIR.get().resolve(namespace);
        // Runs on every call, but once the modern folder exists migratePath returns early, so
        // later calls cost only existence checks.
        migratePath(legacy, modern);
        return modern;
    }

    public static Path persistenceDir() {
        return FMLPaths.CONFIGDIR.get().resolve(PersistenceIds.MODID);
    }

    public static Path companyDir() {
        return FMLPaths.CONFIGDIR.get().resolve("Presistence!");
    }

    /**
     * Segments are appended in order, so resolve("a", "b") yields dir()/a/b and no segments yields
     * dir() itself; migration runs first through dir().
     */
    public static Path resolve(String... segments) {
        Path path = dir();
        for (String segment : segments) {
            path = path.resolve(segment);
        }
        return path;
    }

    public static void migrateFromPersistence(Path target, String... segments) {
        // An existing target is never replaced, and under the persistence namespace the source
        // folder is the data root itself, so nothing is copied.
        if (Files.exists(target) || usesPersistenceNamespace()) {
            return;
        }
        Path legacy = persistenceDir();
        for (String segment : segments) {
            legacy = legacy.resolve(segment);
        }
        migratePath(legacy, target);
    }

    public static void migratePath(Path source, Path target) {
        if (!Files.exists(source)) {
            return;
        }
        try {
            if (Files.isDirectory(source)) {
                // No merge: a target directory that already exists is left as is, even if it lacks
                // files the source has.
                if (Files.exists(target)) {
                    return;
                }
                copyTree(source, target);
            } else {
                // Parents are created first so the copy cannot fail on a missing folder; an
                // existing target file is kept untouched.
                Files.createDirectories(target.getParent());
                if (!Files.exists(target)) {
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            LOGGER.info("Migrated config {} -> {}", source.toAbsolutePath(), target.toAbsolutePath());
        } catch (IOException e) {
            // Failures are logged rather than thrown, so startup continues; a tree copy that fails
            // partway leaves the files already copied in place.
            LOGGER.warn("Could not migrate config from {} to {}", source.toAbsolutePath(), target.toAbsolutePath(), e);
        }
    }

    private static void copyTree(Path source, Path target) throws IOException {
        Files.walkFileTree(source, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // Relativising the root against itself gives an empty path, so the first visit
                // creates the target root, and each directory exists before its files arrive.
                Path relative = source.relativize(dir);
                Files.createDirectories(target.resolve(relative));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Path relative = source.relativize(file);
                Path dest = target.resolve(relative);
                // Files already present at the destination are kept, so a rerun only fills gaps.
                if (!Files.exists(dest)) {
                    Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
