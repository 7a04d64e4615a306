// Stand-in for Cobblemon's Cobblemon: the mod object and its config.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.config.CobblemonConfig;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final CobblemonConfig config = new CobblemonConfig();

    private Cobblemon() {
    }

    public CobblemonConfig getConfig() {
        return config;
    }
}
