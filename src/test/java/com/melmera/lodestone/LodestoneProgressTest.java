/*
 * Tests LodestoneProgress queries against a player's stored data and the candles around a
 * lodestone. It covers whether a death site or bookmark is remembered, which site the bookmark
 * names, whether eight lit candles complete the ritual, and whether the bookmarked site is still
 * active.
 */
package com.melmera.lodestone;

import static com.melmera.lodestone.LodestoneProgress.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

class LodestoneProgressTest {
    @Test
    void queriesAnswerFromThePlayersDataAndTheCandlesAroundTheLodestone() {
        TestGame game = new TestGame("progress");
        ServerLevel level = game.level;
        ServerPlayer player = game.player;
        BlockPos a = TestGame.lodestone(level, 600, 0);
        assertFalse(hasRememberedLocation(player));
        assertNull(bookmarkGlobal(player));
        assertFalse(isBookmarkDestinationActive(player));

        // Counted: 4 at (-1, 0, -1) and 3 at (1, 1, 1), giving 7; the unlit candles and the lit
        // group at x offset 2 are not counted.
        game.place(level, a.offset(-1, 0, -1), TestGame.candles(4, true));
        game.place(level, a.offset(1, 1, 1), TestGame.candles(3, true));
        game.place(level, a.offset(0, 1, 1), TestGame.candles(4, false));
        game.place(level, a.offset(2, 0, 0), TestGame.candles(4, true));
        assertEquals(7, LodestoneCandles.countLitCandles(level, a));
        assertFalse(isRitualComplete(level, a));
        // A lit cake at (1, -1, -1), still inside the box, adds one: 7 + 1 = 8 completes the
        // ritual.
        game.place(level, a.offset(1, -1, -1), Blocks.CANDLE_CAKE.defaultBlockState().setValue(CandleCakeBlock.LIT, true));
        assertEquals(8, LodestoneCandles.countLitCandles(level, a));
        assertTrue(isRitualComplete(level, a));

        game.hold(TestGame.compass());
        game.rightClick(a);
        assertTrue(hasBookmark(player) && hasRememberedLocation(player));
        assertEquals(GlobalPos.of(Level.OVERWORLD, a), bookmarkGlobal(player));
        assertTrue(isBookmarkDestinationActive(player));
        // Putting out the four candles drops the count to 4, and after the tick the bookmarked
        // destination reads as inactive.
        game.place(level, a.offset(-1, 0, -1), TestGame.candles(4, false));
        game.server.tick();
        assertFalse(isBookmarkDestinationActive(player));

        // Death alone records a remembered location but no bookmark.
        ServerPlayer died = new ServerPlayer(level, "Other");
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(died));
        assertTrue(hasRememberedLocation(died));
        assertFalse(hasBookmark(died));
    }
}
