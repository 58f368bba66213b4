// Stand-in of the game (see README).
package net.minecraft.util;

public enum TriState {
    TRUE, FALSE, DEFAULT
}
