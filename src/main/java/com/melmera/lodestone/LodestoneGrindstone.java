/*
 * Lets a grindstone strip a lodestone link from a compass: when one slot holds a compass with a
 * target and the other slot is empty, the output becomes a copy without the tracker component and
 * no experience is given. Any other input, including two linked compasses, leaves the event
 * untouched.
 */
package com.melmera.lodestone;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.neoforged.neoforge.event.GrindstoneEvent;

public final class LodestoneGrindstone {

    private LodestoneGrindstone() {
    }

    public static void onPlaceItem(GrindstoneEvent.OnPlaceItem event) {
        Optional<ItemStack> linked = linkedCompassInput(event.getTopItem(), event.getBottomItem());
        if (linked.isEmpty()) {
            return;
        }
        // Copied so the stack in the input slot is not changed; only the tracker is removed, and
        // other components and the count carry over.
        ItemStack cleaned = linked.get().copy();
        cleaned.remove(DataComponents.LODESTONE_TRACKER);
        event.setOutput(cleaned);
        event.setXp(0);
    }

    private static Optional<ItemStack> linkedCompassInput(ItemStack top, ItemStack bottom) {
        if (isLinkedCompass(top) && bottom.isEmpty()) {
            return Optional.of(top);
        }
        if (isLinkedCompass(bottom) && top.isEmpty()) {
            return Optional.of(bottom);
        }
        return Optional.empty();
    }

    private static boolean isLinkedCompass(ItemStack stack) {
        if (stack.isEmpty() || !stack.is(Items.COMPASS)) {
            return false;
        }
        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        return tracker != null && tracker.target().isPresent();
    }
}
