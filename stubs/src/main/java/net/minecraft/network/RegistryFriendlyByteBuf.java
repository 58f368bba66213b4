// Stand-in of the game (see README): the buffer type play packets are encoded with.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuffer buffer) {
        super(buffer);
    }
}
