/*
 * Provides shared setup for the tests. The static initializer creates one temporary game directory
 * per JVM, start boots a StandInGame there and reloads the mod's config, and click sends a scaled
 * mouse click to the client.
 */
package net.brarilia.cobblemonqolsuite;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

/**
 * The stand-in game with the mod started from its fabric.mod.json (the loader starts it once per test JVM), a new
 * server, and the mod's config read again from its folder, so settings another test changed are back to the file.
 */
public final class StartedGame {
    private static final Path GAME_DIR;

    static {
        try {
            // Created once when the class loads, so every game a test starts reuses this same
            // directory.
            GAME_DIR = Files.createTempDirectory("cqs-game");
        } catch (IOException exception) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new UncheckedIOException(exception);
        }
    }

    private StartedGame() {
    }

    /** A left click (press and release) at a GUI position of the client's 2x-scaled window. */
    public static void click(class_310 client, int guiX, int guiY) {
        long window = client.method_22683().method_4490();
        // GUI coordinates are doubled into window pixels, so GUI 10, 20 becomes pixel 20, 40.
        client.field_1729.method_1600(window, guiX * 2, guiY * 2);
        // A press followed by a release at the same point makes one complete click.
        client.field_1729.method_1601(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        client.field_1729.method_1601(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    public static StandInGame start() {
        StandInGame game = StandInGame.start(GAME_DIR);
        // The config is loaded only after the game has started, from the mod's folder inside the
        // loader's config directory.
        CobblemonQoLConfig.load(FabricLoader.getInstance().getConfigDir().resolve(CobblemonQoLSuite.MOD_ID));
        return game;
    }
}
