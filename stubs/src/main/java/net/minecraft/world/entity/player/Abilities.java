// Stand-in of the game (see README).
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode's instant building. */
    public boolean instabuild;
}
