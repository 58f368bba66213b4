/*
 * On the after-translucent-blocks render stage, scans a cube of block positions around the player
 * for lodestones and asks LodestoneGlowState whether each one glows, how strongly and in what
 * colour. onRenderLevel drives the scan. renderGlow moves the pose to the block's camera-relative
 * corner, renderFace picks one side's corner coordinates, and quad and putVertex write the four
 * vertices. Every quad goes into a single buffer fetched once per event, which is flushed with
 * endBatch after the scan ends.
 */
package com.melmera.lodestone.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Renders the glow on lodestones near the player by drawing a tinted,
 * textured quad just outside each of the four side faces.
 */
public final class LodestoneGlowRenderer {
    /**
     * Pushes each quad 0.002 blocks beyond the block face, so it never lies in the same plane as
     * the lodestone's own surface.
     */
    private static final float FACE_INSET = 0.002F;
    private static final int FULL_BRIGHT = 15728880;

    public static final Identifier GLOW_TEXTURE =
            Identifier.fromNamespaceAndPath("persistence", "textures/block/lodestone_center_glow.png");

    private LodestoneGlowRenderer() {
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Every other stage returns at once, so the scan and drawing run only at this one stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        Level level = mc.level;
        BlockPos playerPos = mc.player.blockPosition();
        // Half-width of the scanned cube: offsets -48..48 give 97 positions per axis, so 97 * 97 *
        // 97 = 912,673 block-state lookups per call.
        int renderDistance = 48;
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        // The buffer is fetched once, for the translucent entity render type bound to the glow
        // texture, and reused for every lodestone, so all quads share that texture.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityTranslucent(GLOW_TEXTURE));
        // renderGlow subtracts this from each block position, so vertex coordinates end up
        // relative to the camera.
        Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();

        for (int x = -renderDistance; x <= renderDistance; x++) {
            for (int y = -renderDistance; y <= renderDistance; y++) {
                for (int z = -renderDistance; z <= renderDistance; z++) {
                    BlockPos pos = playerPos.offset(x, y, z);
                    if (!level.getBlockState(pos).is(Blocks.LODESTONE)) {
                        continue;
                    }

                    GlobalPos globalPos = GlobalPos.of(level.dimension(), pos);
                    // shouldRender is renderStrength above 0.001, so lodestones with no pulse, no
                    // ritual fade and no lit candles in range are skipped before a colour is
                    // computed.
                    if (!LodestoneGlowState.shouldRender(globalPos, level, pos, playerPos)) {
                        continue;
                    }

                    // Intensity becomes the quad's alpha, and rgb holds three 0..255 channels for
                    // the vertex colour.
                    float intensity = LodestoneGlowState.renderStrength(globalPos, level, pos, playerPos);
                    int[] rgb = LodestoneGlowState.color(globalPos, level, pos, playerPos);
                    renderGlow(poseStack, buffer, pos, cameraPos, intensity, rgb[0], rgb[1], rgb[2]);
                }
            }
        }

        // Flushes the buffer source, so the queued glow quads are drawn now and not left pending.
        bufferSource.endBatch();
    }

    private static void renderGlow(
            PoseStack poseStack,
            VertexConsumer buffer,
            BlockPos pos,
            Vec3 cameraPos,
            float intensity,
            int r,
            int g,
            int b
    ) {
        poseStack.pushPose();
        // Puts the block's minimum corner at the origin, so the face coordinates in renderFace run
        // from 0 to 1 in block units.
        poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);

        // The cast truncates: intensity 0.45 gives 0.45 * 255 = 114.75, so alpha is 114.
        int alpha = (int) (intensity * 255);

        renderFace(poseStack, buffer, Direction.NORTH, alpha, FULL_BRIGHT, r, g, b);
        renderFace(poseStack, buffer, Direction.SOUTH, alpha, FULL_BRIGHT, r, g, b);
        renderFace(poseStack, buffer, Direction.EAST, alpha, FULL_BRIGHT, r, g, b);
        renderFace(poseStack, buffer, Direction.WEST, alpha, FULL_BRIGHT, r, g, b);

        // Restores the stack, so the next lodestone's translation starts again from the event's
        // pose.
        poseStack.popPose();
    }

    private static void renderFace(
            PoseStack poseStack,
            VertexConsumer buffer,
            Direction direction,
            int baseAlpha,
            int light,
            int r,
            int g,
            int b
    ) {
        // The top matrix already includes the block translation made in renderGlow.
        Matrix4f matrix = poseStack.last().pose();
        float inset = FACE_INSET;

        // In each case the first two corners sit on the bottom edge (y = 0) and the last two on
        // the top edge (y = 1), followed by the outward normal. UP and DOWN fall to the empty
        // default and draw nothing.
        switch (direction) {
            case NORTH -> quad(buffer, matrix,
                    0, 0, -inset, 1, 0, -inset, 1, 1, -inset, 0, 1, -inset,
                    baseAlpha, light, r, g, b, 0, 0, -1);
            case SOUTH -> quad(buffer, matrix,
                    1, 0, 1 + inset, 0, 0, 1 + inset, 0, 1, 1 + inset, 1, 1, 1 + inset,
                    baseAlpha, light, r, g, b, 0, 0, 1);
            case WEST -> quad(buffer, matrix,
                    -inset, 0, 1, -inset, 0, 0, -inset, 1, 0, -inset, 1, 1,
                    baseAlpha, light, r, g, b, -1, 0, 0);
            case EAST -> quad(buffer, matrix,
                    1 + inset, 0, 0, 1 + inset, 0, 1, 1 + inset, 1, 1, 1 + inset, 1, 0,
                    baseAlpha, light, r, g, b, 1, 0, 0);
            default -> {
            }
        }
    }

    private static void quad(
            VertexConsumer buffer,
            Matrix4f matrix,
            float x1,
            float y1,
            float z1,
            float x2,
            float y2,
            float z2,
            float x3,
            float y3,
            float z3,
            float x4,
            float y4,
            float z4,
            int alpha,
            int light,
            int r,
            int g,
            int b,
            float nx,
            float ny,
            float nz
    ) {
        // The UVs map texture row v = 1 to the two bottom corners and v = 0 to the two top
        // corners, so the texture stands upright on every face.
        putVertex(buffer, matrix, x1, y1, z1, 0, 1, alpha, light, r, g, b, nx, ny, nz);
        putVertex(buffer, matrix, x2, y2, z2, 1, 1, alpha, light, r, g, b, nx, ny, nz);
        putVertex(buffer, matrix, x3, y3, z3, 1, 0, alpha, light, r, g, b, nx, ny, nz);
        putVertex(buffer, matrix, x4, y4, z4, 0, 0, alpha, light, r, g, b, nx, ny, nz);
    }

    private static void putVertex(
            VertexConsumer buffer,
            Matrix4f matrix,
            float x,
            float y,
            float z,
            float u,
            float v,
            int alpha,
            int light,
            int r,
            int g,
            int b,
            float nx,
            float ny,
            float nz
    ) {
        // Colour, alpha, light and normal are the same for all four vertices; only position and UV
        // differ. NO_OVERLAY leaves out any overlay tint.
        buffer.addVertex(matrix, x, y, z)
                .setColor(r, g, b, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(nx, ny, nz);
    }
}
