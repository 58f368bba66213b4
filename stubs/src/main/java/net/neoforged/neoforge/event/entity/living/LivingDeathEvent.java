// Stand-in of NeoForge (see README).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * A cancellable death notice for an entity; unlike NeoForge's event, it carries no damage source.
 */
public class LivingDeathEvent extends Event implements ICancellableEvent {
    private final Entity entity;

    public LivingDeathEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
