// Stand-in of the game (see README): the client's view of a level; in one game with its server it
// sees the server level's blocks.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel source) {
        super(source.dimension(), source.blocksView());
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public List<? extends Player> players() {
        return List.of();
    }
}
