/*
 * Drives the settings screen end to end in a started game, checking both ways to open it. The
 * first is the /cqsclient client command: it edits two entries by their translation keys, then
 * checks that saveAll closes the screen, updates the static config and writes both config files.
 * The second is Mod Menu's config button, where Escape must return to the mods list. The static
 * CobblemonQoLConfig is shared by everything in the run, so the command test puts the changed chat
 * setting back when it finishes.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.gui.ModsScreen;

import java.nio.file.Files;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.brarilia.cobblemonqolsuite.StartedGame;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The settings screen opened with its client command or from Mod Menu, a setting changed and saved to its file. */
class ConfigScreenTest {
    private final StandInGame game = StartedGame.start();
    private final class_310 client = game.client();

    @AfterEach
    void tearDown() {
        client.method_1507(null);
        game.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void commandOpensTheSettingsWhoseSaveWritesTheChangedValue() throws Exception {
        game.join("Ash");
        game.chat("/cqsclient");
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, client.field_1755);

        // Entries are found by translation key and cast to their value type. A renamed key or a
        // changed entry type breaks the test here.
        AbstractConfigListEntry<Boolean> chain = (AbstractConfigListEntry<Boolean>) screen.entry("text.cobblemon_qol_suite.config.tracker_client.showChainChatMessages");
        AbstractConfigListEntry<Integer> interval = (AbstractConfigListEntry<Integer>) screen.entry("text.cobblemon_qol_suite.config.season_integration.loadedFormRefreshIntervalTicks");
        assertEquals(true, chain.getDefaultValue());
        chain.setValue(false);
        interval.setValue(5);
        // saveAll(true) both saves and closes; the next assertion relies on that close leaving
        // field_1755 null.
        screen.saveAll(true);

        assertNull(client.field_1755);
        assertFalse(CobblemonQoLConfig.trackerClient.showChainChatMessages);
        // The file is read from the directory the config was loaded from, so the check sees what
        // the save actually wrote and not the in-memory field.
        assertTrue(Files.readString(CobblemonQoLConfigFiles.trackerClient(CobblemonQoLConfig.loadedConfigDirectory())).contains("\"showChainChatMessages\": false"));
        // The season file keeps the value clamped by the save, 20 ticks at least.
        assertTrue(Files.readString(CobblemonQoLConfigFiles.seasonIntegration(CobblemonQoLConfig.loadedConfigDirectory())).contains("\"loadedFormRefreshIntervalTicks\": 20"));
        // Puts the chat setting and its file back to the default, so later tests reading
        // CobblemonQoLConfig do not inherit false.
        CobblemonQoLConfig.trackerClient.showChainChatMessages = true;
        CobblemonQoLConfig.save();
    }

    @Test
    void modMenuConfigButtonOpensTheSettingsAndClosingReturnsToModMenu() {
        ModsScreen mods = new ModsScreen();
        client.method_1507(mods);
        // The click at GUI 320, 50 must land on the mod's config button in the mods list.
        StartedGame.click(client, 320, 50);
        assertInstanceOf(ClothConfigScreen.class, client.field_1755);
        client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
        // Escape on the settings screen must reopen the exact ModsScreen instance it came from,
        // not a new one.
        assertSame(mods, client.field_1755);
    }
}
