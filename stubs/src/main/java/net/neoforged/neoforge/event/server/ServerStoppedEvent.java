// Stand-in of NeoForge (see README).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** Posted once the server has stopped and saved its levels. */
public class ServerStoppedEvent extends Event {
    public ServerStoppedEvent(MinecraftServer server) {
    }
}
