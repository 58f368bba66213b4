/*
 * Tests when a lodestone's candle ritual counts as complete and what lighting or breaking it does.
 * Lit candles and lit candle cakes in the box around a lodestone are counted, and the server tick
 * re-checks changed sites once. A complete ritual sends a glow payload with active true, adds a
 * chunk ticket under persistence:lodestone, plays the beacon sound and grants an advancement to
 * the nearby player. Falling below the count sends active false and removes the ticket.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

class LodestoneActivationTest {
    private static final Identifier TICKETS = Identifier.parse("persistence:lodestone");
    private static final BlockState LIT_CAKE =
            Blocks.CANDLE_CAKE.defaultBlockState().setValue(CandleCakeBlock.LIT, true);

    /**
     * Collects the active flag of every glow payload this player received, in arrival order, so
     * [true, false] records a light-up followed by a dimming.
     */
    private static List<Boolean> glow(ServerPlayer player) {
        return player.received().stream().filter(LodestoneGlowPayload.class::isInstance)
                .map(payload -> ((LodestoneGlowPayload) payload).active()).toList();
    }

    /**
     * Posts the break event before removing the block, so listeners see the block state that is
     * being broken.
     */
    private static void breakBlock(TestGame game, BlockPos pos) {
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(game.level, pos, game.level.getBlockState(pos), game.player));
        game.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    @Test
    void eightLitCandlesLightTheLodestoneAndABrokenCandlePutsItOut() {
        TestGame game = new TestGame("ritual");
        BlockPos pos = TestGame.lodestone(game.level, 100, 0);
        game.player.setPos(102.5, 64, 0.5);
        ServerPlayer far = game.server.join("Far");
        game.place(game.level, pos.offset(-1, 0, -1), TestGame.candles(4, true));
        game.place(game.level, pos.offset(1, 0, 1), TestGame.candles(3, true));
        // Seven lit candles, 4 + 3, fall one short of eight, so the tick sends no glow.
        game.server.tick();
        assertEquals(List.of(), glow(game.player));

        // The lit cake counts as the eighth candle: 4 + 3 + 1 = 8 completes the ritual.
        game.place(game.level, pos.above(), LIT_CAKE);
        game.server.tick();
        assertEquals(List.of(true), glow(game.player));
        assertTrue(game.level.tickets(TICKETS).containsKey(pos));
        assertEquals(SoundEvents.BEACON_ACTIVATE, game.level.playedSounds().getFirst().sound());
        Identifier lit = Identifier.parse("persistence:lodestone_candles_lit");
        assertTrue(game.player.advancements().contains(lit));
        // The second player, Far, was never moved near the lodestone and does not earn the
        // advancement.
        assertFalse(far.advancements().contains(lit));

        breakBlock(game, pos.offset(1, 0, 1));
        game.server.tick();
        assertEquals(List.of(true, false), glow(game.player));
        assertFalse(game.level.tickets(TICKETS).containsKey(pos));
    }

    @Test
    void countsEachLitCandleAndLitCakeInsideTheBoxOnly() {
        TestGame game = new TestGame("count");
        BlockPos pos = TestGame.lodestone(game.level, 200, 0);
        // Counted: the four at the lower corner, the one at the upper corner and the lit cake, 4 +
        // 1 + 1 = 6. Ignored: the unlit candles, the unlit cake and the lit candles at x offset 2,
        // which lie outside the box.
        game.level.setBlock(pos.offset(-1, -1, -1), TestGame.candles(4, true), 0);
        game.level.setBlock(pos.offset(1, 1, 1), TestGame.candles(1, true), 0);
        game.level.setBlock(pos.offset(0, 0, 1), TestGame.candles(4, false), 0);
        game.level.setBlock(pos.offset(1, 0, 0), LIT_CAKE, 0);
        game.level.setBlock(pos.offset(-1, 0, 0), Blocks.CANDLE_CAKE.defaultBlockState(), 0);
        game.level.setBlock(pos.offset(2, 0, 0), TestGame.candles(4, true), 0);
        assertEquals(6, LodestoneCandles.countLitCandles(game.level, pos));
    }

    @Test
    void changesWithinOneTickRefreshOnceAndABrokenLodestoneGoesDarkAtOnce() {
        TestGame game = new TestGame("batch");
        BlockPos pos = TestGame.lodestone(game.level, 300, 0);
        BlockPos candle = pos.offset(1, 0, 1);
        game.place(game.level, pos.offset(-1, 0, -1), TestGame.candles(4, true));
        game.place(game.level, candle, TestGame.candles(4, true));
        assertEquals(List.of(), glow(game.player));
        game.server.tick();
        assertEquals(List.of(true), glow(game.player));

        // Put out and relit before the tick: the ritual never looked incomplete.
        game.level.setBlockAndUpdate(candle, TestGame.candles(4, false));
        game.level.setBlockAndUpdate(candle, TestGame.candles(4, true));
        game.server.tick();
        assertEquals(List.of(true), glow(game.player));
        // Only the first activation played a sound; the pair of changes that put the candle out
        // and relit it added none.
        assertEquals(1, game.level.playedSounds().size());

        // This time the candle stays out across the tick, so the refresh sees four and sends
        // false.
        game.level.setBlockAndUpdate(candle, TestGame.candles(4, false));
        game.server.tick();
        assertEquals(List.of(true, false), glow(game.player));

        game.level.setBlockAndUpdate(candle, TestGame.candles(4, true));
        game.server.tick();
        assertTrue(game.level.tickets(TICKETS).containsKey(pos));
        // Breaking the lodestone itself sends false and drops the ticket at once, with no tick in
        // between.
        breakBlock(game, pos);
        assertEquals(List.of(true, false, true, false), glow(game.player));
        assertFalse(game.level.tickets(TICKETS).containsKey(pos));
    }
}
