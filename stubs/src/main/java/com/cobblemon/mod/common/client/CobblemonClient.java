// Stand-in for Cobblemon's CobblemonClient: the client-side state of Cobblemon.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.api.pokedex.ClientPokedexManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientPokedexManager clientPokedexData = new ClientPokedexManager();

    private CobblemonClient() {
    }

    public ClientPokedexManager getClientPokedexData() {
        return clientPokedexData;
    }
}
