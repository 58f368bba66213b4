/*
 * Tests that starting the game runs the mod's setup. The namespace is alnevia, lodestone.toml
 * exists under the Presistence!/alnevia config folder, and four trigger types, two client-bound
 * payloads and the lodestone ticket controller are registered under persistence. The event
 * listeners also respond.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import alnevia.config.FeatureConfigRoot;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class ModStartTest {
    @Test
    void gameStartLoadsConfigRegistersTriggersPayloadsAndListeners() throws Exception {
        TestGame game = new TestGame("start");

        assertEquals("alnevia", FeatureConfigRoot.namespace());
        assertTrue(Files.exists(TestGame.GAME_DIR.resolve("config/Presistence!/alnevia/lodestone.toml")));
        // Only ids in the persistence namespace are counted, so triggers from other namespaces do
        // not affect the 4.
        assertEquals(4, Registry.of(Registries.TRIGGER_TYPE).entries().keySet().stream()
                .filter(id -> id.getNamespace().equals("persistence")).count());
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(Identifier.parse("persistence:lodestone_glow")));
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(Identifier.parse("persistence:lodestone_feedback")));
        assertTrue(TicketController.REGISTERED.containsKey(Identifier.parse("persistence:lodestone")));

        // A listener from Lodestone.init answers: linking a compass reaches the mod.
        BlockPos pos = TestGame.lodestone(game.level, 0, 0);
        // Both the bookmark and the advancement are checked, so the link and the trigger it fires
        // are each confirmed.
        game.hold(TestGame.compass());
        game.rightClick(pos);
        assertEquals(GlobalPos.of(Level.OVERWORLD, pos), LodestoneProgress.bookmarkGlobal(game.player));
        assertTrue(game.player.advancements().contains(Identifier.parse("persistence:lodestone_compass_linked")));
    }
}
