/*
 * Tests that LodestoneConfig writes its defaults on first start and reads the back_command
 * switches from lodestone.toml. A missing key falls back to its own default, and a file that does
 * not parse or holds a value of the wrong type gives all defaults.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LodestoneConfigTest {
    static final Path FILE = TestGame.GAME_DIR.resolve("config/Presistence!/alnevia/lodestone.toml");

    @Test
    void firstStartWritesDefaultsAndEditsAreReadBack() throws Exception {
        // No load call comes first: the defaults must already be on disk from the first start.
        String written = Files.readString(FILE);
        assertTrue(written.contains("enabled = true") && written.contains("allow_all_players = true")
                && written.contains("require_active_ritual = false"));
        assertDefaults();

        load("[back_command]\nenabled = false\nallow_all_players = false\nrequire_active_ritual = true\n");
        assertFalse(LodestoneConfig.isBackCommandEnabled());
        assertFalse(LodestoneConfig.isBackCommandAllowAllPlayers());
        assertTrue(LodestoneConfig.isBackCommandRequireActiveRitual());
    }

    @Test
    void missingKeysAndBadFilesGiveDefaults() throws Exception {
        load("[back_command]\nallow_all_players = false\nrequire_active_ritual = true\n");
        // Keys dropped from the file must not keep the previous load's values.
        load("[back_command]\nenabled = false\n");
        assertFalse(LodestoneConfig.isBackCommandEnabled());
        assertTrue(LodestoneConfig.isBackCommandAllowAllPlayers());
        assertFalse(LodestoneConfig.isBackCommandRequireActiveRitual());

        // The broken table header and dangling key make the file unparseable, so the enabled =
        // false written before them is not kept either.
        load("[back_command]\nenabled = false\nrequire_active_ritual = true\n[back_command\nenabled =");
        assertDefaults();
        load("[back_command]\nenabled = \"no\"\n");
        assertDefaults();

        // Removing the file and loading again leaves the next load in the same state as a first
        // start.
        Files.delete(FILE);
        LodestoneConfig.load();
    }

    private static void load(String toml) throws Exception {
        Files.writeString(FILE, toml);
        LodestoneConfig.load();
    }

    private static void assertDefaults() {
        assertTrue(LodestoneConfig.isBackCommandEnabled());
        assertTrue(LodestoneConfig.isBackCommandAllowAllPlayers());
        assertFalse(LodestoneConfig.isBackCommandRequireActiveRitual());
    }
}
