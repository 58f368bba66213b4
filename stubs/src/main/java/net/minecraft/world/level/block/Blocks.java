// Stand-in of the game (see README): the blocks the mod and its world use, looked up by id.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = new Block("air", false, Map.of());
    public static final Block STONE = new Block("stone", true, Map.of());
    public static final Block LODESTONE = new Block("lodestone", true, Map.of());
    public static final Block CANDLE = new CandleBlock("candle");
    public static final Block CANDLE_CAKE = new CandleCakeBlock("candle_cake");
    /**
     * Only these five blocks exist here, so any other id gives air, as the game's block registry
     * also does for an unknown id.
     */
    private static final Map<Identifier, Block> BY_ID = Stream.of(AIR, STONE, LODESTONE, CANDLE, CANDLE_CAKE)
            .collect(Collectors.toMap(Block::id, Function.identity()));

    private Blocks() {
    }

    public static Block byId(Identifier id) {
        return BY_ID.getOrDefault(id, AIR);
    }
}
