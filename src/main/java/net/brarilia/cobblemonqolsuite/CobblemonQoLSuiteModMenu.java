/*
 * Gives Mod Menu a factory that passes the parent screen to
 * ClothConfigCompat.createScreenOrUnavailable.
 */
package net.brarilia.cobblemonqolsuite;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.brarilia.cobblemonqolsuite.client.config.ClothConfigCompat;

/**
 * Mod Menu "modmenu" entrypoint: the mod's config button opens the settings over Mod Menu's screen, or the screen
 * telling that they need Cloth Config.
 */
public final class CobblemonQoLSuiteModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ClothConfigCompat::createScreenOrUnavailable;
    }
}
