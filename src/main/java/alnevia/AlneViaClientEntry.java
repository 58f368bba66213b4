/*
 * Client-only entry point that wires the lodestone glow into the NeoForge game bus, advancing its
 * state after each client tick and drawing it during level rendering.
 */
package alnevia;

import com.melmera.lodestone.client.LodestoneGlowRenderer;
import com.melmera.lodestone.client.LodestoneGlowState;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "alnevia", dist = Dist.CLIENT)
public class AlneViaClientEntry {
    public AlneViaClientEntry(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> LodestoneGlowState.clientTick());
        NeoForge.EVENT_BUS.addListener(LodestoneGlowRenderer::onRenderLevel);
        // Clearing on logout keeps glow state from one server or world from showing in the next
        // one joined.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> LodestoneGlowState.clear());
    }
}
