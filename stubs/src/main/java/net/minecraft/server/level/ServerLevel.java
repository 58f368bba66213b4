// Stand-in of the game (see README): a server dimension whose blocks and chunk tickets are saved
// in its folder of the world.
package net.minecraft.server.level;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Keeps every block and chunk ticket of a dimension in one level.json file, which is read back
 * when the level is built; the game stores blocks chunk by chunk in region files.
 */
public class ServerLevel extends Level {
    private static final Gson GSON = new Gson();
    private final MinecraftServer server;
    private final Path file;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage;
    /** Forced chunks by ticket controller id, then by owner position. */
    private final Map<Identifier, Map<BlockPos, Set<ChunkPos>>> tickets = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dir) {
        super(dimension, new HashMap<>());
        this.server = server;
        this.file = dir.resolve("level.json");
        this.dataStorage = new DimensionDataStorage(dir.resolve("data"));
        if (Files.exists(file)) {
            load();
        }
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        // Any height counts as loaded once its chunk is loaded; the game answers false outside the
        // build height.
        return chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4, false) != null;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4, true);
        return super.setBlock(pos, state, flags);
    }

    /** The tickets that one controller holds in this level, by owner. */
    public Map<BlockPos, Set<ChunkPos>> tickets(Identifier controller) {
        return tickets.computeIfAbsent(controller, ignored -> new HashMap<>());
    }

    /** Adds or removes a ticket; a forced chunk is loaded. Returns whether anything changed. */
    public boolean forceChunk(Identifier controller, BlockPos owner, ChunkPos chunk, boolean add) {
        Map<BlockPos, Set<ChunkPos>> owned = tickets(controller);
        if (add) {
            chunkSource.getChunk(chunk.x(), chunk.z(), true);
            return owned.computeIfAbsent(owner, ignored -> new HashSet<>()).add(chunk);
        }
        // Removing a ticket never unloads its chunk here, while the game lets a chunk with no
        // tickets left unload.
        Set<ChunkPos> chunks = owned.get(owner);
        boolean removed = chunks != null && chunks.remove(chunk);
        if (chunks != null && chunks.isEmpty()) {
            owned.remove(owner);
        }
        return removed;
    }

    public void save() {
        JsonArray blockList = new JsonArray();
        blocks.forEach((pos, state) -> {
            JsonObject entry = position(pos);
            entry.addProperty("block", state.getBlock().id().toString());
            JsonObject properties = new JsonObject();
            state.values().forEach((property, value) -> properties.add(property.name(), encode(property, value)));
            entry.add("properties", properties);
            blockList.add(entry);
        });
        JsonObject ticketMap = new JsonObject();
        tickets.forEach((controller, owned) -> {
            JsonArray list = new JsonArray();
            owned.forEach((owner, chunks) -> chunks.forEach(chunk -> {
                JsonObject entry = position(owner);
                entry.addProperty("chunkX", chunk.x());
                entry.addProperty("chunkZ", chunk.z());
                list.add(entry);
            }));
            ticketMap.add(controller.toString(), list);
        });
        JsonObject root = new JsonObject();
        root.add("blocks", blockList);
        root.add("tickets", ticketMap);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }

    private void load() {
        JsonObject root;
        try {
            root = GSON.fromJson(Files.readString(file), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        root.getAsJsonArray("blocks").forEach(element -> {
            JsonObject entry = element.getAsJsonObject();
            BlockState state = Blocks.byId(Identifier.parse(entry.get("block").getAsString())).defaultBlockState();
            JsonObject properties = entry.getAsJsonObject("properties");
            for (Property<?> property : state.values().keySet()) {
                state = decode(state, property, properties);
            }
            setBlock(position(entry), state, 0);
        });
        root.getAsJsonObject("tickets").entrySet().forEach(controller -> controller.getValue().getAsJsonArray()
                .forEach(element -> {
                    JsonObject entry = element.getAsJsonObject();
                    ChunkPos chunk = new ChunkPos(entry.get("chunkX").getAsInt(), entry.get("chunkZ").getAsInt());
                    forceChunk(Identifier.parse(controller.getKey()), position(entry), chunk, true);
                }));
    }

    @SuppressWarnings("unchecked")
    private static <T> com.google.gson.JsonElement encode(Property<T> property, Object value) {
        return property.codec().encode((T) value);
    }

    private static <T> BlockState decode(BlockState state, Property<T> property, JsonObject properties) {
        return state.setValue(property, property.codec().decode(properties.get(property.name())));
    }

    private static JsonObject position(BlockPos pos) {
        JsonObject entry = new JsonObject();
        entry.addProperty("x", pos.getX());
        entry.addProperty("y", pos.getY());
        entry.addProperty("z", pos.getZ());
        return entry;
    }

    private static BlockPos position(JsonObject entry) {
        return new BlockPos(entry.get("x").getAsInt(), entry.get("y").getAsInt(), entry.get("z").getAsInt());
    }
}
