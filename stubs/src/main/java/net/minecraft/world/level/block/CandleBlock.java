// Stand-in of the game (see README): one to four candles on a block, lit or not.
package net.minecraft.world.level.block;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class CandleBlock extends Block {
    public static final Property<Boolean> LIT = new Property<>("lit", Codec.BOOL);
    public static final Property<Integer> CANDLES = new Property<>("candles", Codec.INT);

    public CandleBlock(String name) {
        super(name, false, Map.of(LIT, false, CANDLES, 1));
    }
}
