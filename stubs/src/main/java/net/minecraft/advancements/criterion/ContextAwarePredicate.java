// Stand-in of the game (see README): a player condition; only the player's dimension is checked.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record ContextAwarePredicate(Optional<String> dimension) {
    public boolean matches(ServerPlayer player) {
        return dimension.map(Identifier::parse).map(player.level().dimension().identifier()::equals).orElse(true);
    }
}
