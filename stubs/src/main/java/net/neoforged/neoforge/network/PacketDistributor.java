// Stand-in of NeoForge (see README): delivers a payload to a player's client through its codec.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        // Runs the client handler within this call, whereas NeoForge sends the packet over the
        // player's connection.
        player.received().add(registration.transmit(payload, () -> Minecraft.getInstance().player));
    }
}
