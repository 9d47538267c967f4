/*
 * Mod entry point: loads the config and logs the status it returns, registers the game rules and
 * commands, builds the species table once the server has started, and resets the tick statistics
 * when the server stops.
 */
package io.github.elralix.livingreefs;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LivingReefs implements ModInitializer {
    public static final String MOD_ID = "livingreefs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info(LivingReefsConfig.load());
        ReefGameRules.register();

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> LivingReefsCommands.register(dispatcher));

        // build the species table at server start instead of on first use
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ReefSpecies.get());
        // The statistics live in a static field, so without this reset a later server in the same
        // process would carry on the previous run's counts.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> ReefTicker.STATS.reset());

        LOGGER.info("Living Reefs ready: /livingreefs (alias /reef)");
    }
}
