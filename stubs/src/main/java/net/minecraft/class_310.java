// Stand-in for Minecraft's MinecraftClient (class_310): the one client and the screen it shows.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** currentScreen */
    public class_437 field_1755;

    /** player: the local player, null while no world is joined */
    public class_746 field_1724;

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** setScreen: null closes the current screen. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }
}
