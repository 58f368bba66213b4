// Stand-in of the game (see README): keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class Registries {
    public static final ResourceKey<Registry<Level>> DIMENSION =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    public static final ResourceKey<Registry<CriterionTrigger<?>>> TRIGGER_TYPE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trigger_type"));

    private Registries() {
    }
}
