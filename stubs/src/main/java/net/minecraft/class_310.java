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
        // The ignoreFreeze flag is ignored and tickDelta always comes back, where Minecraft's
        // counter can give another value for a paused or frozen game.
        return ignoreFreeze -> tickDelta;
    }

    private int handlingInput;
    private final java.util.ArrayDeque<Runnable> pendingTasks = new java.util.ArrayDeque<>();

    /** execute: runs the task on the client thread; the stand-in client runs on the caller's thread. While the
     * client handles an input event, the task waits until the event is done, as a packet's task waits for the
     * client thread. */
    public void execute(Runnable task) {
        if (handlingInput > 0) {
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    /** Handles a mouse or key event on the client thread, then the tasks handed to execute meanwhile. */
    public void handleInput(Runnable event) {
        handlingInput++;
        try {
            event.run();
        } finally {
            handlingInput--;
        }
        if (handlingInput == 0) {
            method_5383();
        }
    }

    /** send: queues the task for the client thread's next round of tasks (after the input event being handled, or
     * at the next tick), never running it at once. */
    public void method_18858(Runnable task) {
        pendingTasks.add(task);
    }

    /** runTasks: runs the queued tasks. */
    public void method_5383() {
        for (Runnable task = pendingTasks.poll(); task != null; task = pendingTasks.poll()) {
            task.run();
        }
    }

    private final class_1041 window = new class_1041(1280, 720, 2.0);

    /** mouse */
    public final class_312 field_1729 = new class_312(this);

    /** keyboard */
    public final class_309 field_1774 = new class_309(this);

    private final class_1144 soundManager = new class_1144();

    private final class_3300 resourceManager = new class_3300();

    /** runDirectory: the game folder, holding config/ */
    public java.io.File field_1697 = new java.io.File(".");

    /** The singleplayer world's server, null when playing on a server. */
    public class_1132 integratedServer;

    /** The multiplayer server entry joined, null in singleplayer or the menus. */
    public class_642 currentServerEntry;

    private final class_634 networkHandler = new class_634();

    /** getNetworkHandler: the client end of the connection, null while no player is in a world. */
    public class_634 method_1562() {
        return field_1724 == null ? null : networkHandler;
    }

    /** inGameHud */
    public final class_329 field_1705 = new class_329(this);

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** isInSingleplayer */
    public boolean method_1542() {
        return integratedServer != null;
    }

    /** getServer: the integrated server. */
    public class_1132 method_1576() {
        return integratedServer;
    }

    /** getCurrentServerEntry */
    public class_642 method_1558() {
        return currentServerEntry;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** setScreen: null closes the current screen; a new screen is initialised at the window's GUI size. */
    public void method_1507(class_437 screen) {
        // The old screen gets no removed call and null always leaves no screen, where Minecraft
        // calls removed on the old one and shows the title screen when null is set with no world.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** Whether a single-player game is paused. */
    public boolean paused;

    /** isPaused */
    public boolean method_1493() {
        return paused;
    }
}
