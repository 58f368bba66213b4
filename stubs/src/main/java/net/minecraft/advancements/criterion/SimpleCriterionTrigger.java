// Stand-in of the game (see README): awards each loaded advancement whose criterion is on this
// trigger, when its player condition and the caller's test pass.
package net.minecraft.advancements.criterion;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<Identifier, T> criteria = new LinkedHashMap<>();

    @Override
    public void addCriterion(Identifier advancement, JsonElement conditions) {
        criteria.put(advancement, codec().decode(conditions));
    }

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        criteria.forEach((advancement, instance) -> {
            if (instance.player().map(predicate -> predicate.matches(player)).orElse(true) && test.test(instance)) {
                player.award(advancement);
            }
        });
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
