// Stand-in of the game (see README): how one kind of saved data is made, named and encoded.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** The data fixer type is not used by the stand-in. */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec,
        Object dataFixType) {
}
