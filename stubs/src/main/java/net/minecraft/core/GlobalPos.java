// Stand-in of the game (see README): a block position in a dimension.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /**
     * The position is written as three separate ints, while the game packs a block position into
     * one long.
     */
    public static final StreamCodec<FriendlyByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
            (buf, global) -> buf.writeUtf(global.dimension().identifier().toString())
                    .writeInt(global.pos().getX()).writeInt(global.pos().getY()).writeInt(global.pos().getZ()),
            buf -> GlobalPos.of(ResourceKey.create(Registries.DIMENSION, Identifier.parse(buf.readUtf())),
                    new BlockPos(buf.readInt(), buf.readInt(), buf.readInt())));

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
