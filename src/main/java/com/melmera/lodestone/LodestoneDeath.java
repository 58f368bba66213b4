package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Death location recall. Records the player's death position on death and offers a
 * "return to death site" teleport later. Stored in the {@link LodestoneProgress} root tag.
 */
public final class LodestoneDeath {
    /**
     * These keys share the progress root tag with other data, so they must stay distinct from its
     * other keys.
     */
    private static final String DEATH_DIM = "deathDim";
    private static final String DEATH_X = "deathX";
    private static final String DEATH_Y = "deathY";
    private static final String DEATH_Z = "deathZ";
    private static final String DEATH_YAW = "deathYaw";
    private static final String DEATH_PITCH = "deathPitch";

    private LodestoneDeath() {}

    /** A resolved death site. {@code dimension} may differ from the player's current dimension. */
    public record DeathLocation(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {}

    /** Record the player's position at the moment of death so it can be recalled later. */
    public static void onDeath(ServerPlayer player) {
        // Overwrites the previous site; only the latest death is kept.
        CompoundTag root = LodestoneProgress.rootTag(player);
        // blockPosition floors the coordinates, so the recall lands on the block the player died
        // in.
        BlockPos pos = player.blockPosition();
        root.putString(DEATH_DIM, player.level().dimension().identifier().toString());
        root.putInt(DEATH_X, pos.getX());
        root.putInt(DEATH_Y, pos.getY());
        root.putInt(DEATH_Z, pos.getZ());
        root.putFloat(DEATH_YAW, player.getYRot());
        root.putFloat(DEATH_PITCH, player.getXRot());
        // The edited tag is saved explicitly through persistRoot.
        LodestoneProgress.persistRoot(player, root);
    }

    public static boolean hasLocation(Player player) {
        // onDeath writes every key together, so deathDim alone marks a recorded site.
        return LodestoneProgress.rootTag(player).contains(DEATH_DIM);
    }

    public static DeathLocation location(Player player) {
        CompoundTag tag = LodestoneProgress.rootTag(player);
        // Missing keys fall back to the overworld at 0,0,0 with zero rotation. hasLocation should
        // be checked first.
        ResourceKey<Level> dimension = ResourceKey.create(
                Registries.DIMENSION,
                Identifier.parse(tag.getStringOr(DEATH_DIM, Level.OVERWORLD.identifier().toString())));
        BlockPos pos = new BlockPos(tag.getIntOr(DEATH_X, 0), tag.getIntOr(DEATH_Y, 0), tag.getIntOr(DEATH_Z, 0));
        return new DeathLocation(dimension, pos, tag.getFloatOr(DEATH_YAW, 0f), tag.getFloatOr(DEATH_PITCH, 0f));
    }

    /**
     * Teleport the player back to their recorded death site, which may lie in another dimension.
     * Fails when no site is recorded or its dimension is not loaded.
     */
    public static boolean teleportRecall(ServerPlayer player) {
        if (!hasLocation(player)) {
            return false;
        }
        DeathLocation death = location(player);
        // Checked here so an unloaded dimension fails cleanly before any teleport is attempted.
        ServerLevel destination = player.level().getServer().getLevel(death.dimension());
        if (destination == null) {
            return false;
        }
        return LodestoneTeleport.teleportToDeath(player, death);
    }
}
