/*
 * Handles compass and empty-hand clicks on lodestones. A right-click with an unlinked compass
 * links it, registers the site and saves the player's bookmark; a sneaking right-click returns the
 * player to that bookmark; an empty-hand right-click on a site whose candle ritual is complete
 * recalls the player to a death location; a left-click with a compass linked elsewhere teleports
 * to its target. Teleports first check LodestoneSites.readyForTeleport at the clicked lodestone
 * and report the outcome to clients through LodestoneNetworking.syncFeedback.
 */
package com.melmera.lodestone;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

public final class LodestoneInteractions {

    private LodestoneInteractions() {
    }

    /**
     * Fails any compass use on a lodestone at the item-on-block stage, so vanilla compass use
     * there does not go past this event.
     */
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        if (!isCompassOnLodestone(event.getLevel().getBlockState(event.getPos()), event.getItemStack())) {
            return;
        }
        event.cancelWithResult(InteractionResult.FAIL);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        BlockState state = event.getLevel().getBlockState(event.getPos());
        if (!state.is(Blocks.LODESTONE)) {
            return;
        }

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Level level = event.getLevel();
        // On the client, compass clicks are only suppressed; linking and teleporting run on the
        // server alone.
        if (!(level instanceof ServerLevel serverLevel)) {
            if (event.getItemStack().is(Items.COMPASS)) {
                suppressVanillaCompassUse(event, InteractionResult.FAIL);
            }
            return;
        }

        BlockPos pos = event.getPos();
        ItemStack stack = event.getItemStack();
        // A sneaking click is always cancelled, even when no bookmark return happens; SUCCESS is
        // set only when the teleport went through.
        if (player.isShiftKeyDown()) {
            if (stack.is(Items.COMPASS)) {
                suppressVanillaCompassUse(event, InteractionResult.FAIL);
            }
            if (player instanceof ServerPlayer serverPlayer
                && tryBookmarkReturn(serverPlayer, serverLevel, pos)) {
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            event.setCanceled(true);
            return;
        }

        // Recall needs the clicked lodestone's ritual complete and a stored death location; if any
        // check or the teleport fails, the event is left uncancelled.
        if (stack.isEmpty()) {
            if (player instanceof ServerPlayer serverPlayer
                && LodestoneCandles.ritualComplete(serverLevel, pos)
                && LodestoneDeath.hasLocation(serverPlayer)
                && LodestoneDeath.teleportRecall(serverPlayer)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }

        if (!stack.is(Items.COMPASS)) {
            return;
        }

        // Suppressed before the link check, so an already linked compass right-clicked on any
        // lodestone does nothing and keeps its target.
        suppressVanillaCompassUse(event, InteractionResult.FAIL);
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Optional<GlobalPos> bound = compassTarget(stack);
        if (bound.isPresent()) {
            return;
        }

        linkCompass(stack, serverPlayer, serverLevel, pos);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * Runs only on the server, for the main hand, a server player and a lodestone, while holding a
     * compass linked to another position. Example: a compass linked to the overworld lodestone at
     * (10, 64, 10), left-clicked on that same lodestone, returns without cancelling the event.
     */
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player)
            || !event.getLevel().getBlockState(event.getPos()).is(Blocks.LODESTONE)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        if (!stack.is(Items.COMPASS)) {
            return;
        }

        GlobalPos here = GlobalPos.of(level.dimension(), event.getPos().immutable());
        Optional<GlobalPos> bound = compassTarget(stack);
        if (bound.isEmpty() || bound.get().equals(here)) {
            return;
        }

        BlockPos sourcePos = event.getPos();
        // Cancelled before the readiness check, so the left-click is consumed even when the
        // teleport is refused.
        event.setCanceled(true);

        if (!LodestoneSites.readyForTeleport(level, sourcePos)) {
            LodestoneNetworking.syncFeedback(level, sourcePos, false);
            return;
        }

        boolean teleported = LodestoneTeleport.teleportTo(player, bound.get());
        LodestoneNetworking.syncFeedback(level, sourcePos, teleported);
        if (teleported) {
            LodestoneAdvancements.onLinkedTeleport(player);
        }
    }

    /**
     * Denies both item and block use and cancels the event with the given result; every call site
     * passes FAIL.
     */
    private static void suppressVanillaCompassUse(
            PlayerInteractEvent.RightClickBlock event,
            InteractionResult result) {
        event.setUseItem(TriState.FALSE);
        event.setUseBlock(TriState.FALSE);
        event.setCanceled(true);
        event.setCancellationResult(result);
    }

    private static boolean isCompassOnLodestone(BlockState state, ItemStack stack) {
        return state.is(Blocks.LODESTONE) && stack.is(Items.COMPASS);
    }

    private static Optional<GlobalPos> compassTarget(ItemStack stack) {
        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        return tracker != null ? tracker.target() : Optional.empty();
    }

    /**
     * Returns true only after a successful bookmark teleport. It refuses when no bookmark exists,
     * when the clicked lodestone is the bookmark itself, or when the site is not ready; the
     * not-ready and failed-teleport cases send failure feedback, the first two send nothing.
     */
    private static boolean tryBookmarkReturn(ServerPlayer player, ServerLevel level, BlockPos sourcePos) {
        if (!LodestoneProgress.hasBookmark(player)) {
            return false;
        }

        GlobalPos source = GlobalPos.of(level.dimension(), sourcePos.immutable());
        if (source.equals(LodestoneProgress.bookmarkGlobal(player))) {
            return false;
        }

        if (!LodestoneSites.readyForTeleport(level, sourcePos)) {
            LodestoneNetworking.syncFeedback(level, sourcePos, false);
            return false;
        }

        if (LodestoneTeleport.teleportBookmark(player, true)) {
            LodestoneNetworking.syncFeedback(level, sourcePos, true);
            LodestoneAdvancements.onBookmarkReturn(player);
            return true;
        }
        LodestoneNetworking.syncFeedback(level, sourcePos, false);
        return false;
    }

    /**
     * Links only an unbound compass: the tracker is created with its tracked flag set, the site is
     * registered, and the bookmark is overwritten with this lodestone and the player's current yaw
     * and pitch.
     */
    private static boolean linkCompass(ItemStack stack, ServerPlayer player, ServerLevel level, BlockPos pos) {
        if (compassTarget(stack).isPresent()) {
            return false;
        }

        GlobalPos target = GlobalPos.of(level.dimension(), pos.immutable());
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(target), true));
        LodestoneRegistry.register(level, pos);
        LodestoneProgress.saveBookmark(player, level.dimension(), pos, player.getYRot(), player.getXRot());
        LodestoneAdvancements.onCompassLinked(player);
        return true;
    }
}
