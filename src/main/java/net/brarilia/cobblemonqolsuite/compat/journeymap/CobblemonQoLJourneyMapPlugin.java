/*
 * Receives JourneyMap's client API at startup and stores it in JourneyMapClientActions, which uses
 * it afterwards for waypoints.
 */
package net.brarilia.cobblemonqolsuite.compat.journeymap;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.spawnnotification.JourneyMapClientActions;

/**
 * JourneyMap entrypoint: hands JourneyMap's client API to JourneyMapClientActions, which adds and
 * removes the waypoints the server asks for.
 */
public final class CobblemonQoLJourneyMapPlugin implements IClientPlugin {
    @Override
    public void initialize(IClientAPI jmClientApi) {
        JourneyMapClientActions.setClientApi(jmClientApi);
    }

    @Override
    public String getModId() {
        // The suite's own mod id, tying this plugin to the mod.
        return CobblemonQoLSuite.MOD_ID;
    }
}
