/*
 * Stores a player's lodestone bookmark (dimension, block position, yaw, pitch) in a compound under
 * the player's persistent data, and answers whether a bookmark or a death location is remembered.
 * root creates that compound on first access, so even reads attach an empty one. copyFrom carries
 * the whole compound from one player object to another.
 */
package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LodestoneProgress {

    private static final String ROOT = "persistence_lodestone";
    private static final String LAST_DIM = "lastDim";
    private static final String LAST_X = "lastX";
    private static final String LAST_Y = "lastY";
    private static final String LAST_Z = "lastZ";
    private static final String LAST_YAW = "lastYaw";
    private static final String LAST_PITCH = "lastPitch";

    private LodestoneProgress() {
    }

    public record TeleportBookmark(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
    }

    public static boolean hasBookmark(Player player) {
        // The dimension key is the marker: saveBookmark writes it together with the coordinates
        // and angles.
        return root(player).contains(LAST_DIM);
    }

    public static boolean hasRememberedLocation(Player player) {
        return hasBookmark(player) || LodestoneDeath.hasLocation(player);
    }

    public static void copyFrom(Player from, Player to) {
        CompoundTag data = from.getPersistentData();
        if (!data.contains(ROOT)) {
            return;
        }
        // A copy of the compound, so later edits to one player's data do not show up in the
        // other's.
        to.getPersistentData().put(ROOT, data.getCompoundOrEmpty(ROOT).copy());
    }

    /**
     * Missing keys fall back to the overworld, (0, 0, 0) and zero angles, so without a saved
     * bookmark this returns that origin rather than failing; bookmarkGlobal guards with
     * hasBookmark.
     */
    public static TeleportBookmark bookmark(Player player) {
        CompoundTag tag = root(player);
        ResourceKey<Level> dimension = ResourceKey.create(
            Registries.DIMENSION,
            Identifier.parse(tag.getStringOr(LAST_DIM, Level.OVERWORLD.identifier().toString())));
        BlockPos pos = new BlockPos(
            tag.getIntOr(LAST_X, 0),
            tag.getIntOr(LAST_Y, 0),
            tag.getIntOr(LAST_Z, 0));
        return new TeleportBookmark(dimension, pos, tag.getFloatOr(LAST_YAW, 0), tag.getFloatOr(LAST_PITCH, 0));
    }

    public static void saveBookmark(Player player, ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
        CompoundTag data = player.getPersistentData();
        CompoundTag root = root(data);
        root.putString(LAST_DIM, dimension.identifier().toString());
        root.putInt(LAST_X, pos.getX());
        root.putInt(LAST_Y, pos.getY());
        root.putInt(LAST_Z, pos.getZ());
        root.putFloat(LAST_YAW, yaw);
        root.putFloat(LAST_PITCH, pitch);
        // Putting root back makes sure data holds the compound that was just written to.
        data.put(ROOT, root);
    }

    public static boolean isRitualComplete(Level level, BlockPos lodestonePos) {
        return LodestoneCandles.ritualComplete(level, lodestonePos);
    }

    /**
     * Returns null rather than the default position when nothing is saved.
     */
    public static GlobalPos bookmarkGlobal(Player player) {
        if (!hasBookmark(player)) {
            return null;
        }
        TeleportBookmark bookmark = bookmark(player);
        return GlobalPos.of(bookmark.dimension(), bookmark.pos());
    }

    public static boolean isBookmarkDestinationActive(ServerPlayer player) {
        GlobalPos target = bookmarkGlobal(player);
        if (target == null) {
            return false;
        }
        // A saved dimension with no server level counts as inactive.
        ServerLevel level = player.level().getServer().getLevel(target.dimension());
        if (level == null) {
            return false;
        }
        // The glow set is checked first; only on a miss does readyForTeleport run, which loads the
        // target chunk and refreshes its glow and chunk loading.
        return LodestoneNetworking.isActive(target)
            || LodestoneSites.readyForTeleport(level, target.pos());
    }

    /**
     * Package-level access to the same compound; edits made through it stay attached, and
     * persistRoot replaces it wholesale.
     */
    static CompoundTag rootTag(Player player) {
        return root(player);
    }

    static void persistRoot(Player player, CompoundTag root) {
        player.getPersistentData().put(ROOT, root);
    }

    private static CompoundTag root(Player player) {
        return root(player.getPersistentData());
    }

    private static CompoundTag root(CompoundTag data) {
        if (data.contains(ROOT)) {
            return data.getCompoundOrEmpty(ROOT);
        }

        CompoundTag root = new CompoundTag();
        data.put(ROOT, root);
        return root;
    }
}
