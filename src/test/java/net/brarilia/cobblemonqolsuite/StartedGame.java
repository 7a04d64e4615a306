package net.brarilia.cobblemonqolsuite;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.game.StandInGame;

/**
 * The stand-in game with the mod started from its fabric.mod.json (the loader starts it once per test JVM), a new
 * server, and the mod's config read again from its folder, so settings another test changed are back to the file.
 */
public final class StartedGame {
    private static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("cqs-game");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private StartedGame() {
    }

    public static StandInGame start() {
        StandInGame game = StandInGame.start(GAME_DIR);
        CobblemonQoLConfig.load(FabricLoader.getInstance().getConfigDir().resolve(CobblemonQoLSuite.MOD_ID));
        return game;
    }
}
