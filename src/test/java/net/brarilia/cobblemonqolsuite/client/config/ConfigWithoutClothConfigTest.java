/*
 * Runs the two ways into the settings with Cloth Config's classes hidden from the launcher, so the
 * mod must fall back. The client command should only post a chat line that points to the config
 * files. Mod Menu should show an unavailable screen whose Back button returns to the mods list.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.gui.ModsScreen;

import java.util.List;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;
import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Without Cloth Config's classes: the client command's chat line, Mod Menu's fallback screen. */
class ConfigWithoutClothConfigTest {
    static {
        // The static initializer runs before any instance field, so Cloth Config's packages are
        // already hidden when StartedGame.start() runs for each test.
        StandInLauncher.withoutClasses("me.shedaniel.clothconfig2.");
    }

    private final StandInGame game = StartedGame.start();
    private final class_310 client = game.client();

    @AfterEach
    void tearDown() {
        client.method_1507(null);
        game.stop();
    }

    @Test
    void commandSaysTheSettingsNeedClothConfig() {
        game.join("Ash");
        game.chat("/cqsclient");
        // No screen may open here; the only result allowed is the chat line.
        assertNull(client.field_1755);
        assertEquals("The settings screen needs Cloth Config. Edit the files in config/cobblemon_qol_suite instead.",
                client.field_1724.getChatMessages().getLast().getString());
    }

    @Test
    void modMenuOpensTheUnavailableScreenWhoseTextIsOverItsBackgroundAndBackReturns() {
        ModsScreen mods = new ModsScreen();
        client.method_1507(mods);
        StartedGame.click(client, 320, 50);
        assertInstanceOf(ClothConfigUnavailableScreen.class, client.field_1755);
        class_332 graphics = new class_332();
        game.render(graphics);
        // Each draw becomes its text, or its kind when it has no text. Fills and the title can
        // then be compared by position in one list.
        List<String> kinds = graphics.draws.stream().map(draw -> draw.text() == null ? draw.kind() : draw.text()).toList();
        // The title must come after the last fill, so it is painted over the background and not
        // hidden under it. The lambda-free message prints the whole list when this fails.
        assertTrue(kinds.indexOf("Settings unavailable") > kinds.lastIndexOf("fill"), kinds::toString);
        // The click at GUI 320, 214 must hit the Back button, which reopens the same ModsScreen
        // instance.
        StartedGame.click(client, 320, 214);
        assertSame(mods, client.field_1755);
    }
}
