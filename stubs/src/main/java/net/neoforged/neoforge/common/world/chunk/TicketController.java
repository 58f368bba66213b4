// Stand-in of NeoForge (see README): forces chunks for a mod; its tickets are saved with the level.
package net.neoforged.neoforge.common.world.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public record TicketController(Identifier id, LoadingValidationCallback callback) {
    /** Filled by RegisterTicketControllersEvent. */
    public static final Map<Identifier, TicketController> REGISTERED = new LinkedHashMap<>();

    public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        if (REGISTERED.get(id) != this) {
            throw new IllegalStateException("Ticket controller " + id + " is not registered");
        }
        return level.forceChunk(id, owner, new ChunkPos(chunkX, chunkZ), add);
    }

    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper helper);
    }
}
