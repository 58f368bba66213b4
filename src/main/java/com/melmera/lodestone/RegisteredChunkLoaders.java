/*
 * Keeps chunk forcing idempotent per dimension and owner position. The ACTIVE set records which
 * owners hold a forced chunk: setActive issues a force or a release only when that set actually
 * changes. validateBlockTickets reconciles tickets found in a level, adopting valid owners and
 * dropping the rest. onServerStopped empties the set for the next server.
 */
package com.melmera.lodestone;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.common.world.chunk.TicketHelper;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

final class RegisteredChunkLoaders {
    /**
     * One entry per dimension and position whose chunk is forced, so repeated calls neither force
     * nor release twice. Cleared when the server stops.
     */
    private static final Set<GlobalPos> ACTIVE = ConcurrentHashMap.newKeySet();

    private RegisteredChunkLoaders() {
    }

    static void setActive(TicketController controller, ServerLevel level, BlockPos owner, boolean active) {
        GlobalPos id = GlobalPos.of(level.dimension(), owner.immutable());
        // An arithmetic shift floors toward negative infinity: block x=-17 gives chunk -2, and
        // x=31 gives chunk 1.
        ChunkPos chunk = new ChunkPos(owner.getX() >> 4, owner.getZ() >> 4);
        if (active) {
            if (!ACTIVE.add(id)) {
                return;
            }
            controller.forceChunk(level, owner, chunk.x(), chunk.z(), true, true);
            return;
        }

        if (!ACTIVE.remove(id)) {
            return;
        }
        // Release passes the same ticking flag used when forcing, so it matches the ticket that
        // was added.
        controller.forceChunk(level, owner, chunk.x(), chunk.z(), false, true);
    }

    static void validateBlockTickets(
            ServerLevel level,
            TicketHelper helper,
            BiPredicate<ServerLevel, BlockPos> validOwner
    ) {
        // Owners still valid are added to ACTIVE so a later setActive(false) can release them;
        // invalid owners lose all their tickets.
        for (BlockPos owner : helper.getBlockTickets().keySet()) {
            if (validOwner.test(level, owner)) {
                ACTIVE.add(GlobalPos.of(level.dimension(), owner));
                continue;
            }
            helper.removeAllTickets(owner);
            ACTIVE.remove(GlobalPos.of(level.dimension(), owner));
        }
    }

    static void onServerStopped(ServerStoppedEvent event) {
        // The set is static and outlives one server run, so it is cleared to stop stale entries
        // blocking forcing in the next world.
        ACTIVE.clear();
    }
}
