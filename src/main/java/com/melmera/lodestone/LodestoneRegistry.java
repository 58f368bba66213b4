/*
 * Keeps the set of linked lodestone sites for all dimensions as saved data in the overworld's
 * storage, one instance per server. register and unregister update the set and mark it dirty only
 * on change, then refresh the site or switch off its chunk loader; each time a server level loads,
 * every site in that dimension is refreshed again.
 */
package com.melmera.lodestone;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.neoforge.event.level.LevelEvent;

final class LodestoneRegistry extends SavedData {

    /**
     * Serialized form of one site: the dimension identifier as a string plus block coordinates,
     * turned back into a key with Identifier.parse on load.
     */
    private record SiteEntry(String dim, int x, int y, int z) {
        private static final Codec<SiteEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("dim").forGetter(SiteEntry::dim),
            Codec.INT.fieldOf("x").forGetter(SiteEntry::x),
            Codec.INT.fieldOf("y").forGetter(SiteEntry::y),
            Codec.INT.fieldOf("z").forGetter(SiteEntry::z)).apply(instance, SiteEntry::new));

        private GlobalPos toGlobalPos() {
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(dim));
            return GlobalPos.of(dimension, new BlockPos(x, y, z));
        }

        private static SiteEntry fromGlobalPos(GlobalPos site) {
            return new SiteEntry(
                site.dimension().identifier().toString(),
                site.pos().getX(),
                site.pos().getY(),
                site.pos().getZ());
        }
    }

    private final Set<GlobalPos> sites = new HashSet<>();

    /**
     * Saved as a list of entries; loading adds each to the set, so duplicate entries collapse into
     * one site.
     */
    static final Codec<LodestoneRegistry> CODEC = SiteEntry.CODEC.listOf().xmap(
        entries -> {
            LodestoneRegistry registry = new LodestoneRegistry();
            entries.forEach(entry -> registry.sites.add(entry.toGlobalPos()));
            return registry;
        },
        registry -> registry.sites.stream().map(SiteEntry::fromGlobalPos).toList());

    static final SavedDataType<LodestoneRegistry> TYPE = new SavedDataType<>(
        Identifier.fromNamespaceAndPath("persistence", "persistence_lodestones"),
        LodestoneRegistry::new,
        CODEC,
        null);

    private LodestoneRegistry() {
    }

    /**
     * Registering an existing site leaves the data clean but still refreshes it, so relinking a
     * compass at a known lodestone re-evaluates its ritual and glow.
     */
    static void register(ServerLevel level, BlockPos pos) {
        LodestoneRegistry registry = get(level.getServer());
        if (registry.sites.add(GlobalPos.of(level.dimension(), pos.immutable()))) {
            registry.setDirty();
        }
        LodestoneSites.refresh(level, pos);
    }

    /**
     * Only the chunk loader is switched off here; this method does not send a glow update.
     */
    static void unregister(ServerLevel level, BlockPos pos) {
        LodestoneRegistry registry = get(level.getServer());
        if (registry.sites.remove(GlobalPos.of(level.dimension(), pos.immutable()))) {
            registry.setDirty();
        }
        LodestoneChunkLoader.setActive(level, pos, false);
    }

    static void onLevelLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        refreshDimension(level);
    }

    static void refreshDimension(ServerLevel level) {
        // Sites from other dimensions are skipped, so loading the nether refreshes only nether
        // sites; each refresh may force its chunk to load.
        for (GlobalPos site : get(level.getServer()).sites) {
            if (!site.dimension().equals(level.dimension())) {
                continue;
            }
            LodestoneSites.refresh(level, site.pos());
        }
    }

    /**
     * Always fetched from the overworld, creating an empty registry on first use.
     */
    private static LodestoneRegistry get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }
}
