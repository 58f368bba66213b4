/*
 * Counts lit candles around a lodestone and decides whether the ritual threshold is met. It also
 * supplies the block filter the activation code uses to pick which changes need a re-check. The
 * count sums each block in the box, so one block can supply several candles.
 */
package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads the 3×3×3 candle box around a lodestone.
 *
 * Lit candles and lit cake candles count — the same layout works for pure candles, cake-only, or a mix.
 */
public final class LodestoneCandles {
    static final int BOX_RADIUS = 1;
    /**
     * Counted in candles, not blocks: two lit blocks holding four candles each already reach 8.
     */
    public static final int REQUIRED_LIT_CANDLES = 8;

    private LodestoneCandles() {}

    static boolean ritualComplete(Level level, BlockPos lodestonePos) {
        return countLitCandles(level, lodestonePos) >= REQUIRED_LIT_CANDLES;
    }

    /**
     * The lodestone's own position is inside the box but contributes 0, leaving 26 blocks that can
     * hold candles, up to 104 when all are lit four-candle blocks.
     */
    public static int countLitCandles(Level level, BlockPos lodestonePos) {
        int total = 0;
        for (BlockPos pos : scanBox(lodestonePos)) {
            total += litCandlesAt(level.getBlockState(pos));
        }
        return total;
    }

    static void playActivationSound(ServerLevel level, BlockPos pos) {
        // A null player sends the sound to everyone nearby, including whoever caused the change;
        // the +0.5 offsets center it on the block.
        level.playSound(
                null,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                SoundEvents.BEACON_ACTIVATE,
                SoundSource.BLOCKS,
                0.65F,
                0.28F
        );
    }

    static GlobalPos global(ServerLevel level, BlockPos pos) {
        return GlobalPos.of(level.dimension(), pos);
    }

    static boolean affectsRitual(BlockState state) {
        Block block = state.getBlock();
        // Lit state is not checked, so lighting, extinguishing, placing or breaking candles all
        // lead to a re-check.
        return block instanceof CandleBlock || block instanceof CandleCakeBlock || state.is(Blocks.LODESTONE);
    }

    private static int litCandlesAt(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof CandleBlock) {
            if (!state.getValue(CandleBlock.LIT)) {
                return 0;
            }
            // A lit candle block counts all candles it holds, between 1 and 4 in vanilla.
            return state.getValue(CandleBlock.CANDLES);
        }
        if (block instanceof CandleCakeBlock && state.getValue(CandleCakeBlock.LIT)) {
            return 1;
        }
        return 0;
    }

    private static Iterable<BlockPos> scanBox(BlockPos center) {
        return BlockPos.betweenClosed(
                center.getX() - BOX_RADIUS,
                center.getY() - BOX_RADIUS,
                center.getZ() - BOX_RADIUS,
                center.getX() + BOX_RADIUS,
                center.getY() + BOX_RADIUS,
                center.getZ() + BOX_RADIUS
        );
    }
}
