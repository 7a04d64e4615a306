/*
 * Opens the Radical Cobblemon Trainers Trainer Card screen purely through reflection, so this mod
 * loads without it, and a missing or changed class only produces a log line.
 */
package net.brarilia.cobblemonqolsuite.client.compat;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;

/**
 * Boundary for optional client-side screen integrations.
 */
public final class TrainerCardClientCompatibility {
    
    public static final String ACCESSORIES_MOD_ID = "accessories";

    public static final String RCT_MOD_ID = "rctmod";
    public static final String KEY_ID = "key.cobblemon_qol_suite.open_trainer_card";
    public static final String KEY_CATEGORY = "key.categories.cobblemon_qol_suite";

    private static final String RCT_MOD_CLIENT = "com.gitlab.srcmc.rctmod.client.ModClient";
    private static final String RCT_SCREEN_MANAGER = "com.gitlab.srcmc.rctmod.client.screens.IScreenManager";

    private TrainerCardClientCompatibility() {
        // Utility class; do not instantiate.
    }

    /**
     * Ask Radical Cobblemon Trainers to open the Trainer Card screen.
     */
    public static void openTrainerCardScreen() {
        // Reads the static SCREENS field of ModClient and calls openTrainerCardScreen as declared
        // on IScreenManager, so whatever implementation the field holds is used.
        // ClassNotFoundException when the mod is absent and LinkageErrors are both caught and
        // logged, never rethrown.
        try {
            Class<?> modClientClass = Class.forName(RCT_MOD_CLIENT);
            Object screenManager = modClientClass.getField("SCREENS").get(null);
            Class<?> screenManagerClass = Class.forName(RCT_SCREEN_MANAGER);
            screenManagerClass.getMethod("openTrainerCardScreen").invoke(screenManager);
        } catch (ReflectiveOperationException | LinkageError exception) {
            CobblemonQoLSuite.log("Unable to open Radical Cobblemon Trainers' Trainer Card: "
                + exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }
}
