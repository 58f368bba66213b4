// Stand-in of the game (see README): which chunks of a server level are loaded.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final Set<ChunkPos> loaded = new HashSet<>();

    /** The chunk, loading it when asked to; null when it is not loaded and may not be. */
    public ChunkPos getChunk(int x, int z, boolean load) {
        ChunkPos chunk = new ChunkPos(x, z);
        if (load) {
            loaded.add(chunk);
        }
        return loaded.contains(chunk) ? chunk : null;
    }
}
