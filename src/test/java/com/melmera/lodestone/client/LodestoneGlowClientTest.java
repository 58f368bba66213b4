/*
 * Checks the glow the client draws over a lodestone, reading LodestoneGlowState.renderStrength and
 * color directly and comparing them with the vertices from Minecraft.renderFrame. Each test starts
 * a new TestGame world, places a lodestone at y 64 with the player a few blocks east, then changes
 * candles or posts click events and advances the client with Minecraft.tick. Each candle change is
 * followed by one server tick. frame asserts, for every vertex drawn, the glow texture, an alpha
 * equal to strength times 255, the glow color, and a horizontal normal pointing out from the block
 * centre.
 */
package com.melmera.lodestone.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import com.melmera.lodestone.TestGame;

class LodestoneGlowClientTest {
    private ServerLevel level;
    private ServerPlayer player;
    private MinecraftServer server;

    /** A lodestone at (x, 64, 0), the player dx blocks east of it. */
    private BlockPos start(String world, int x, int dx) {
        // Each call overwrites the fields, so a second start within one test, as in
        // leavingAWorldForgetsItsGlows, points every helper at the new world.
        TestGame game = new TestGame(world);
        server = game.server;
        level = game.level;
        player = game.player;
        // Adding 0.5 centres the player in block x + dx, so blockPosition() is exactly dx blocks
        // east of the lodestone.
        player.setPos(x + dx + 0.5, 64, 0.5);
        BlockPos pos = new BlockPos(x, 64, 0);
        // Flag 0 sets the block without neighbour updates, as TestGame.lodestone does, but with no
        // stone floor beneath.
        level.setBlock(pos, Blocks.LODESTONE.defaultBlockState(), 0);
        return pos;
    }

    private void candles(BlockPos pos, boolean lit) {
        // Always places four candles, set with neighbour updates, unlike the lodestone.
        level.setBlockAndUpdate(pos, TestGame.candles(4, lit));
        server.tick();
    }

    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            Minecraft.getInstance().tick();
        }
    }

    /**
     * The player's block position is passed in, so the result can change as the player moves, as
     * the candle test shows.
     */
    private float strength(BlockPos pos) {
        return LodestoneGlowState.renderStrength(GlobalPos.of(Level.OVERWORLD, pos), level, pos,
                player.blockPosition());
    }

    private List<Vertex> frame(BlockPos pos) {
        List<Vertex> drawn = Minecraft.getInstance().renderFrame();
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        int[] rgb = LodestoneGlowState.color(GlobalPos.of(Level.OVERWORLD, pos), level, pos, player.blockPosition());
        for (Vertex vertex : drawn) {
            assertEquals("persistence:textures/block/lodestone_center_glow.png", vertex.type.texture().toString());
            // Alpha is strength scaled to 0..255 and truncated: strength 1 gives 255, and 1/16
            // gives 15.9375, which truncates to 15.
            assertEquals((int) (strength(pos) * 255), vertex.alpha);
            assertArrayEquals(rgb, new int[] {vertex.red, vertex.green, vertex.blue});
            assertEquals(0, vertex.normal.y);
            // Vertex positions are relative to the camera, so adding the camera back gives world
            // coordinates; the dot product with the normal is the vertex's distance out from the
            // block's centre column, 0.502 for every face, just past the half-width of 0.5.
            double outward = (vertex.position.x + camera.x - pos.getX() - 0.5) * vertex.normal.x
                    + (vertex.position.z + camera.z - pos.getZ() - 0.5) * vertex.normal.z;
            assertEquals(0.502, outward, 1e-3);
        }
        return drawn;
    }

    @Test
    void litRitualFadesInDrawsFourSideFacesAndFadesOut() {
        BlockPos pos = start("ritual", 100, 2);
        candles(pos.offset(-1, 0, -1), true);
        candles(pos.offset(1, 0, 1), true);
        tick(1);
        // One client tick after both lit blocks gives 1/16, and sixteen ticks in all give full
        // strength.
        assertEquals(1 / 16f, strength(pos));
        tick(15);
        assertEquals(1f, strength(pos));
        List<Vertex> drawn = frame(pos);
        // Sixteen vertices with four distinct normals, all with y 0, make four side quads of four
        // vertices each and no top or bottom face.
        assertEquals(16, drawn.size());
        assertEquals(4, drawn.stream().map(vertex -> vertex.normal).distinct().count());

        // Fifteen ticks after the first block is unlit take strength from 1 down to 1/16, one
        // sixteenth per tick; once the second is unlit, a single tick ends at 0.
        candles(pos.offset(-1, 0, -1), false);
        tick(15);
        assertEquals(1 / 16f, strength(pos));
        candles(pos.offset(1, 0, 1), false);
        tick(1);
        assertEquals(0f, strength(pos));
        assertEquals(List.of(), frame(pos));
    }

    @Test
    void failedTeleportPulsesTheClickedLodestoneForTwelveTicks() {
        BlockPos pos = start("pulse", 300, 2);
        BlockPos target = new BlockPos(320, 64, 0);
        level.setBlock(target, Blocks.LODESTONE.defaultBlockState(), 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COMPASS));
        // The compass right-click targets the lodestone 20 blocks east without the
        // UseItemOnBlockEvent that TestGame.rightClick posts first; the following left click gives
        // the start lodestone full strength at once, with no fade-in.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, target));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos));
        assertEquals(1f, strength(pos));
        assertEquals(16, frame(pos).size());
        // Still above zero after 11 ticks and gone by 13, which brackets the twelve ticks in the
        // test name.
        tick(11);
        assertTrue(strength(pos) > 0);
        tick(2);
        assertEquals(0f, strength(pos));
    }

    @Test
    void litCandlesGlowFaintlyOnlyNearThePlayer() {
        BlockPos pos = start("candles", 500, 8);
        candles(pos.offset(1, 0, 1), true);
        List<Vertex> drawn = frame(pos);
        assertEquals(16, drawn.size());
        // 0.5 × 0.25 × 0.45 = 0.05625, and times 255 that is 14.34, truncated to 14.
        assertEquals((int) (0.5f * 0.25f * 0.45f * 255), drawn.get(0).alpha);

        // At x 524.5 the player is 24 blocks east of the lodestone at 500, and nothing is drawn.
        player.setPos(524.5, 64, 0.5);
        assertEquals(List.of(), frame(pos));
    }

    @Test
    void leavingAWorldForgetsItsGlows() {
        BlockPos pos = start("left", 700, 2);
        candles(pos.offset(-1, 0, -1), true);
        candles(pos.offset(1, 0, 1), true);
        tick(16);
        Minecraft.getInstance().leave();
        server.stop();

        // The new world uses the same dimension and position, so the GlobalPos passed to
        // renderStrength matches the one from the world that was left.
        start("joined", 700, 2);
        assertEquals(0f, strength(pos));
        assertEquals(List.of(), frame(pos));
    }
}
