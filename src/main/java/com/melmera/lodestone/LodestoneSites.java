/*
 * Brings one lodestone site up to date: it loads the chunk, then sets glow and chunk loading from
 * the candle ritual, or clears both when the block is no longer a lodestone.
 */
package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

final class LodestoneSites {

    private LodestoneSites() {
    }

    static void ensureChunkLoaded(ServerLevel level, BlockPos pos) {
        // Block to chunk coordinates by shifting right four bits, e.g. x = -17 gives chunk -2; the
        // true argument asks for the chunk to be loaded.
        level.getChunkSource().getChunk(pos.getX() >> 4, pos.getZ() >> 4, true);
    }

    static boolean refresh(ServerLevel level, BlockPos pos) {
        ensureChunkLoaded(level, pos);
        if (!level.isLoaded(pos)) {
            return false;
        }
        if (!level.getBlockState(pos).is(Blocks.LODESTONE)) {
            LodestoneNetworking.syncGlow(level, pos, false);
            LodestoneChunkLoader.setActive(level, pos, false);
            return false;
        }

        boolean active = LodestoneCandles.ritualComplete(level, pos);
        LodestoneNetworking.syncGlow(level, pos, active);
        LodestoneChunkLoader.setActive(level, pos, active);
        return active;
    }

    /**
     * Readiness is just a refresh, so checking it also updates glow and chunk loading as a side
     * effect.
     */
    static boolean readyForTeleport(ServerLevel level, BlockPos pos) {
        return refresh(level, pos);
    }
}
