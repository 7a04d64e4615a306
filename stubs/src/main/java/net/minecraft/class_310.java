// Stand-in for Minecraft's MinecraftClient (class_310): the one client, the screen it shows, its font, options,
// language and joined world.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** currentScreen */
    public class_437 field_1755;

    /** player: the local player, null while no world is joined */
    public class_746 field_1724;

    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    /** options */
    public final class_315 field_1690 = new class_315();

    /** world: the joined world, null while none is joined */
    public class_638 field_1687;

    private final class_1076 languageManager = new class_1076();

    /** Fraction of the current frame between two ticks, set by whoever renders. */
    public float tickDelta;

    /** getLanguageManager */
    public class_1076 method_1526() {
        return languageManager;
    }

    /** getRenderTickCounter */
    public class_9779 method_60646() {
        return ignoreFreeze -> tickDelta;
    }

    /** execute: runs the task on the client thread; the stand-in client runs on the caller's thread. */
    public void execute(Runnable task) {
        task.run();
    }

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** setScreen: null closes the current screen. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }
}
