// Stand-in of the game (see README): the key of one kind of data on an item stack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
