// Stand-in of the game (see README).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent(Identifier.withDefaultNamespace("block.beacon.activate"));

    private SoundEvents() {
    }
}
