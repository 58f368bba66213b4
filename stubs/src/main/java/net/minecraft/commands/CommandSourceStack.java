// Stand-in of the game (see README): who runs a command, and the replies it was sent.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    /** The console has no entity. */
    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored and the message is only stored in a list; the game shows it to the
     * source and, when logging is allowed, also to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        successes.add(message.get());
    }

    public void sendFailure(Component message) {
        failures.add(message);
    }

    public List<Component> successes() {
        return successes;
    }

    public List<Component> failures() {
        return failures;
    }
}
