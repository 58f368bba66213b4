// Stand-in of the game (see README): a server with an overworld and a nether in one world folder.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.common.world.chunk.TicketHelper;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(Path worldDir) {
        for (ResourceKey<Level> key : new ResourceKey[] {Level.OVERWORLD, Level.NETHER}) {
            levels.put(key, new ServerLevel(this, key, worldDir.resolve(key.identifier().getPath())));
        }
    }

    /**
     * Loads each level: its saved tickets go through their controller's check, then LevelEvent.Load
     * is posted. Then the commands are registered.
     */
    public void start() {
        for (ServerLevel level : levels.values()) {
            for (TicketController controller : TicketController.REGISTERED.values()) {
                controller.callback().validateTickets(level, new TicketHelper(level.tickets(controller.id())));
            }
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(overworld(), name);
        player.setPos(0.5, 64, 0.5);
        overworld().players().add(player);
        return player;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves every level, then posts ServerStoppedEvent; a new server on the same folder loads it again. */
    public void stop() {
        levels.values().forEach(ServerLevel::save);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /** Runs a typed command; an unknown or refused one is reported to the source. */
    public int performCommand(CommandSourceStack source, String command) {
        try {
            return commands.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
