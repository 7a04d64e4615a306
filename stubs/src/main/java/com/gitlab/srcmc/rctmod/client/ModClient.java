// Stand-in for Radical Cobblemon Trainers' ModClient: its screen manager, which opens the Trainer Card as a screen
// titled "Trainer Card".
package com.gitlab.srcmc.rctmod.client;

import com.gitlab.srcmc.rctmod.client.screens.IScreenManager;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModClient {
    public static final IScreenManager SCREENS = () -> class_310.method_1551().method_1507(new TrainerCardScreen());

    private ModClient() {
    }

    /** The Trainer Card screen. */
    public static final class TrainerCardScreen extends class_437 {
        private TrainerCardScreen() {
            super(class_2561.method_43470("Trainer Card"));
        }
    }
}
