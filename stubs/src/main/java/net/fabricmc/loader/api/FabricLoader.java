// Stand-in for Fabric Loader's FabricLoader: which mods are loaded and where the game keeps its config. The
// stand-in loader (net.fabricmc.loader.impl.FabricLoaderImpl) sets the instance when it starts the mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        // Gives null before start(); Fabric Loader throws when accessed too early.
        return net.fabricmc.loader.impl.FabricLoaderImpl.INSTANCE;
    }

    boolean isModLoaded(String id);

    Path getConfigDir();

    Path getGameDir();
}
