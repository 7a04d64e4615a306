package net.brarilia.cobblemonqolsuite.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.brarilia.cobblemonqolsuite.StartedGame;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The settings screen opened with its key, a setting changed and saved to its file; the fallback screen. */
class ConfigScreenTest {
    private static final int GLFW_KEY_O = 79;

    private final StandInGame game = StartedGame.start();
    private final class_310 client = game.client();

    @AfterEach
    void tearDown() {
        client.method_1507(null);
        game.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void keyOpensTheSettingsWhoseSaveWritesTheChangedValue() throws Exception {
        game.join("Ash");
        class_304 configKey = KeyBindingHelper.registered().stream()
                .filter(key -> key.method_1431().equals("key.cobblemon_qol_suite.open_config")).findFirst().orElseThrow();
        configKey.setKeyCode(GLFW_KEY_O);
        client.field_1774.method_1466(client.method_22683().method_4490(), GLFW_KEY_O, 0, GLFW.GLFW_PRESS, 0);
        game.tick();
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, client.field_1755);

        AbstractConfigListEntry<Boolean> chain = (AbstractConfigListEntry<Boolean>) screen.entry("text.cobblemon_qol_suite.config.tracker_client.showChainChatMessages");
        AbstractConfigListEntry<Integer> interval = (AbstractConfigListEntry<Integer>) screen.entry("text.cobblemon_qol_suite.config.season_integration.loadedFormRefreshIntervalTicks");
        assertEquals(true, chain.getDefaultValue());
        chain.setValue(false);
        interval.setValue(5);
        screen.saveAll(true);

        assertNull(client.field_1755);
        assertFalse(CobblemonQoLConfig.trackerClient.showChainChatMessages);
        assertTrue(Files.readString(CobblemonQoLConfigFiles.trackerClient(CobblemonQoLConfig.loadedConfigDirectory())).contains("\"showChainChatMessages\": false"));
        // The season file keeps the value clamped by the save, 20 ticks at least.
        assertTrue(Files.readString(CobblemonQoLConfigFiles.seasonIntegration(CobblemonQoLConfig.loadedConfigDirectory())).contains("\"loadedFormRefreshIntervalTicks\": 20"));
        CobblemonQoLConfig.trackerClient.showChainChatMessages = true;
        CobblemonQoLConfig.save();
        configKey.setKeyCode(GLFW.GLFW_KEY_UNKNOWN);
    }

    @Test
    void unavailableScreenDrawsItsTextOverItsBackgroundAndGoesBack() {
        client.method_1507(new ClothConfigUnavailableScreen(null));
        class_332 graphics = new class_332();
        game.render(graphics);
        List<String> kinds = graphics.draws.stream().map(draw -> draw.text() == null ? draw.kind() : draw.text()).toList();
        assertTrue(kinds.indexOf("Settings unavailable") > kinds.lastIndexOf("fill"), kinds::toString);
        client.field_1729.method_1600(client.method_22683().method_4490(), 320 * 2, 214 * 2);
        client.field_1729.method_1601(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        assertNull(client.field_1755);
    }
}
