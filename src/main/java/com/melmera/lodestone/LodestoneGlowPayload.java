/*
 * Server-to-client packet carrying a lodestone's glow state; LodestoneNetworking.syncGlow sends it
 * only when a site's active flag changes, and the client handler forwards pos and active to
 * LodestoneGlowState.update.
 */
package com.melmera.lodestone;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LodestoneGlowPayload(
    GlobalPos pos,
    boolean active
) implements CustomPacketPayload {

    public static final Type<LodestoneGlowPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("persistence", "lodestone_glow"));

    /**
     * Wire layout is the dimension-qualified position followed by one boolean, read back in the
     * same order into the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LodestoneGlowPayload> STREAM_CODEC =
        StreamCodec.composite(
            GlobalPos.STREAM_CODEC,
            LodestoneGlowPayload::pos,
            ByteBufCodecs.BOOL,
            LodestoneGlowPayload::active,
            LodestoneGlowPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
