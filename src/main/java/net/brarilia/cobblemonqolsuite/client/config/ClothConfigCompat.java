/*
 * Builds the Cloth Config settings screen only when the Cloth Config library is present, keeping
 * every reference to it behind reflection. createScreen returns null on absence or failure, and
 * createScreenOrUnavailable swaps that null for a placeholder screen.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import java.lang.reflect.Method;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_437;

public final class ClothConfigCompat {
    private static final String CLOTH_CONFIG_BUILDER_CLASS = "me.shedaniel.clothconfig2.api.ConfigBuilder";
    private static final String SCREEN_FACTORY_CLASS = "net.brarilia.cobblemonqolsuite.client.config.CobblemonQoLClothConfigScreen";

    private ClothConfigCompat() {
    }

    public static boolean isAvailable() {
        try {
            // Passing false for initialize only checks that the class can be found, without
            // running its static setup.
            Class.forName(CLOTH_CONFIG_BUILDER_CLASS, false, ClothConfigCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }

    public static class_437 createScreen(class_437 parent) {
        if (!isAvailable()) {
            return null;
        }

        try {
            // The factory is looked up by name and its static create(parent) is invoked with a
            // null receiver; a result that is not a screen yields null, and reflective or linkage
            // failures are logged.
            Class<?> screenFactoryClass = Class.forName(SCREEN_FACTORY_CLASS, true, ClothConfigCompat.class.getClassLoader());
            Method createMethod = screenFactoryClass.getMethod("create", class_437.class);
            Object screen = createMethod.invoke(null, parent);
            return screen instanceof class_437 castScreen ? castScreen : null;
        } catch (ReflectiveOperationException | LinkageError exception) {
            CobblemonQoLSuite.log("Failed to build the Cloth Config screen: " + exception.getMessage());
            return null;
        }
    }

    public static class_437 createScreenOrUnavailable(class_437 parent) {
        class_437 screen = createScreen(parent);
        return screen == null ? new ClothConfigUnavailableScreen(parent) : screen;
    }
}
