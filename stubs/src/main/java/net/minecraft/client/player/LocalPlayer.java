// Stand-in of the game (see README): the player on the client.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
    }
}
