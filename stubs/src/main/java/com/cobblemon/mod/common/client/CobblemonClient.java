// Stand-in for Cobblemon's CobblemonClient: the client-side state of Cobblemon.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.api.pokedex.ClientPokedexManager;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientPokedexManager clientPokedexData = new ClientPokedexManager();

    private int lastPcBoxViewed;
    private ClientBattle battle;
    private final BattleOverlay battleOverlay = new BattleOverlay();
    private final ClientStorageManager storage = new ClientStorageManager();
    private final PokedexUsageContext pokedexUsageContext = new PokedexUsageContext();

    private CobblemonClient() {
    }

    /** The 0-based box the PC opens on next. */
    public int getLastPcBoxViewed() {
        return lastPcBoxViewed;
    }

    public void setLastPcBoxViewed(int lastPcBoxViewed) {
        this.lastPcBoxViewed = lastPcBoxViewed;
    }

    public ClientPokedexManager getClientPokedexData() {
        return clientPokedexData;
    }

    /** The battle the player is in, null outside battles. */
    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }

    public BattleOverlay getBattleOverlay() {
        return battleOverlay;
    }

    public ClientStorageManager getStorage() {
        return storage;
    }

    public PokedexUsageContext getPokedexUsageContext() {
        return pokedexUsageContext;
    }
}
