/*
 * Batches ritual re-checks for lodestones. Place, break and neighbor-notify events that touch
 * candles or lodestones queue every lodestone in the 3×3×3 neighborhood of the change, per
 * dimension. The end of each server tick drains the queue and re-evaluates each lodestone once, so
 * the check reads the world after the change. A broken lodestone is handled at once instead.
 */
package com.melmera.lodestone;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class LodestoneActivation {
    /**
     * Sets deduplicate, so ten candle changes beside one lodestone in a tick cause one refresh.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> PENDING = new HashMap<>();

    private LodestoneActivation() {}

    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState changed = level.getBlockState(event.getPos());
        if (!LodestoneCandles.affectsRitual(changed)) {
            return;
        }
        queueAround(level, event.getPos());
    }

    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState placed = event.getPlacedBlock();
        if (!LodestoneCandles.affectsRitual(placed)) {
            return;
        }
        queueAround(level, event.getPos());
    }

    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState broken = event.getState();
        // Handled before the candle filter because affectsRitual also matches lodestones; this
        // path returns without queuing.
        if (broken.is(Blocks.LODESTONE)) {
            LodestoneNetworking.syncGlow(level, event.getPos(), false);
            LodestoneRegistry.unregister(level, event.getPos());
            return;
        }
        if (!LodestoneCandles.affectsRitual(broken)) {
            return;
        }
        queueAround(level, event.getPos());
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        flushPending(event.getServer());
    }

    private static void queueAround(ServerLevel level, BlockPos pos) {
        for (BlockPos lodestonePos : nearbyLodestones(level, pos)) {
            queueRefresh(level, lodestonePos);
        }
    }

    private static void queueRefresh(ServerLevel level, BlockPos lodestonePos) {
        // immutable() is needed because positions may be mutable, and a key changed after
        // insertion would be lost in the set.
        PENDING.computeIfAbsent(level.dimension(), ignored -> new HashSet<>()).add(lodestonePos.immutable());
    }

    private static void flushPending(MinecraftServer server) {
        if (PENDING.isEmpty()) {
            return;
        }
        // Copying then clearing means anything queued during the refreshes below waits in PENDING
        // for the next tick rather than altering sets being iterated.
        Map<ResourceKey<Level>, Set<BlockPos>> batch = new HashMap<>();
        for (Map.Entry<ResourceKey<Level>, Set<BlockPos>> entry : PENDING.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            batch.put(entry.getKey(), Set.copyOf(entry.getValue()));
            entry.getValue().clear();
        }
        // Removing emptied entries lets the isEmpty check return early on idle ticks.
        PENDING.entrySet().removeIf(entry -> entry.getValue().isEmpty());
        for (Map.Entry<ResourceKey<Level>, Set<BlockPos>> entry : batch.entrySet()) {
            ServerLevel level = server.getLevel(entry.getKey());
            // Queued positions for a dimension that is not loaded are discarded.
            if (level == null) {
                continue;
            }
            for (BlockPos lodestonePos : entry.getValue()) {
                refresh(level, lodestonePos);
            }
        }
    }

    private static void refresh(ServerLevel level, BlockPos lodestonePos) {
        // If the block was replaced after queueing, glow, chunk ticket and registry entry are all
        // cleared.
        if (!level.getBlockState(lodestonePos).is(Blocks.LODESTONE)) {
            LodestoneNetworking.syncGlow(level, lodestonePos, false);
            LodestoneChunkLoader.setActive(level, lodestonePos, false);
            LodestoneRegistry.unregister(level, lodestonePos);
            return;
        }
        // Read before LodestoneSites.refresh changes the state, so only an inactive-to-active edge
        // plays the sound and awards nearby players.
        boolean wasActive = LodestoneNetworking.isActive(
                LodestoneCandles.global(level, lodestonePos));
        boolean active = LodestoneSites.refresh(level, lodestonePos);
        if (active && !wasActive) {
            LodestoneCandles.playActivationSound(level, lodestonePos);
            LodestoneAdvancements.onCandlesLit(level, lodestonePos);
        }
    }

    private static Iterable<BlockPos> nearbyLodestones(ServerLevel level, BlockPos origin) {
        // 27 slots cover the whole neighborhood, origin included, so a lodestone at the changed
        // position itself is found; copyOf trims to the i hits, e.g. one found lodestone gives a
        // one-element list.
        BlockPos[] candidates = new BlockPos[27];
        int i = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (level.getBlockState(pos).is(Blocks.LODESTONE)) {
                        candidates[i++] = pos.immutable();
                    }
                }
            }
        }
        return Arrays.asList(Arrays.copyOf(candidates, i));
    }
}
