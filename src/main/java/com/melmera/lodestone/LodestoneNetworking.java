/*
 * Registers the two play-to-client payloads and sends them from the server. Glow state is tracked
 * in a static set of active sites, so syncGlow sends a packet only when a site turns on or off,
 * while feedback packets are sent on every call. Both go to each player in the lodestone's own
 * level.
 */
package com.melmera.lodestone;

import java.util.HashSet;
import java.util.Set;

import com.melmera.lodestone.client.LodestoneGlowState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class LodestoneNetworking {

    /**
     * Shared by all levels and keyed by dimension plus position. Cleared when the server stops.
     */
    private static final Set<GlobalPos> ACTIVE = new HashSet<>();

    private LodestoneNetworking() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both payloads share one registrar version string, and their client handlers pass the
        // decoded values straight to LodestoneGlowState.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
            LodestoneGlowPayload.TYPE,
            LodestoneGlowPayload.STREAM_CODEC,
            LodestoneNetworking::handleClientPayload);
        registrar.playToClient(
            LodestoneFeedbackPayload.TYPE,
            LodestoneFeedbackPayload.STREAM_CODEC,
            LodestoneNetworking::handleClientFeedback);
    }

    public static void syncGlow(ServerLevel level, BlockPos pos, boolean active) {
        GlobalPos global = GlobalPos.of(level.dimension(), pos.immutable());
        if (active) {
            // Set.add and Set.remove return false when nothing changed, which skips the packet:
            // turning on an already active site, or off an inactive one, sends nothing.
            if (!ACTIVE.add(global)) {
                return;
            }
        } else if (!ACTIVE.remove(global)) {
            return;
        }

        LodestoneGlowPayload payload = new LodestoneGlowPayload(global, active);
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    public static void syncFeedback(ServerLevel level, BlockPos pos, boolean success) {
        LodestoneFeedbackPayload payload = new LodestoneFeedbackPayload(
            GlobalPos.of(level.dimension(), pos.immutable()),
            success);
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    static void handleClientPayload(LodestoneGlowPayload payload, IPayloadContext context) {
        LodestoneGlowState.update(payload.pos(), payload.active());
    }

    static void handleClientFeedback(LodestoneFeedbackPayload payload, IPayloadContext context) {
        LodestoneGlowState.pulseFeedback(payload.pos(), payload.success());
    }

    /**
     * Reads the server-side set, so it reflects the last state passed to syncGlow for that
     * dimension and position.
     */
    public static boolean isActive(GlobalPos pos) {
        return ACTIVE.contains(pos);
    }

    /**
     * Clearing keeps stale entries from suppressing glow packets when another server starts in the
     * same process.
     */
    static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE.clear();
    }
}
