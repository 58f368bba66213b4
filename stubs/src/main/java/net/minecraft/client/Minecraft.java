// Stand-in of the game (see README): the client, which plays one player of the server in the same
// game. Each tick or frame it takes the player's level and place from the server first.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private ServerPlayer serverPlayer;
    private ServerLevel shownLevel;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void join(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        sync();
    }

    /** Leaves the world: posts ClientPlayerNetworkEvent.LoggingOut and forgets the player and level. */
    public void leave() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        serverPlayer = null;
        shownLevel = null;
        level = null;
        player = null;
    }

    public void tick() {
        sync();
        // Only the Post event is posted; NeoForge's client tick also posts ClientTickEvent.Pre
        // before the tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws one frame and returns the vertices drawn in it. */
    public List<MultiBufferSource.Vertex> renderFrame() {
        sync();
        renderBuffers.bufferSource().drawn().clear();
        PoseStack poseStack = new PoseStack();
        // Every stage is posted back to back with one new PoseStack; the game posts each stage at
        // its own point while it draws the level.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack));
        }
        return List.copyOf(renderBuffers.bufferSource().drawn());
    }

    private void sync() {
        if (serverPlayer == null) {
            return;
        }
        if (shownLevel != serverPlayer.level()) {
            shownLevel = serverPlayer.level();
            level = new ClientLevel(shownLevel);
        }
        if (player == null) {
            player = new LocalPlayer(level);
        }
        player.setLevel(level);
        player.setPos(serverPlayer.position().x, serverPlayer.position().y, serverPlayer.position().z);
        player.setYRot(serverPlayer.getYRot());
        player.setXRot(serverPlayer.getXRot());
        gameRenderer.getMainCamera().setPosition(player.position().add(0, player.getEyeHeight(), 0));
    }
}
