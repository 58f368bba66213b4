// Stand-in of the game (see README): a cake holding one candle, lit or not.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class CandleCakeBlock extends Block {
    public static final Property<Boolean> LIT = CandleBlock.LIT;

    public CandleCakeBlock(String name) {
        super(name, true, Map.of(LIT, false));
    }
}
