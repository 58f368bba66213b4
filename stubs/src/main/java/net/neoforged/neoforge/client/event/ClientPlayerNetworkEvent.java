// Stand-in of NeoForge (see README).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the world it played. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
