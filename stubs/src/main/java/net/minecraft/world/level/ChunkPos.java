// Stand-in of the game (see README): a chunk's coordinates (block coordinates >> 4).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
