/*
 * Keeps client-side glow state per lodestone, keyed by dimension and position: a set of lodestones
 * with an active ritual, a fade level for each one, and short success or failure pulses. update
 * and pulseFeedback record events, clientTick moves every fade by a fixed step, and
 * renderStrength, color and shouldRender read that state to give the renderer an intensity and an
 * RGB colour. The concurrent collections let clientTick remove entries while iterating over their
 * key sets. clear empties all three collections.
 */
package com.melmera.lodestone.client;

import com.melmera.lodestone.LodestoneCandles;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.level.Level;

public final class LodestoneGlowState {
    /**
     * At 1/16 per tick, a ritual glow fades fully in or out over 16 client ticks.
     */
    private static final float RITUAL_FADE_STEP = 1f / 16f;
    /**
     * A pulse starts at 1 and loses 1/12 per tick, reaching 0 and being removed on the twelfth
     * tick.
     */
    private static final float FEEDBACK_FADE_STEP = 1f / 12f;
    /**
     * Proximity falls to 0 at 16 blocks and beyond.
     */
    private static final float NEAR_RADIUS = 16f;

    private static final Set<GlobalPos> ACTIVE = ConcurrentHashMap.newKeySet();
    private static final ConcurrentHashMap<GlobalPos, Float> RITUAL_FADE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<GlobalPos, FeedbackPulse> FEEDBACK = new ConcurrentHashMap<>();
    /**
     * Drives the colour animation phase; clear does not reset it.
     */
    private static int clientTickCounter;

    private LodestoneGlowState() {
    }

    public static void update(GlobalPos globalPos, boolean hasRitual) {
        if (hasRitual) {
            ACTIVE.add(globalPos);
        } else {
            ACTIVE.remove(globalPos);
        }
    }

    /**
     * Forgets every glow and pulse when the client leaves a world.
     */
    public static void clear() {
        ACTIVE.clear();
        RITUAL_FADE.clear();
        FEEDBACK.clear();
    }

    /**
     * A new pulse replaces any existing one for that lodestone and restarts at full strength.
     */
    public static void pulseFeedback(GlobalPos globalPos, boolean success) {
        FEEDBACK.put(globalPos, new FeedbackPulse(success, 1f));
    }

    public static void clientTick() {
        clientTickCounter++;

        // Each entry moves one step toward 1 while its lodestone is active, or toward 0 otherwise.
        // An entry that reaches 0 with an inactive lodestone is removed.
        for (GlobalPos key : RITUAL_FADE.keySet()) {
            float target = ACTIVE.contains(key) ? 1f : 0f;
            float value = RITUAL_FADE.getOrDefault(key, 0f);
            if (value < target) {
                value = Math.min(1f, value + RITUAL_FADE_STEP);
            } else if (value > target) {
                value = Math.max(0f, value - RITUAL_FADE_STEP);
            }

            if (value <= 0f && target <= 0f) {
                RITUAL_FADE.remove(key);
            } else {
                RITUAL_FADE.put(key, value);
            }
        }

        // A newly active lodestone starts at one step (1/16) instead of 0, so renderStrength's
        // 0.001 threshold sees it straight away.
        for (GlobalPos key : ACTIVE) {
            RITUAL_FADE.putIfAbsent(key, RITUAL_FADE_STEP);
        }

        for (GlobalPos key : FEEDBACK.keySet()) {
            FeedbackPulse pulse = FEEDBACK.get(key);
            if (pulse == null) {
                continue;
            }
            float next = pulse.fade() - FEEDBACK_FADE_STEP;
            if (next <= 0f) {
                FEEDBACK.remove(key);
            } else {
                FEEDBACK.put(key, pulse.withFade(next));
            }
        }
    }

    /**
     * Checks sources in order of priority: a feedback pulse, then the ritual fade, then candle
     * charge scaled by proximity. With all required candles lit, charge is 1, and at 8 blocks
     * proximity is 0.25, so the result is 1 * 0.25 * 0.45 = 0.1125.
     */
    public static float renderStrength(GlobalPos gp, Level level, BlockPos lodestonePos, BlockPos referencePos) {
        FeedbackPulse feedback = FEEDBACK.get(gp);
        if (feedback != null) {
            return feedback.fade();
        }

        float ritualFade = RITUAL_FADE.getOrDefault(gp, 0f);
        if (ritualFade > 0.001f) {
            return ritualFade;
        }

        float prox = proximityFactor(lodestonePos, referencePos);
        if (prox <= 0f) {
            return 0f;
        }

        int litCandles = LodestoneCandles.countLitCandles(level, lodestonePos);
        if (litCandles <= 0) {
            return 0f;
        }

        float charge = litCandles / (float) LodestoneCandles.REQUIRED_LIT_CANDLES;
        return charge * prox * 0.45f;
    }

    public static int[] color(GlobalPos gp, Level level, BlockPos lodestonePos, BlockPos referencePos) {
        float prox = proximityFactor(lodestonePos, referencePos);
        // The low 8 bits of the position hash add 0 to 28.05 to the phase, so nearby lodestones
        // animate out of step.
        float phase = clientTickCounter + (lodestonePos.hashCode() & 0xFF) * 0.11f;

        FeedbackPulse feedback = FEEDBACK.get(gp);
        if (feedback != null) {
            float fade = feedback.fade();
            // A success pulse swings hue around 118 (green) by up to 28 + 22 * prox degrees, with
            // brightness equal to the fade. A failure pulse is a faint, nearly grey hue near 205
            // at no more than 0.52 brightness.
            if (feedback.success()) {
                float speed = 2.5f + 5.5f * prox;
                float hue = 118f + (float) Math.sin(Math.toRadians(phase * speed)) * (28f + 22f * prox);
                float sat = 0.72f + 0.18f * prox;
                return hsvToRgb(hue, sat, fade);
            }

            float speed = 0.35f + 0.85f * prox;
            float hue = 205f + (float) Math.sin(Math.toRadians(phase * speed)) * 10f;
            float sat = 0.08f + 0.06f * prox;
            return hsvToRgb(hue, sat, 0.52f * fade);
        }

        float ritualFade = RITUAL_FADE.getOrDefault(gp, 0f);
        // A lodestone counts as glowing as soon as it is active, even before it has a fade entry.
        // The 0.55 brightness floor keeps the cycling hue visible while the glow fades in.
        boolean ritualGlow = ACTIVE.contains(gp) || ritualFade > 0.001f;
        if (ritualGlow) {
            float speed = 1.2f + 4.8f * prox;
            float hue = (phase * speed) % 360f;
            float sat = 0.28f + 0.52f * prox;
            float val = Math.max(0.55f, ritualFade);
            return hsvToRgb(hue, sat * val, val);
        }

        int litCandles = LodestoneCandles.countLitCandles(level, lodestonePos);
        if (litCandles <= 0 || prox <= 0f) {
            // White is returned when no candles are lit or the lodestone is out of range.
            return new int[] {255, 255, 255};
        }

        float charge = litCandles / (float) LodestoneCandles.REQUIRED_LIT_CANDLES;
        float speed = 0.5f + 1.8f * charge * prox;
        float tilt = 14f + 20f * prox * charge;
        // Hue wobbles around 32 by up to the tilt and drifts upward with the phase in proportion
        // to prox * charge.
        float hue = 32f + (float) Math.sin(Math.toRadians(phase * speed)) * tilt + (phase * 0.35f * prox * charge);
        float sat = (0.42f + 0.38f * charge) * prox;
        float val = 0.42f + 0.48f * charge * prox;
        return hsvToRgb(hue, sat, val);
    }

    public static boolean shouldRender(GlobalPos gp, Level level, BlockPos lodestonePos, BlockPos referencePos) {
        return renderStrength(gp, level, lodestonePos, referencePos) > 0.001f;
    }

    private static float proximityFactor(BlockPos lodestonePos, BlockPos referencePos) {
        // Euclidean distance between the block positions. At 8 blocks, t = 1 - 8 / 16 = 0.5 and
        // the factor is 0.25; squaring makes the falloff steep near the edge.
        double dist = Math.sqrt(lodestonePos.distSqr(referencePos));
        if (dist >= NEAR_RADIUS) {
            return 0f;
        }
        float t = 1f - (float) (dist / NEAR_RADIUS);
        return t * t;
    }

    private static int[] hsvToRgb(float hDeg, float s, float v) {
        // Wraps negative hues: -30 becomes ((-30 % 360) + 360) % 360 = 330.
        hDeg = ((hDeg % 360f) + 360f) % 360f;
        s = Math.clamp(s, 0f, 1f);
        v = Math.clamp(v, 0f, 1f);
        // sector is the 60-degree slice (0..5) and f the position within it. For hue 90, sector is
        // 1 and f is 0.5, giving r = v(1 - 0.5s), g = v, b = v(1 - s).
        int sector = (int) Math.floor(hDeg / 60f) % 6;
        float f = hDeg / 60f - (float) Math.floor(hDeg / 60f);
        float p = v * (1f - s);
        float q = v * (1f - f * s);
        float t = v * (1f - (1f - f) * s);
        float r;
        float g;
        float b;
        switch (sector) {
            case 0 -> {
                r = v;
                g = t;
                b = p;
            }
            case 1 -> {
                r = q;
                g = v;
                b = p;
            }
            case 2 -> {
                r = p;
                g = v;
                b = t;
            }
            case 3 -> {
                r = p;
                g = q;
                b = v;
            }
            case 4 -> {
                r = t;
                g = p;
                b = v;
            }
            default -> {
                r = v;
                g = p;
                b = q;
            }
        }
        // The cast truncates each channel, so v = 1 gives 255.
        return new int[] {(int) (r * 255f), (int) (g * 255f), (int) (b * 255f)};
    }

    private record FeedbackPulse(boolean success, float fade) {
        /**
         * Copies the success flag into a new record with only the fade changed.
         */
        FeedbackPulse withFade(float nextFade) {
            return new FeedbackPulse(success, nextFade);
        }
    }
}
