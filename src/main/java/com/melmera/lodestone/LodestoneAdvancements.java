package com.melmera.lodestone;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

final class LodestoneAdvancements {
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
     * (-15.5,48.5,-15.5) to (17.5,81.5,17.5).
     */
    static void onCandlesLit(ServerLevel level, BlockPos lodestonePos) {
        AABB area = AABB.unitCubeFromLowerCorner(lodestonePos.getCenter()).inflate(CANDLE_AWARD_RADIUS);
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area)) {
            LodestoneAdvancementTriggers.lodestoneCandlesLit(player);
        }
    }
}
