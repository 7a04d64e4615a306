// Stand-in for Mod Menu's ModMenuApi: what a mod's "modmenu" entrypoint gives Mod Menu, the factory of its config
// screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract here, whereas Mod Menu's default returns a factory that gives null.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
