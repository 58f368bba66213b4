// Stand-in of the game (see README).
package net.minecraft.world.item;

public record Item(String name) {
}
