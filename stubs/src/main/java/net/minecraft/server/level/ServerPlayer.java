// Stand-in of the game (see README): a player on the server, with the packets its client received
// and the advancements it earned.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;

public class ServerPlayer extends Player {
    private final String name;
    private int permissionLevel;
    private final List<CustomPacketPayload> received = new ArrayList<>();
    private final Set<Identifier> advancements = new LinkedHashSet<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public String name() {
        return name;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** Payloads as the client decoded them, oldest first. */
    public List<CustomPacketPayload> received() {
        return received;
    }

    public Set<Identifier> advancements() {
        return advancements;
    }

    public void award(Identifier advancement) {
        advancements.add(advancement);
    }

    /** Moves the player, also into another level, and returns it. */
    public ServerPlayer teleport(TeleportTransition transition) {
        if (transition.newLevel() != level) {
            level().players().remove(this);
            transition.newLevel().players().add(this);
            level = transition.newLevel();
        }
        setPos(transition.position().x, transition.position().y, transition.position().z);
        setYRot(transition.yRot());
        setXRot(transition.xRot());
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }
}
