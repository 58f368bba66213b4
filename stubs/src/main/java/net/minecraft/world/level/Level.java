// Stand-in of the game (see README): a dimension's blocks by position (air elsewhere) and its sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    /** setBlock flag: tell the neighbours, which posts NeighborNotifyEvent. */
    public static final int UPDATE_NEIGHBORS = 1;

    protected final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks;
    private final List<PlayedSound> sounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.blocks = blocks;
    }

    public record PlayedSound(SoundEvent sound, Vec3 position, SoundSource source, float volume, float pitch) {
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract boolean isClientSide();

    /** The live block map, which a client in the same game shows. */
    public Map<BlockPos, BlockState> blocksView() {
        return blocks;
    }

    public abstract List<? extends Player> players();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        if ((flags & UPDATE_NEIGHBORS) != 0) {
            NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, state));
        }
        return !state.equals(old == null ? Blocks.AIR.defaultBlockState() : old);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, UPDATE_NEIGHBORS);
    }

    public boolean isLoaded(BlockPos pos) {
        // Every position counts as loaded in this stub, while the game answers false where the
        // chunk is not loaded.
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        // Only the level's players are searched, and by their position point, while the game
        // checks every entity whose bounding box meets the area.
        return players().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> area.contains(entity.position())).toList();
    }

    /** Kept so it can be seen; a null player means everyone nearby hears it. */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new PlayedSound(sound, new Vec3(x, y, z), source, volume, pitch));
    }

    public List<PlayedSound> playedSounds() {
        return sounds;
    }
}
