// Stand-in of the game's launcher (see README): does the game's part and no more. It builds the mod
// bus, constructs the @Mod classes of the mods on the classpath, posts the registration events,
// loads the mods' advancements and translations, starts a server on a world folder, lets a player
// join and runs each line typed on standard input as that player's command.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(Launcher.class);
    private static final Gson GSON = new Gson();

    private Launcher() {
    }

    /** Usage: Launcher [game folder, default "run"]. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        boot(gameDir, Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        server.start();
        ServerPlayer player = server.join("Player");
        Minecraft.getInstance().join(player);
        LOGGER.info("Player joined; type a command such as back, or end the input to stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            CommandSourceStack source = player.createCommandSourceStack();
            server.performCommand(source, line.trim());
            source.successes().forEach(message -> System.out.println("[success] " + describe(message)));
            source.failures().forEach(message -> System.out.println("[failure] " + describe(message)));
            // Ticks the server and the client once per command typed, rather than at the game's
            // fixed rate of twenty ticks per second.
            server.tick();
            Minecraft.getInstance().tick();
        }
        Minecraft.getInstance().leave();
        server.stop();
    }

    /**
     * Loads the mods as the game does: sets the game folder, constructs the @Mod classes of each mod
     * on the classpath for this side, common ones first, and posts the registration events on the
     * mod bus. Then reads the mods' advancements and translations.
     */
    public static IEventBus boot(Path gameDir, Dist dist) throws Exception {
        FMLPaths.setGameDir(gameDir);
        IEventBus modBus = BusBuilder.builder().build();
        List<Path> roots = modRoots();
        List<Class<?>> entries = new ArrayList<>();
        for (Path root : roots) {
            entries.addAll(modClasses(root, dist));
        }
        entries.sort(Comparator.comparingInt(type -> type.getAnnotation(Mod.class).dist().length));
        for (Class<?> entry : entries) {
            entry.getConstructor(IEventBus.class).newInstance(modBus);
        }
        // Only the trigger-type registry gets a RegisterEvent, so a DeferredRegister for any other
        // registry is never bound and its holders throw on get, whereas the game posts the event
        // for every registry.
        modBus.post(new RegisterEvent(Registries.TRIGGER_TYPE));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterTicketControllersEvent());
        for (Path root : roots) {
            loadData(root);
        }
        return modBus;
    }

    private static String describe(Component message) {
        return message.translate() ? message.text() + ": " + message.getString() : message.getString();
    }

    /** The folders or jars holding a META-INF/neoforge.mods.toml. */
    private static List<Path> modRoots() throws Exception {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                URI jar = URI.create(uri.toString().substring(0, uri.toString().indexOf("!/")));
                try {
                    roots.add(FileSystems.newFileSystem(jar, Map.of()).getPath("/"));
                } catch (FileSystemAlreadyExistsException e) {
                    roots.add(FileSystems.getFileSystem(jar).getPath("/"));
                }
            } else {
                roots.add(Path.of(uri).getParent().getParent());
            }
        }
        return roots;
    }

    private static List<Class<?>> modClasses(Path root, Dist dist) throws Exception {
        Config toml = TomlFormat.instance().createParser().parse(Files.readString(root.resolve("META-INF/neoforge.mods.toml")));
        List<Config> mods = toml.get("mods");
        Set<String> modIds = mods.stream().map(mod -> mod.<String>get("modId")).collect(Collectors.toSet());
        List<Class<?>> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && modIds.contains(mod.value())
                        && (mod.dist().length == 0 || Arrays.asList(mod.dist()).contains(dist))) {
                    entries.add(type);
                }
            }
        }
        return entries;
    }

    /** Reads assets/<ns>/lang/en_us.json and data/<ns>/advancement/**.json under a mod's root. */
    private static void loadData(Path root) throws IOException {
        Registry<CriterionTrigger<?>> triggers = Registry.of(Registries.TRIGGER_TYPE);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                String[] parts = root.relativize(file).toString().split("/", 4);
                JsonObject json = GSON.fromJson(Files.readString(file), JsonObject.class);
                if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("lang")
                        && parts[3].equals("en_us.json")) {
                    // Only en_us.json is read, into one shared map, whereas the game loads the
                    // selected language on top of en_us.
                    json.entrySet().forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                } else if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("advancement")) {
                    Identifier id = Identifier.fromNamespaceAndPath(parts[1], parts[3].replaceAll("\\.json$", ""));
                    json.getAsJsonObject("criteria").entrySet().forEach(criterion -> {
                        JsonObject body = criterion.getValue().getAsJsonObject();
                        CriterionTrigger<?> trigger = triggers.getValue(Identifier.parse(body.get("trigger").getAsString()));
                        // An unknown trigger drops just this criterion with a warning, whereas the
                        // game rejects the whole advancement.
                        if (trigger == null) {
                            LOGGER.warn("Advancement {} names an unknown trigger {}", id, body.get("trigger"));
                            return;
                        }
                        trigger.addCriterion(id, body.has("conditions") ? body.get("conditions") : new JsonObject());
                    });
                }
            }
        }
    }
}
