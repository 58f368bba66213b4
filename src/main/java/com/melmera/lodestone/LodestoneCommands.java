/*
 * Adds an optional /back command that teleports a player to their lodestone bookmark. Whether it
 * exists depends on the config when commands are registered, and the requires predicate gates each
 * use before execution.
 */
package com.melmera.lodestone;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class LodestoneCommands {
    private LodestoneCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // When disabled the command is not registered at all, so the setting only takes effect
        // when commands are next registered.
        if (!LodestoneConfig.isBackCommandEnabled()) {
            return;
        }
        dispatcher.register(Commands.literal("back")
                .requires(LodestoneCommands::canUse)
                .executes(ctx -> back(ctx.getSource(), ctx.getSource().getPlayerOrException())));
    }

    private static boolean canUse(CommandSourceStack source) {
        // Non-player sources such as the console never pass, which also keeps getPlayerOrException
        // below from throwing.
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            return false;
        }
        if (LodestoneConfig.isBackCommandAllowAllPlayers()) {
            return true;
        }
        // Without allow_all_players, only operators of level 2 and above or players with creative
        // instant-build may use it.
        if (Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source)) {
            return true;
        }
        return player.getAbilities().instabuild;
    }

    private static int back(CommandSourceStack source, ServerPlayer player) {
        if (!LodestoneProgress.hasBookmark(player)) {
            source.sendFailure(Component.translatable("message.persistence.lodestone.no_bookmark"));
            return 0;
        }
        // The config flag decides whether the bookmarked lodestone needs an active ritual; the
        // command returns 1 on success and 0 on either failure.
        if (LodestoneTeleport.teleportBookmark(player, LodestoneConfig.isBackCommandRequireActiveRitual())) {
            source.sendSuccess(() -> Component.translatable("message.persistence.lodestone.back_success"), true);
            return 1;
        }
        source.sendFailure(Component.translatable("message.persistence.lodestone.teleport_failed"));
        return 0;
    }
}
