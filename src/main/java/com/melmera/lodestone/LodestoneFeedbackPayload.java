/*
 * Server-to-client packet reporting whether a teleport attempt at a lodestone succeeded;
 * LodestoneNetworking.syncFeedback builds and sends it, and its client handler passes pos and
 * success to LodestoneGlowState.pulseFeedback.
 */
package com.melmera.lodestone;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LodestoneFeedbackPayload(
    GlobalPos pos,
    boolean success
) implements CustomPacketPayload {

    public static final Type<LodestoneFeedbackPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("persistence", "lodestone_feedback"));

    /**
     * Encodes the dimension-qualified position first and the flag second, and decodes in the same
     * order, so both sides must agree on this field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LodestoneFeedbackPayload> STREAM_CODEC =
        StreamCodec.composite(
            GlobalPos.STREAM_CODEC,
            LodestoneFeedbackPayload::pos,
            ByteBufCodecs.BOOL,
            LodestoneFeedbackPayload::success,
            LodestoneFeedbackPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
