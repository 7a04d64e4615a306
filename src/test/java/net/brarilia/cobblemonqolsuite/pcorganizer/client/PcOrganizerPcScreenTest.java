package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.pc.IconButton;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.List;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_364;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The PC organizer on Cobblemon's PC screen, played through the started game, its mouse, keys and frames. */
class PcOrganizerPcScreenTest {
    private final StandInGame game = StartedGame.start();
    private final class_3222 player = game.join("Ash");
    private final class_310 client = game.client();

    @AfterEach
    void tearDown() {
        game.stop();
    }

    private Pokemon pokemon(String name, int dex, int box, int slot) {
        Species species = PokemonSpecies.getByName(name.toLowerCase());
        Pokemon pokemon = new Pokemon(species != null ? species : PokemonSpecies.register(new Species(name, dex, ElementalTypes.NORMAL)));
        pokemon.setOwner(player);
        PokemonStorage.pc(player).set(new PCPosition(box, slot), pokemon);
        return pokemon;
    }

    /** Cobblemon's part: the client's copy of the PC, as the server syncs it, and the PC screen opened on it. */
    private PCGUI openPc() {
        PCStore pc = PokemonStorage.pc(player);
        ClientPC clientPc = new ClientPC(pc.getUuid(), pc.getBoxes().size());
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            for (int slot = 0; slot < 30; slot++) {
                clientPc.set(new PCPosition(box, slot), pc.get(new PCPosition(box, slot)));
            }
        }
        PCGUI gui = new PCGUI(clientPc, new ClientParty(), new PCGUIConfiguration(), 0, Search.Companion.getDEFAULT());
        client.method_1507(gui);
        return gui;
    }

    private long window() {
        return client.method_22683().method_4490();
    }

    /** Moves the mouse to the GUI position and clicks (press and release) with the button. */
    private void click(double x, double y, int button) {
        double scale = client.method_22683().method_4495();
        client.field_1729.method_1600(window(), x * scale, y * scale);
        client.field_1729.method_1601(window(), button, GLFW.GLFW_PRESS, 0);
        client.field_1729.method_1601(window(), button, GLFW.GLFW_RELEASE, 0);
    }

    private class_332 render() {
        class_332 graphics = new class_332();
        game.render(graphics);
        return graphics;
    }

    private static <T> List<T> children(PCGUI gui, Class<T> type) {
        return gui.method_25396().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void openingThePcAddsTheToolbarButtonsAndBookmarkTabs() {
        PCGUI gui = openPc();
        assertEquals(4, children(gui, PcOrganizerBookmarkToggleButton.class).size());
        assertEquals(5, children(gui, PcOrganizerBookmarkTabButton.class).size());
        assertEquals(6, children(gui, PcOrganizerChromeButton.class).size());
        IconButton options = children(gui, IconButton.class).getFirst();
        assertEquals("cobblemon_qol_suite:textures/gui/pc/pc_icon_options.png", options.getResource().toString());
        class_332 frame = render();
        assertTrue(frame.draws.stream().anyMatch(draw -> "cobblemon_qol_suite:textures/gui/pc/transparent.png".equals(draw.text())));
    }
}
