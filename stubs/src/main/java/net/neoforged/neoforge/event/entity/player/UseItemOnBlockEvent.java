// Stand-in of NeoForge (see README): posted before a held item is used on a block.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class UseItemOnBlockEvent extends Event implements ICancellableEvent {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    /**
     * Built from a player and hand here, while NeoForge's event takes a use context and a use
     * phase, and its player can be null.
     */
    public UseItemOnBlockEvent(Player player, InteractionHand hand, BlockPos pos) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
    }

    public Level getLevel() {
        return player.level();
    }

    public BlockPos getPos() {
        return pos;
    }

    public ItemStack getItemStack() {
        return player.getItemInHand(hand);
    }

    public void cancelWithResult(InteractionResult result) {
        setCanceled(true);
        cancellationResult = result;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }
}
