/*
 * Bootstraps the mod: the constructor registers the common config spec from ModConfigs and
 * subscribes this instance to the Forge event bus, so the two server-lifecycle handlers below
 * receive events. Both handlers only log, and only when debugLogging is on; the stopping handler
 * reads the running counters kept in WorldgenGuardStats.
 */
package net.evsatia.worldgen_guard;

import com.mojang.logging.LogUtils;

import net.evsatia.worldgen_guard.config.ModConfigs;
import net.evsatia.worldgen_guard.util.WorldgenGuardStats;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(WorldgenGuard.MODID)
public class WorldgenGuard {

    public static final String MODID = "worldgen_guard";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WorldgenGuard() {
        // Registered as COMMON, so one spec file serves both client and dedicated server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModConfigs.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // The message prints debugLogging=true as a literal because this branch only runs when
        // that flag is on.
        if (ModConfigs.DEBUG_LOGGING.get()) {
            LOGGER.info("[Worldgen Guard] Server started. Guards: dropResources={}, setChanged={}, debugLogging=true.",
                    ModConfigs.CANCEL_DROP_RESOURCES.get(),
                    ModConfigs.CANCEL_BLOCK_ENTITY_SET_CHANGED.get());
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // The counters are static and no shown code resets them, so the summary covers everything
        // since the class loaded, not just this server session.
        if (ModConfigs.DEBUG_LOGGING.get()) {
            LOGGER.info("[Worldgen Guard] Session summary: {} dropResources cancelled, {} setChanged cancelled, {} cross-chunk reads logged.",
                    WorldgenGuardStats.getDropResourcesCancelled(),
                    WorldgenGuardStats.getSetChangedCancelled(),
                    WorldgenGuardStats.getCrossChunkReadsLogged());
        }
    }
}
