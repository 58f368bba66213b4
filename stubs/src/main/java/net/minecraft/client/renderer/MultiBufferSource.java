// Stand-in of the game (see README): buffers that keep every vertex, so a frame can be read back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One vertex as it was drawn. */
    final class Vertex {
        public RenderType type;
        public Vector3f position;
        public int red;
        public int green;
        public int blue;
        public int alpha;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public Vector3f normal;
    }

    /**
     * Keeps vertices as Java objects instead of sending them to the GPU, so a test can read them
     * back.
     */
    class BufferSource implements MultiBufferSource {
        private final List<Vertex> pending = new ArrayList<>();
        private final List<Vertex> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                private Vertex current;

                @Override
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    current = new Vertex();
                    current.type = type;
                    current.position = pose.transformPosition(new Vector3f(x, y, z));
                    pending.add(current);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    current.red = red;
                    current.green = green;
                    current.blue = blue;
                    current.alpha = alpha;
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    current.u = u;
                    current.v = v;
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int overlay) {
                    current.overlay = overlay;
                    return this;
                }

                @Override
                public VertexConsumer setLight(int light) {
                    current.light = light;
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    current.normal = new Vector3f(x, y, z);
                    return this;
                }
            };
        }

        /** Draws what is pending. */
        public void endBatch() {
            // Nothing reaches drawn until endBatch runs, so a frame whose batch is never ended
            // reads back as empty, and drawn grows until the caller clears it.
            drawn.addAll(pending);
            pending.clear();
        }

        /** Every vertex drawn since the last clear. */
        public List<Vertex> drawn() {
            return drawn;
        }
    }
}
