// Stand-in of NeoForge (see README): records each payload type's codec and handler.
package net.neoforged.neoforge.network.registration;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    public static final Map<Identifier, Registration<?>> PLAY_TO_CLIENT = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PLAY_TO_CLIENT.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        /** Encodes the payload to bytes, decodes them as the receiver would and runs its handler. */
        @SuppressWarnings("unchecked")
        public T transmit(CustomPacketPayload payload, IPayloadContext context) {
            RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(ByteBuffer.allocate(32768));
            codec.encode(out, (T) payload);
            // Decoding and the handler run in the sender's process, on the calling thread, while
            // in NeoForge they run on the receiving side once the packet arrives.
            T received = codec.decode(new RegistryFriendlyByteBuf(ByteBuffer.wrap(out.toByteArray())));
            handler.handle(received, context);
            return received;
        }
    }
}
