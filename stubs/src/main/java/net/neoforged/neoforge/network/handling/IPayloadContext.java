// Stand-in of NeoForge (see README): what a payload handler is told about the packet's receiver.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
