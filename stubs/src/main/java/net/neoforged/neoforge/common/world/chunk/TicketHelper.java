// Stand-in of NeoForge (see README): a controller's saved tickets in one level, while it loads.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public class TicketHelper {
    private final Map<BlockPos, Set<ChunkPos>> tickets;

    public TicketHelper(Map<BlockPos, Set<ChunkPos>> tickets) {
        this.tickets = tickets;
    }

    /** A snapshot, so tickets can be removed while it is walked. */
    public Map<BlockPos, Set<ChunkPos>> getBlockTickets() {
        return Map.copyOf(tickets);
    }

    public void removeAllTickets(BlockPos owner) {
        tickets.remove(owner);
    }
}
