// Stand-in for Fabric API's Screens: the buttons of a screen, as a list whose additions become the screen's drawn and
// clicked children.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {
    }

    public static List<class_339> getButtons(class_437 screen) {
        return screen.fabric_getButtons();
    }
}
