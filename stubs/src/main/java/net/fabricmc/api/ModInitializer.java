// Stand-in for Fabric Loader's ModInitializer: the "main" entrypoint, run on the client and the dedicated server.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
