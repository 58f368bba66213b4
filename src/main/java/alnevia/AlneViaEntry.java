/*
 * Mod entry point that points shared config lookups at the "alnevia" namespace, loads Lodestone
 * config, then registers Lodestone advancement triggers and initialisation on the mod event bus.
 */
package alnevia;

import com.melmera.lodestone.Lodestone;
import com.melmera.lodestone.LodestoneAdvancementTriggers;
import com.melmera.lodestone.LodestoneConfig;

import alnevia.config.FeatureConfigRoot;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("alnevia")
public class AlneViaEntry {
    private static final Logger LOGGER = LoggerFactory.getLogger(AlneViaEntry.class);

    public AlneViaEntry(IEventBus modEventBus) {
        // Must run first, so any later code that reads FeatureConfigRoot's namespace sees
        // "alnevia" instead of the persistence default.
        FeatureConfigRoot.useNamespace("alnevia");
        LodestoneConfig.load();
        LodestoneAdvancementTriggers.register(modEventBus);
        Lodestone.init(modEventBus);
        LOGGER.info("Enlightened Lodestone loaded");
    }
}
