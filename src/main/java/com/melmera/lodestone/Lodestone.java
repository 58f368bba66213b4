/*
 * Wires the lodestone features into the two NeoForge buses: payload and chunk-ticket registration
 * go on the mod bus, while block, tick, death, command and shutdown handlers go on the game bus.
 * Nothing here holds state; init must run before those registration events fire, and running it
 * twice would register every handler twice.
 */
package com.melmera.lodestone;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Lodestone {
    private static final Logger LOGGER = LoggerFactory.getLogger(Lodestone.class);

    private Lodestone() {}

    public static void init(IEventBus modEventBus) {
        // Payload and ticket-controller registration events fire only on the mod bus, so these two
        // cannot move to NeoForge.EVENT_BUS.
        modEventBus.addListener(LodestoneNetworking::registerPayloads);
        modEventBus.addListener(LodestoneChunkLoader::registerController);

        // HIGHEST priority runs these interaction handlers before other listeners, and
        // receiveCanceled false skips events another listener has already cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LodestoneInteractions::onUseItemOnBlock);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LodestoneInteractions::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(LodestoneInteractions::onLeftClickBlock);
        NeoForge.EVENT_BUS.addListener(LodestoneGrindstone::onPlaceItem);
        NeoForge.EVENT_BUS.addListener(LodestoneRegistry::onLevelLoad);
        NeoForge.EVENT_BUS.addListener(LodestoneActivation::onNeighborNotify);
        NeoForge.EVENT_BUS.addListener(LodestoneActivation::onBlockPlace);
        NeoForge.EVENT_BUS.addListener(LodestoneActivation::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(LodestoneActivation::onServerTick);
        NeoForge.EVENT_BUS.addListener(LodestoneDeathEvents::onDeath);
        NeoForge.EVENT_BUS.addListener(LodestoneDeathEvents::onClone);
        NeoForge.EVENT_BUS.addListener(LodestoneCommands::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(LodestoneNetworking::onServerStopped);
        NeoForge.EVENT_BUS.addListener(RegisteredChunkLoaders::onServerStopped);

        LOGGER.info("Lodestone rituals loaded");
    }
}
