// Stand-in for Fabric API's KeyBindingHelper: registers a mod's key binding with the game's controls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Adds duplicates too; Fabric API rejects a repeated binding or translation key.
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    public static List<class_304> registered() {
        return REGISTERED;
    }
}
