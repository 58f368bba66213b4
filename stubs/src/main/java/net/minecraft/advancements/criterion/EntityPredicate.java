// Stand-in of the game (see README).
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class EntityPredicate {
    /** {"dimension": "minecraft:the_nether"}, or {} for any player. */
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("dimension").forGetter(ContextAwarePredicate::dimension)
    ).apply(instance, ContextAwarePredicate::new));

    private EntityPredicate() {
    }
}
