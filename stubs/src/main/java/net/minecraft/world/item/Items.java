// Stand-in of the game (see README).
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item COMPASS = new Item("compass");
    public static final Item STICK = new Item("stick");

    private Items() {
    }
}
