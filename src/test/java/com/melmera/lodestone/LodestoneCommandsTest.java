/*
 * Tests the back command, which teleports a player to the lodestone their compass last linked.
 * Each test first writes lodestone.toml under the Presistence!/alnevia config folder and reloads
 * LodestoneConfig, so the enabled, allow-all-players and require-active-ritual switches are in
 * force before the command runs. Outcomes are read from the messages collected on the command
 * source.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;

class LodestoneCommandsTest {
    /**
     * The reply when the command is not available to this source, whether it was never registered
     * or the source is denied.
     */
    static final List<Component> UNKNOWN = List.of(Component.literal("Unknown or incomplete command: back"));

    @Test
    void backReturnsToTheBookmarkedLodestone() throws Exception {
        config(true, true, false);
        TestGame game = new TestGame("back");
        assertEquals(message("no_bookmark"), back(game).failures());

        BlockPos pos = TestGame.lodestone(game.level, 100, 0);
        game.hold(TestGame.compass());
        game.rightClick(pos);
        game.player.setPos(0.5, 64, 0.5);
        assertEquals(message("back_success"), back(game).successes());
        // A squared distance of at most 2 allows a spot beside the lodestone, for example one
        // block over on x and one on z, 1 + 1 = 2.
        assertTrue(game.player.blockPosition().distSqr(pos) <= 2);
    }

    @Test
    void requireActiveRitualIsHonoured() throws Exception {
        config(true, true, true);
        TestGame game = new TestGame("ritual");
        BlockPos pos = TestGame.lodestone(game.level, 200, 0);
        game.hold(TestGame.compass());
        game.rightClick(pos);
        assertEquals(message("teleport_failed"), back(game).failures());
        game.lightRitual(game.level, pos);
        assertEquals(message("back_success"), back(game).successes());

        // With the ritual requirement off, a lodestone that no longer exists still makes the
        // teleport fail.
        config(true, true, false);
        game.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 0);
        assertEquals(message("teleport_failed"), back(game).failures());
    }

    @Test
    void permissionOrderAndConsole() throws Exception {
        config(true, false, false);
        TestGame game = new TestGame("permission");
        // With allow_all_players off, level 1 gets no command, while level 2, or level 0 in
        // creative mode (instabuild), may use it.
        game.player.setPermissionLevel(1);
        assertEquals(UNKNOWN, back(game).failures());
        game.player.setPermissionLevel(2);
        assertEquals(message("no_bookmark"), back(game).failures());
        game.player.setPermissionLevel(0);
        game.player.getAbilities().instabuild = true;
        assertEquals(message("no_bookmark"), back(game).failures());
        // A source with no player gets the unknown reply even at level 4, whether
        // allow_all_players is off or on.
        assertEquals(UNKNOWN, back(game, new CommandSourceStack(null, 4)).failures());

        config(true, true, false);
        assertEquals(UNKNOWN, back(game, new CommandSourceStack(null, 4)).failures());
    }

    @Test
    void disabledCommandIsNotRegistered() throws Exception {
        config(false, true, false);
        TestGame game = new TestGame("disabled");
        assertEquals(UNKNOWN, back(game).failures());
    }

    private static void config(boolean enabled, boolean allowAll, boolean requireRitual) throws Exception {
        // Keys go under a [back_command] table, the layout LodestoneConfig reads.
        Files.writeString(TestGame.GAME_DIR.resolve("config/Presistence!/alnevia/lodestone.toml"), "[back_command]\nenabled = " + enabled
                + "\nallow_all_players = " + allowAll + "\nrequire_active_ritual = " + requireRitual + "\n");
        LodestoneConfig.load();
    }

    private static CommandSourceStack back(TestGame game) {
        return back(game, game.player.createCommandSourceStack());
    }

    private static CommandSourceStack back(TestGame game, CommandSourceStack source) {
        game.server.performCommand(source, "back");
        return source;
    }

    private static List<Component> message(String key) {
        return List.of(Component.translatable("message.persistence.lodestone." + key));
    }
}
