// Stand-in of the game (see README): chat text, plain or a translation key.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public record Component(String text, boolean translate) {
    /** Translations loaded from the mods' en_us.json files. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    /** The text as a player reads it; a key without a translation shows as itself. */
    public String getString() {
        return translate ? LANGUAGE.getOrDefault(text, text) : text;
    }
}
