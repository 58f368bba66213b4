/*
 * Tests the grindstone listener. A compass linked to a lodestone, placed alone in either slot,
 * comes out as a plain compass with no lodestone tracker and zero experience. Every other
 * placement leaves the event untouched, so its output stays empty and its experience stays at the
 * 5 passed in by place.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GrindstoneEvent;

class LodestoneGrindstoneTest {
    @Test
    void linkedCompassAloneBecomesPlainForNoXp() {
        new TestGame("grindstone");
        ItemStack linked = compass(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(100, 64, 0))));
        for (GrindstoneEvent.OnPlaceItem event : new GrindstoneEvent.OnPlaceItem[] {
                place(linked, ItemStack.EMPTY), place(ItemStack.EMPTY, linked)}) {
            assertTrue(event.getOutput().is(Items.COMPASS));
            assertNull(event.getOutput().get(DataComponents.LODESTONE_TRACKER));
            assertEquals(0, event.getXp());
        }
        // The input stack keeps its tracker, so the listener builds a new output rather than
        // stripping the placed item.
        assertNotNull(linked.get(DataComponents.LODESTONE_TRACKER));
    }

    @Test
    void twoItemsOrAnUnlinkedCompassAreLeftAlone() {
        new TestGame("grindstone-alone");
        ItemStack linked = compass(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(200, 64, 0))));
        // Left alone: a linked compass with a second compass, a stick with a linked compass, an
        // unlinked compass, and a compass whose tracker has no target.
        for (GrindstoneEvent.OnPlaceItem event : new GrindstoneEvent.OnPlaceItem[] {
                place(linked, TestGame.compass()), place(new ItemStack(Items.STICK), linked),
                place(TestGame.compass(), ItemStack.EMPTY), place(ItemStack.EMPTY, compass(Optional.empty()))}) {
            assertTrue(event.getOutput().isEmpty());
            assertEquals(5, event.getXp());
        }
    }

    private static ItemStack compass(Optional<GlobalPos> target) {
        ItemStack stack = TestGame.compass();
        // With an empty target this yields a tracker that points nowhere, used as the unlinked
        // case.
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(target, true));
        return stack;
    }

    private static GrindstoneEvent.OnPlaceItem place(ItemStack top, ItemStack bottom) {
        return NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnPlaceItem(top, bottom, 5));
    }
}
