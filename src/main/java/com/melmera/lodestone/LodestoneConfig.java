/*
 * Loads the /back command settings from a TOML file, writing a commented default file first if
 * none exists. The parsed config is kept in a static field; when it is null, because load has not
 * run or has failed, each getter returns its built-in default. These values are read when commands
 * register and each time /back is checked or run.
 */
package com.melmera.lodestone;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import alnevia.config.FeatureConfigRoot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** {@code config/Presistence!/alnevia/lodestone.toml} */
public final class LodestoneConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(LodestoneConfig.class);
    private static final String FILE_NAME = "lodestone.toml";

    private static final String BACK_ENABLED = "back_command.enabled";
    private static final String BACK_ALLOW_ALL = "back_command.allow_all_players";
    private static final String BACK_REQUIRE_RITUAL = "back_command.require_active_ritual";

    /**
     * Built once and reused, so later calls to load re-read the same file object; reset to null
     * when loading fails.
     */
    private static CommentedFileConfig config;

    private LodestoneConfig() {}

    public static void load() {
        Path path = FeatureConfigRoot.resolve(FILE_NAME);
        try {
            // Parent directories are created first so writing the default file cannot fail on a
            // missing folder.
            Files.createDirectories(path.getParent());
            if (!Files.exists(path)) {
                writeDefaults(path);
            }
            if (config == null) {
                config = CommentedFileConfig.builder(path).build();
            }
            config.load();
            LOGGER.info("Lodestone config loaded from {} (back_command: enabled={}, allow_all_players={}, require_active_ritual={})",
                    path.toAbsolutePath(),
                    isBackCommandEnabled(),
                    isBackCommandAllowAllPlayers(),
                    isBackCommandRequireActiveRitual());
        } catch (Exception e) {
            // Any I/O or parse failure drops the config, so the getters fall back: enabled true,
            // allow all players true, require ritual false.
            LOGGER.warn("Could not load lodestone config from {}; using defaults", path.toAbsolutePath(), e);
            config = null;
        }
    }

    public static Path path() {
        return FeatureConfigRoot.resolve(FILE_NAME);
    }

    public static boolean isBackCommandEnabled() {
        // A missing config and a missing key both give true, matching the value in the default
        // file.
        return config == null || (boolean) config.getOrElse(BACK_ENABLED, true);
    }

    public static boolean isBackCommandAllowAllPlayers() {
        return config == null || (boolean) config.getOrElse(BACK_ALLOW_ALL, true);
    }

    public static boolean isBackCommandRequireActiveRitual() {
        // The opposite default to the two getters above: a null config or a missing key gives
        // false.
        return config != null && (boolean) config.getOrElse(BACK_REQUIRE_RITUAL, false);
    }

    private static void writeDefaults(Path path) throws IOException {
        Files.writeString(path, defaultToml());
    }

    private static String defaultToml() {
        return """
                # Enlightened Lodestone — server settings
                # File: config/Presistence!/alnevia/lodestone.toml
                # Restart the server after editing.

                [back_command]
                # Register /back (teleport to your last lodestone bookmark).
                enabled = true

                # Let all survival players use /back. false = operators (level 2+) and creative only.
                allow_all_players = true

                # Require the bookmark lodestone to have an active 8-candle ritual.
                # false = only requires the lodestone block to still exist.
                require_active_ritual = false
                """;
    }
}
