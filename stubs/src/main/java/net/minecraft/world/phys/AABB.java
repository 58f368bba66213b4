// Stand-in of the game (see README): an axis-aligned box.
package net.minecraft.world.phys;

/**
 * Unlike the game's box, reversed corners are not swapped here.
 */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public static AABB unitCubeFromLowerCorner(Vec3 corner) {
        return new AABB(corner.x, corner.y, corner.z, corner.x + 1, corner.y + 1, corner.z + 1);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public boolean contains(Vec3 point) {
        return point.x >= minX && point.x < maxX && point.y >= minY && point.y < maxY
                && point.z >= minZ && point.z < maxZ;
    }
}
