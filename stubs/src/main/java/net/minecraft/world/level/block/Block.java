// Stand-in of the game (see README): a kind of block, with its default property values.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final Identifier id;
    private final boolean solid;
    private final BlockState defaultState;

    public Block(String name, boolean solid, Map<Property<?>, Object> defaults) {
        // Always in the minecraft namespace here; the game reads block ids from its registry.
        this.id = Identifier.withDefaultNamespace(name);
        this.solid = solid;
        this.defaultState = new BlockState(this, Map.copyOf(defaults));
    }

    public Identifier id() {
        return id;
    }

    public boolean isSolid() {
        return solid;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
