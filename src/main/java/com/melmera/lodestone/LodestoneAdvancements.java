/*
 * Bridges lodestone events to the advancement triggers; three methods forward a single player,
 * while candle lighting awards every server player standing near the lodestone.
 */
package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class LodestoneAdvancements {
    /**
     * Applied by inflate on every side of the lodestone's unit cube, so the box is 33 blocks wide
     * along each axis.
     */
    private static final double CANDLE_AWARD_RADIUS = 16.0;

    private LodestoneAdvancements() {}

    static void onCompassLinked(ServerPlayer player) {
        LodestoneAdvancementTriggers.lodestoneCompassLinked(player);
    }

    static void onLinkedTeleport(ServerPlayer player) {
        LodestoneAdvancementTriggers.lodestoneLinkedTeleport(player);
    }

    static void onBookmarkReturn(ServerPlayer player) {
        LodestoneAdvancementTriggers.lodestoneBookmarkReturn(player);
    }

    /**
     * Awards every player in the box. For a lodestone at (0,64,0), the box spans
     * (-16,48,-16) to (17,81,17).
     */
    static void onCandlesLit(ServerLevel level, BlockPos lodestonePos) {
        AABB area = AABB.unitCubeFromLowerCorner(Vec3.atLowerCornerOf(lodestonePos)).inflate(CANDLE_AWARD_RADIUS);
        // Players whose bounding box intersects the area count, and only players in this level are
        // returned.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area)) {
            LodestoneAdvancementTriggers.lodestoneCandlesLit(player);
        }
    }
}
