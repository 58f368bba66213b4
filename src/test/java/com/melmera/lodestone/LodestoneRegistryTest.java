/*
 * Tests how active lodestone sites and their chunk tickets carry across a server restart. restart
 * stops the running server and starts a new one on the same save, after which sites are
 * re-checked. A linked site whose ritual was completed without a tick then glows and holds its
 * chunk, and tickets of removed lodestones or incomplete rituals are dropped. A world opened after
 * another one stops starts with no active site.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class LodestoneRegistryTest {
    private static final Identifier TICKETS = Identifier.parse("persistence:lodestone");

    /**
     * Stops the current server before a new one opens the same save folder, then returns the new
     * overworld.
     */
    private static ServerLevel restart(TestGame game, String world) {
        game.server.stop();
        MinecraftServer server = new MinecraftServer(TestGame.GAME_DIR.resolve("saves").resolve(world));
        server.start();
        return server.overworld();
    }

    @Test
    void linkedSiteLitWhileStoppedGlowsAndHoldsItsChunkAfterRestart() {
        TestGame game = new TestGame("restart");
        BlockPos pos = TestGame.lodestone(game.level, 100, 0);
        GlobalPos site = GlobalPos.of(Level.OVERWORLD, pos);
        game.hold(TestGame.compass());
        game.rightClick(pos);
        // The candles are set with flag 0, without block updates, and the site is found active
        // only after the restart.
        assertFalse(LodestoneNetworking.isActive(site));
        game.level.setBlock(pos.offset(-1, 0, -1), TestGame.candles(4, true), 0);
        game.level.setBlock(pos.offset(1, 0, 1), TestGame.candles(4, true), 0);

        ServerLevel level = restart(game, "restart");
        assertTrue(LodestoneNetworking.isActive(site));
        assertTrue(level.tickets(TICKETS).containsKey(pos));
    }

    @Test
    void restartDropsTicketsOfGoneOrIncompleteRitualsAndKeepsValidOnes() {
        TestGame game = new TestGame("tickets");
        BlockPos kept = TestGame.lodestone(game.level, 300, 0);
        BlockPos dimmed = TestGame.lodestone(game.level, 400, 0);
        BlockPos gone = TestGame.lodestone(game.level, 500, 0);
        for (BlockPos pos : new BlockPos[] {kept, dimmed, gone}) {
            game.lightRitual(game.level, pos);
        }
        assertEquals(Set.of(kept, dimmed, gone), game.level.tickets(TICKETS).keySet());
        // dimmed loses one candle group so its ritual falls short, and gone loses the lodestone
        // itself; no tick runs before the restart, which then keeps only kept's ticket.
        game.level.setBlock(dimmed.offset(1, 0, 1), Blocks.AIR.defaultBlockState(), 0);
        game.level.setBlock(gone, Blocks.AIR.defaultBlockState(), 0);

        assertEquals(Set.of(kept), restart(game, "tickets").tickets(TICKETS).keySet());
    }

    @Test
    void anotherWorldOpenedAfterAStopStartsWithNoSiteActive() {
        TestGame first = new TestGame("first");
        BlockPos pos = TestGame.lodestone(first.level, 600, 0);
        first.lightRitual(first.level, pos);
        first.server.stop();

        TestGame second = new TestGame("second");
        TestGame.lodestone(second.level, 600, 0);
        // Active state from the first world does not carry over: the same position in the second
        // world starts inactive until its own ritual is lit.
        assertFalse(LodestoneNetworking.isActive(GlobalPos.of(Level.OVERWORLD, pos)));
        second.lightRitual(second.level, pos);
        assertTrue(second.player.received().stream().anyMatch(LodestoneGlowPayload.class::isInstance));
        assertTrue(second.level.tickets(TICKETS).containsKey(pos));
    }
}
