/*
 * Moves a player server-side to a lodestone, to the saved bookmark lodestone, or to a recorded
 * death spot. Lodestone trips resolve the dimension and check the site, either through
 * LodestoneSites.readyForTeleport or, for a bookmark without the ritual, just that the block is
 * still a lodestone. They then search nearby for a free two-block space with solid floor and hand
 * off to finishTeleport. That step turns the player toward the lodestone and stores the spot as
 * the new bookmark. Death trips keep the recorded yaw and pitch and store no bookmark. Every
 * method returns false at the first failed check, else whether player.teleport returned a player.
 */
package com.melmera.lodestone;

import java.util.Optional;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

final class LodestoneTeleport {
    private LodestoneTeleport() {
    }

    static boolean teleportTo(ServerPlayer player, GlobalPos target) {
        // getLevel gives null for a dimension this server has not loaded, which ends the teleport.
        ServerLevel destination = player.level().getServer().getLevel(target.dimension());
        if (destination == null) {
            return false;
        }

        BlockPos lodestonePos = target.pos();
        if (!LodestoneSites.readyForTeleport(destination, lodestonePos)) {
            return false;
        }

        Optional<Vec3> stand = findStandPosition(destination, lodestonePos);
        if (stand.isEmpty()) {
            return false;
        }

        return finishTeleport(player, destination, lodestonePos, stand.get());
    }

    /**
     * Sends the player to a recorded death location.
     */
    static boolean teleportToDeath(ServerPlayer player, LodestoneDeath.DeathLocation death) {
        ServerLevel destination = player.level().getServer().getLevel(death.dimension());
        if (destination == null) {
            return false;
        }

        Optional<Vec3> stand = findStandNear(death.pos(), destination);
        if (stand.isEmpty()) {
            return false;
        }

        // Velocity is zeroed and the facing recorded at death is restored as is.
        TeleportTransition transition = new TeleportTransition(
                destination,
                stand.get(),
                Vec3.ZERO,
                death.yaw(),
                death.pitch(),
                TeleportTransition.DO_NOTHING
        );
        return player.teleport(transition) != null;
    }

    static boolean teleportBookmark(ServerPlayer player) {
        // The one-argument form always demands the destination ritual.
        return teleportBookmark(player, true);
    }

    static boolean teleportBookmark(ServerPlayer player, boolean requireDestinationRitual) {
        if (!LodestoneProgress.hasBookmark(player)) {
            return false;
        }

        LodestoneProgress.TeleportBookmark bookmark = LodestoneProgress.bookmark(player);
        GlobalPos target = GlobalPos.of(bookmark.dimension(), bookmark.pos());

        ServerLevel destination = player.level().getServer().getLevel(target.dimension());
        if (destination == null) {
            return false;
        }

        BlockPos lodestonePos = bookmark.pos();
        if (requireDestinationRitual) {
            if (!LodestoneSites.readyForTeleport(destination, lodestonePos)) {
                return false;
            }
        } else {
            // The chunk is loaded before the block state is read; without the ritual, the only
            // requirement is that a lodestone still stands there.
            LodestoneSites.ensureChunkLoaded(destination, lodestonePos);
            if (!destination.getBlockState(lodestonePos).is(Blocks.LODESTONE)) {
                return false;
            }
        }

        Optional<Vec3> stand = findStandPosition(destination, lodestonePos);
        if (stand.isEmpty()) {
            return false;
        }

        return finishTeleport(player, destination, lodestonePos, stand.get());
    }

    private static boolean finishTeleport(ServerPlayer player, ServerLevel destination, BlockPos lodestonePos, Vec3 stand) {
        // Eye height is read from the player before the move and used to aim from the landing
        // spot.
        float eyeHeight = player.getEyeHeight();
        float[] look = lookAtLodestone(stand, lodestonePos, eyeHeight);
        TeleportTransition transition = new TeleportTransition(
                destination,
                stand,
                Vec3.ZERO,
                look[0],
                look[1],
                TeleportTransition.DO_NOTHING
        );

        ServerPlayer result = player.teleport(transition);
        if (result == null) {
            return false;
        }

        // The returned player is re-aimed at the lodestone centre, and its final rotation is what
        // the bookmark records.
        result.lookAt(EntityAnchorArgument.Anchor.EYES, Vec3.atCenterOf(lodestonePos));
        // Each successful lodestone teleport, whether to a target or to the bookmark, records that
        // lodestone and facing as the bookmark.
        LodestoneProgress.saveBookmark(player, destination.dimension(), lodestonePos, result.getYRot(), result.getXRot());
        return true;
    }

    /**
     * Search order: the four horizontal neighbours in Direction.Plane.HORIZONTAL order, each
     * trying one block up and then level. Only then come the corners (-1,-1), (-1,1), (1,-1),
     * (1,1).
     */
    private static Optional<Vec3> findStandPosition(ServerLevel level, BlockPos lodestonePos) {
        if (!level.getBlockState(lodestonePos).is(Blocks.LODESTONE)) {
            return Optional.empty();
        }

        for (Direction dir : Direction.Plane.HORIZONTAL) {
            Optional<Vec3> stand = standBeside(level, lodestonePos, dir);
            if (stand.isPresent()) {
                return stand;
            }
        }

        // Fall back to the diagonal columns around the lodestone.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                // Edge neighbours were already tried above, so only the four diagonal corners
                // remain.
                if (dx == 0 || dz == 0) {
                    continue;
                }
                BlockPos column = lodestonePos.offset(dx, 0, dz);
                Optional<Vec3> stand = standOnColumn(level, column);
                if (stand.isPresent()) {
                    return stand;
                }
            }
        }

        return Optional.empty();
    }

    private static Optional<Vec3> findStandNear(BlockPos origin, ServerLevel level) {
        // The death spot itself wins if free. Otherwise a 3x3 box from one below to two above is
        // scanned, lowest layer first, and the first free spot is taken.
        if (canStandAt(level, origin)) {
            return Optional.of(blockCenter(origin));
        }

        for (int dy = -1; dy <= 2; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos feet = origin.offset(dx, dy, dz);
                    if (canStandAt(level, feet)) {
                        return Optional.of(blockCenter(feet));
                    }
                }
            }
        }

        // When nothing fits, the block above the death spot is returned unchecked, so this method
        // always yields a position.
        return Optional.of(blockCenter(origin.above()));
    }

    private static Optional<Vec3> standBeside(ServerLevel level, BlockPos lodestonePos, Direction dir) {
        return standOnColumn(level, lodestonePos.relative(dir));
    }

    /**
     * Feet one block above the column means standing on top of the neighbouring block; if that
     * fails, feet at lodestone level mean standing on whatever lies below it.
     */
    private static Optional<Vec3> standOnColumn(ServerLevel level, BlockPos column) {
        BlockPos feet = column.above();
        if (canStandAt(level, feet)) {
            return Optional.of(blockCenter(feet));
        }
        if (canStandAt(level, column)) {
            return Optional.of(blockCenter(column));
        }
        return Optional.empty();
    }

    /**
     * Needs air at feet and head height and a motion-blocking floor that is not a lodestone, so
     * the player never lands on top of the lodestone itself.
     */
    private static boolean canStandAt(ServerLevel level, BlockPos feet) {
        if (!level.getBlockState(feet).isAir()) {
            return false;
        }
        if (!level.getBlockState(feet.above()).isAir()) {
            return false;
        }
        BlockState floor = level.getBlockState(feet.below());
        return floor.blocksMotion() && !floor.is(Blocks.LODESTONE);
    }

    /**
     * X and Z are centred but Y stays at the block's base, so the feet rest on the floor below.
     */
    private static Vec3 blockCenter(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    /**
     * Example: stand (0.5, 65, 0.5), eye height 1.62, lodestone at (1, 64, 0), centre (1.5, 64.5,
     * 0.5). This gives xd=1, yd=-2.12, zd=0 and horizontal=1. Pitch is -atan2(-2.12, 1), about
     * 64.7, looking down; yaw is 0 - 90 = -90, facing +X.
     */
    private static float[] lookAtLodestone(Vec3 stand, BlockPos lodestonePos, float eyeHeight) {
        Vec3 eyes = stand.add(0, eyeHeight, 0);
        Vec3 target = Vec3.atCenterOf(lodestonePos);

        double xd = target.x - eyes.x;
        double yd = target.y - eyes.y;
        double zd = target.z - eyes.z;
        double horizontal = Math.sqrt(xd * xd + zd * zd);

        float pitch = Mth.wrapDegrees((float) (-(Mth.atan2(yd, horizontal) * 180.0 / Mth.PI)));
        float yaw = Mth.wrapDegrees((float) (Mth.atan2(zd, xd) * 180.0 / Mth.PI) - 90.0F);
        return new float[] { yaw, pitch };
    }
}
