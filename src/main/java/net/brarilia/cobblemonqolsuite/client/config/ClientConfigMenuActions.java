/*
 * Opens the Cloth Config settings screen over whatever screen is current and returns whether it
 * was shown.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ClientConfigMenuActions {
    public static final String CLIENT_COMMAND_ROOT = "cqsclient";

    private ClientConfigMenuActions() {
    }

    public static boolean openConfigScreen() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null) {
            return false;
        }

        class_437 configScreen = ClothConfigCompat.createScreen(minecraft.field_1755);
        // When Cloth Config is missing or the build fails, a chat message is sent only if a player
        // exists, and false is returned without changing the screen.
        if (configScreen == null) {
            if (minecraft.field_1724 != null) {
                minecraft.field_1724.method_43496(class_2561.method_43471("text.cobblemon_qol_suite.config.unavailable.command"));
            }
            return false;
        }

        minecraft.method_1507(configScreen);
        return true;
    }
}
