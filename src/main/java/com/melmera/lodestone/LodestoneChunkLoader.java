/*
 * Keeps lodestone chunks loaded through one ticket controller whose tickets are owned by block
 * positions. The RegisteredChunkLoaders helper adds, removes and validates tickets using this
 * class's owner test.
 */
package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.common.world.chunk.TicketHelper;

/**
 * Chunk keep-alive for lodestone towers, toggled through {@link #setActive}. Ticket validation drops
 * tickets whose lodestone is gone or whose 8-candle ritual is no longer complete.
 */
public final class LodestoneChunkLoader {
    public static final TicketController CONTROLLER = new TicketController(
            Identifier.fromNamespaceAndPath("persistence", "lodestone"),
            LodestoneChunkLoader::validateTickets
    );

    private LodestoneChunkLoader() {}

    public static void registerController(RegisterTicketControllersEvent event) {
        // The controller must be registered here before any ticket can be added with it.
        event.register(CONTROLLER);
    }

    public static void setActive(ServerLevel level, BlockPos pos, boolean active) {
        RegisteredChunkLoaders.setActive(CONTROLLER, level, pos, active);
    }

    private static void validateTickets(ServerLevel level, TicketHelper helper) {
        RegisteredChunkLoaders.validateBlockTickets(level, helper, LodestoneChunkLoader::isValidOwner);
    }

    /**
     * Both checks must pass, so a lodestone whose candles drop below eight loses its ticket when
     * tickets are validated, even if no refresh has run.
     */
    private static boolean isValidOwner(ServerLevel level, BlockPos owner) {
        return level.getBlockState(owner).is(Blocks.LODESTONE)
                && LodestoneCandles.ritualComplete(level, owner);
    }
}
