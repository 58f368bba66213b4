// Stand-in of NeoForge (see README): posted on the mod bus so mods register ticket controllers.
package net.neoforged.neoforge.common.world.chunk;

import net.neoforged.bus.api.Event;

public class RegisterTicketControllersEvent extends Event {
    public void register(TicketController controller) {
        if (TicketController.REGISTERED.putIfAbsent(controller.id(), controller) != null) {
            throw new IllegalStateException("Ticket controller " + controller.id() + " registered twice");
        }
    }
}
