// Stand-in of the game (see README): a named block-state property whose values a codec saves.
package net.minecraft.world.level.block.state.properties;

import com.mojang.serialization.Codec;

public record Property<T>(String name, Codec<T> codec) {
}
