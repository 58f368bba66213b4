/*
 * Declares four advancement criterion triggers that fire for a given player with no extra
 * conditions, each reached through a static helper. The deferred register must be attached to the
 * mod bus through register before any helper runs, because each holder only resolves once the
 * trigger registry has been filled.
 */
package com.melmera.lodestone;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class LodestoneAdvancementTriggers {
    /**
     * Triggers are registered under the namespace passed here, which advancement JSON must use to
     * reference them.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS = DeferredRegister.create(Registries.TRIGGER_TYPE, "persistence");

    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> LODESTONE_COMPASS_LINKED =
            TRIGGERS.register("lodestone_compass_linked", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> LODESTONE_CANDLES_LIT =
            TRIGGERS.register("lodestone_candles_lit", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> LODESTONE_LINKED_TELEPORT =
            TRIGGERS.register("lodestone_linked_teleport", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> LODESTONE_BOOKMARK_RETURN =
            TRIGGERS.register("lodestone_bookmark_return", PlayerTrigger::new);

    private LodestoneAdvancementTriggers() {}

    public static void register(IEventBus modEventBus) {
        // Must be called during mod construction; a helper called before the registry event has
        // bound the holders makes get() fail.
        TRIGGERS.register(modEventBus);
    }

    public static void lodestoneCompassLinked(ServerPlayer player) {
        LODESTONE_COMPASS_LINKED.get().trigger(player);
    }

    public static void lodestoneCandlesLit(ServerPlayer player) {
        LODESTONE_CANDLES_LIT.get().trigger(player);
    }

    public static void lodestoneLinkedTeleport(ServerPlayer player) {
        LODESTONE_LINKED_TELEPORT.get().trigger(player);
    }

    public static void lodestoneBookmarkReturn(ServerPlayer player) {
        LODESTONE_BOOKMARK_RETURN.get().trigger(player);
    }

    public record PlayerInstance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
        /**
         * The only field is the optional player predicate, stored under the key "player"; when it
         * is absent, any player satisfies the criterion.
         */
        public static final Codec<PlayerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(PlayerInstance::player)
        ).apply(instance, PlayerInstance::new));
    }

    public static final class PlayerTrigger extends SimpleCriterionTrigger<PlayerInstance> {
        @Override
        public Codec<PlayerInstance> codec() {
            return PlayerInstance.CODEC;
        }

        public void trigger(ServerPlayer player) {
            // The always-true test means every criterion of this trigger the player is listening
            // for is awarded, limited only by its player predicate, which SimpleCriterionTrigger
            // checks before calling the test.
            trigger(player, instance -> true);
        }
    }
}
