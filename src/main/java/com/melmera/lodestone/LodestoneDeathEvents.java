/*
 * Routes player deaths to death-site recording and copies lodestone progress onto the new player
 * entity that replaces the old one, as on respawn.
 */
package com.melmera.lodestone;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class LodestoneDeathEvents {
    private LodestoneDeathEvents() {}

    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LodestoneDeath.onDeath(player);
        }
    }

    /** Carry lodestone progress data over to the cloned player. */
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Both entities must be server players, so the copy happens only on the server side.
            if (event.getOriginal() instanceof ServerPlayer original) {
                LodestoneProgress.copyFrom(original, player);
            }
        }
    }
}
