// Stand-in for Cobblemon's PokedexUsageContext: whether the Pokédex scanner is being looked through.
package com.cobblemon.mod.common.client;

public class PokedexUsageContext {
    private boolean scanningGuiOpen;

    public boolean getScanningGuiOpen() {
        return scanningGuiOpen;
    }

    public void setScanningGuiOpen(boolean scanningGuiOpen) {
        this.scanningGuiOpen = scanningGuiOpen;
    }
}
