// Stand-in of the game (see README): a trigger that advancement criteria name.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public interface CriterionTrigger<T> {
    Codec<T> codec();

    /** Called while advancements load, for each criterion on this trigger. */
    void addCriterion(Identifier advancement, JsonElement conditions);
}
