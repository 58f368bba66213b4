/*
 * Tests what clicking a lodestone does on the server. Right-clicking with an unlinked compass
 * links it once, saves a bookmark with the player's rotation and cancels vanilla use.
 * Left-clicking with a linked compass teleports beside the target when both lodestones have
 * complete rituals, and sneak right-clicking returns to the bookmark. An empty-hand click on a
 * complete ritual sends a player who died back to their death site. Each outcome is checked
 * through position and rotation, feedback payloads, advancements and the saved lodestone file.
 */
package com.melmera.lodestone;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

class LodestoneInteractionsTest {
    /**
     * Pitch in degrees expected after landing at the target's own height; landing one block higher
     * adds exactly one to the tangent, giving atan(2.12).
     */
    private static final double NEAR_PITCH = Math.toDegrees(Math.atan(1.12));

    /**
     * True when the player got feedback naming the clicked lodestone with this outcome; the
     * payload names the site clicked, not the destination.
     */
    private static boolean fed(TestGame game, BlockPos pos, boolean success) {
        return game.player.received().contains(new LodestoneFeedbackPayload(GlobalPos.of(Level.OVERWORLD, pos), success));
    }

    private static boolean earned(ServerPlayer player, String name) {
        return player.advancements().contains(Identifier.parse("persistence:" + name));
    }

    private static RightClickBlock click(Player player, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
    }

    private static GlobalPos target(ItemStack compass) {
        return compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow();
    }

    @Test
    void compassRightClickLinksOnceSavesBookmarkAndSuppressesVanillaUse() throws Exception {
        TestGame game = new TestGame("link");
        BlockPos a = TestGame.lodestone(game.level, 100, 0);
        BlockPos b = TestGame.lodestone(game.level, 120, 0);
        ItemStack compass = TestGame.compass();
        game.hold(compass);
        game.player.setYRot(30);
        game.player.setXRot(-10);
        // Both the item-use event and the right-click event end cancelled, with FAIL and the item
        // use denied, so vanilla compass use does not also run.
        UseItemOnBlockEvent use = NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(game.player, InteractionHand.MAIN_HAND, a));
        RightClickBlock linking = click(game.player, a);

        assertTrue(use.isCanceled() && linking.isCanceled());
        assertEquals(InteractionResult.FAIL, use.getCancellationResult());
        assertEquals(TriState.FALSE, linking.getUseItem());
        GlobalPos site = GlobalPos.of(Level.OVERWORLD, a);
        assertEquals(site, target(compass));
        // The bookmark stores the dimension, the lodestone and the rotation at the time of
        // linking: yaw 30, pitch -10.
        assertEquals(new LodestoneProgress.TeleportBookmark(Level.OVERWORLD, a, 30, -10), LodestoneProgress.bookmark(game.player));
        assertTrue(earned(game.player, "lodestone_compass_linked"));

        // A right-click on a second lodestone is cancelled but leaves both the compass target and
        // the bookmark on the first.
        RightClickBlock again = game.rightClick(b);
        assertTrue(again.isCanceled());
        assertEquals(InteractionResult.FAIL, again.getCancellationResult());
        assertEquals(site, target(compass));
        assertEquals(site, LodestoneProgress.bookmarkGlobal(game.player));

        // On the client the click is still cancelled, but the compass gets no tracker there;
        // linking happens on the server.
        LocalPlayer local = Minecraft.getInstance().player;
        ItemStack clientCompass = TestGame.compass();
        local.setItemInHand(InteractionHand.MAIN_HAND, clientCompass);
        assertTrue(click(local, b).isCanceled());
        assertNull(clientCompass.get(DataComponents.LODESTONE_TRACKER));

        // After the server stops, the saved lodestone file holds the first site's x of 100 and
        // nothing of the second at 120.
        game.server.stop();
        String saved = Files.readString(TestGame.GAME_DIR.resolve("saves/link/overworld/data/persistence/persistence_lodestones.json"));
        assertTrue(saved.contains("100") && !saved.contains("120"), saved);
    }

    @Test
    void leftClickWithLinkedCompassTeleportsBesideTargetOnlyBetweenActiveLodestones() {
        TestGame game = new TestGame("linked");
        BlockPos a = TestGame.lodestone(game.level, 200, 0);
        BlockPos b = TestGame.lodestone(game.level, 220, 0);
        BlockPos idle = TestGame.lodestone(game.level, 240, 0);
        game.lightRitual(game.level, a);
        game.lightRitual(game.level, b);
        // toB links to b, then a fresh compass links a last so the bookmark is on a, and toB is
        // held again for the teleport.
        ItemStack toB = TestGame.compass();
        game.hold(toB);
        game.rightClick(b);
        game.hold(TestGame.compass());
        game.rightClick(a);
        game.hold(toB);

        assertTrue(game.leftClick(a).isCanceled());
        // The first spot tried is on b's negative-z side, centred at (220.5, 64, -0.5), and yaw 0
        // turns the player toward b.
        assertEquals(new Vec3(220.5, 64, -0.5), game.player.position());
        assertEquals(0, game.player.getYRot(), 0.01);
        assertEquals(NEAR_PITCH, game.player.getXRot(), 0.01);
        // The teleport moves the bookmark to the destination, with the rotation the player landed
        // with.
        assertEquals(new LodestoneProgress.TeleportBookmark(Level.OVERWORLD, b, game.player.getYRot(), game.player.getXRot()),
                LodestoneProgress.bookmark(game.player));
        assertTrue(fed(game, a, true));
        assertTrue(earned(game.player, "lodestone_linked_teleport"));

        game.player.setPos(0, 80, 0);
        // Left-clicking the compass's own target b neither teleports nor cancels the click.
        assertFalse(game.leftClick(b).isCanceled());
        assertTrue(game.leftClick(idle).isCanceled());
        assertTrue(fed(game, idle, false));
        // Unlit candles at that spot leave b's ritual short, so teleporting from the active a
        // fails with negative feedback on a.
        game.level.setBlock(b.offset(1, 0, 1), TestGame.candles(4, false), 0);
        assertTrue(game.leftClick(a).isCanceled());
        assertTrue(fed(game, a, false));
        assertEquals(new Vec3(0, 80, 0), game.player.position());
    }

    @Test
    void standSpotTriesSidesThenDiagonalsPrefersColumnTopsButNeverALodestone() {
        TestGame game = new TestGame("stand");
        BlockPos s = TestGame.lodestone(game.level, 300, 0);
        BlockPos t = TestGame.lodestone(game.level, 320, 0);
        game.lightRitual(game.level, s);
        game.lightRitual(game.level, t);
        game.hold(TestGame.compass());
        game.rightClick(t);
        BlockState stone = Blocks.STONE.defaultBlockState();

        // Stone on the first side spot makes the player stand on top of it at y 65, one block
        // higher, with the steeper pitch.
        game.level.setBlock(t.offset(0, 0, -1), stone, 0);
        game.leftClick(s);
        assertEquals(new Vec3(320.5, 65, -0.5), game.player.position());
        assertEquals(Math.toDegrees(Math.atan(2.12)), game.player.getXRot(), 0.01);

        // A lodestone there is never used as a floor, so the search moves to the next side,
        // positive x, where yaw 90 faces back toward t.
        game.level.setBlock(t.offset(0, 0, -1), Blocks.LODESTONE.defaultBlockState(), 0);
        game.leftClick(s);
        assertEquals(new Vec3(321.5, 64, 0.5), game.player.position());
        assertEquals(90, game.player.getYRot(), 0.01);
        assertEquals(NEAR_PITCH, game.player.getXRot(), 0.01);

        // With the remaining sides filled by two-block stone columns, none is used and the player
        // lands on a diagonal at y 64, 1 + 1 = 2 blocks from t's centre in x plus z.
        for (BlockPos side : List.of(t.offset(1, 0, 0), t.offset(0, 0, 1), t.offset(-1, 0, 0))) {
            game.level.setBlock(side, stone, 0);
            game.level.setBlock(side.above(), stone, 0);
        }
        game.leftClick(s);
        Vec3 at = game.player.position();
        assertEquals(64, at.y);
        assertEquals(2, Math.abs(at.x - 320.5) + Math.abs(at.z - 0.5), "a diagonal: " + at);
    }

    @Test
    void sneakRightClickReturnsToTheActiveBookmarkedLodestone() {
        TestGame game = new TestGame("bookmark");
        BlockPos a = TestGame.lodestone(game.level, 400, 0);
        BlockPos b = TestGame.lodestone(game.level, 420, 0);
        BlockPos idle = TestGame.lodestone(game.level, 440, 0);
        game.lightRitual(game.level, a);
        game.lightRitual(game.level, b);
        Vec3 start = game.player.position();
        game.player.setShiftKeyDown(true);
        // A sneak right-click with no bookmark yet is cancelled without moving the player.
        assertTrue(game.rightClick(a).isCanceled());
        game.player.setShiftKeyDown(false);
        game.hold(TestGame.compass());
        game.rightClick(b);
        game.player.setShiftKeyDown(true);
        // Sneak right-clicking the bookmarked lodestone itself is also cancelled with no move, and
        // neither case sends feedback.
        assertTrue(game.rightClick(b).isCanceled());
        assertEquals(start, game.player.position());
        assertTrue(game.player.received().stream().noneMatch(LodestoneFeedbackPayload.class::isInstance));

        // From a, the sneak click returns to bookmark b and lands beside it as the left-click
        // teleport does.
        game.rightClick(a);
        assertEquals(new Vec3(420.5, 64, -0.5), game.player.position());
        assertTrue(fed(game, a, true));
        assertTrue(earned(game.player, "lodestone_bookmark_return"));

        game.player.setPos(0, 80, 0);
        // An idle lodestone as the start, or b with a broken ritual as the destination, each gives
        // negative feedback and leaves the player where they are.
        game.rightClick(idle);
        game.level.setBlock(b.offset(1, 0, 1), TestGame.candles(4, false), 0);
        game.rightClick(a);
        assertTrue(fed(game, idle, false) && fed(game, a, false));
        assertEquals(new Vec3(0, 80, 0), game.player.position());
    }

    @Test
    void emptyHandClickOnCompleteRitualRecallsRespawnedPlayerToDeathSiteInTheNether() {
        TestGame game = new TestGame("death");
        BlockPos a = TestGame.lodestone(game.level, 500, 0);
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        nether.setBlock(new BlockPos(520, 63, 0), Blocks.STONE.defaultBlockState(), 0);
        game.player.teleport(new TeleportTransition(nether, new Vec3(520.3, 64, 0.7), Vec3.ZERO, 45, 10, TeleportTransition.DO_NOTHING));
        // Death records the site; the Clone event with the death flag carries it to the respawned
        // player object, which the fresh player never gets.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(game.player));
        ServerPlayer respawned = new ServerPlayer(game.level, "Tester");
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, game.player, true));
        ServerPlayer fresh = new ServerPlayer(game.level, "Fresh");

        // Before the ritual is complete the click is not cancelled and the player stays in the
        // overworld.
        assertFalse(click(respawned, a).isCanceled());
        assertEquals(game.level, respawned.level());
        game.lightRitual(game.level, a);
        // A player with no recorded death is not recalled, even at a complete ritual.
        assertFalse(click(fresh, a).isCanceled());
        assertEquals(Vec3.ZERO, fresh.position());
        assertTrue(click(respawned, a).isCanceled());
        assertEquals(nether, respawned.level());
        // Recall lands on the centre of the death block, so 520.3 and 0.7 become 520.5 and 0.5,
        // and keeps the yaw of 45 from the moment of death.
        assertEquals(new Vec3(520.5, 64, 0.5), respawned.position());
        assertEquals(45, respawned.getYRot());
    }
}
