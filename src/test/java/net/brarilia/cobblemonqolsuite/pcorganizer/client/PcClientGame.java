/*
 * Test harness that holds one started game, a newly named player and the client. It also acts for
 * the player. pokemon puts a species into the server PC. openPc copies every server PC slot into a
 * ClientPC and opens PCGUI directly, standing in for Cobblemon's network sync. The input helpers
 * feed mouse and key events to the client's handlers, scaling GUI coordinates to window pixels.
 * Pokemon must be placed before openPc, because the client copy is taken once when the screen
 * opens. Callers stop the game in their own tearDown.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The started game with a player on the client, and what the player does there: opening Cobblemon's PC on the
 * server's PC (Cobblemon's sync, done by hand), moving the mouse, clicking, holding keys, typing and drawing frames.
 */
final class PcClientGame {
    final StandInGame game = StartedGame.start();
    /** A new player each time, so the PC and the client's stores start empty. */
    final class_3222 player = game.join("p" + UUID.randomUUID().toString().substring(0, 8));
    final class_310 client = game.client();

    Pokemon pokemon(String name, int dex, int box, int slot) {
        Species species = PokemonSpecies.getByName(name.toLowerCase());
        // Reuses a species that is already known, or registers a new NORMAL-type one, so repeated
        // calls with the same name share one species.
        Pokemon pokemon = new Pokemon(species != null ? species : PokemonSpecies.register(new Species(name, dex, ElementalTypes.NORMAL)));
        pokemon.setOwner(player);
        // Replaces whatever was already stored at that box and slot.
        PokemonStorage.pc(player).set(new PCPosition(box, slot), pokemon);
        return pokemon;
    }

    PCGUI openPc() {
        PCStore pc = PokemonStorage.pc(player);
        ClientPC clientPc = new ClientPC(pc.getUuid(), pc.getBoxes().size());
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            // Copies 30 slots in every box, including empty ones, so the client copy matches the
            // server PC.
            for (int slot = 0; slot < 30; slot++) {
                clientPc.set(new PCPosition(box, slot), pc.get(new PCPosition(box, slot)));
            }
        }
        // Opens on box 0 with the default search.
        PCGUI gui = new PCGUI(clientPc, new ClientParty(), new PCGUIConfiguration(), 0, Search.Companion.getDEFAULT());
        client.method_1507(gui);
        return gui;
    }

    BoxStorageSlot slot(PCGUI gui, int index) {
        return (BoxStorageSlot) gui.getStorage().getSlots().get(index);
    }

    private long window() {
        return client.method_22683().method_4490();
    }

    /** Moves the mouse to the GUI position, draws a frame there, then clicks (press and release) the button. */
    void click(double x, double y, int button) {
        // The mouse handler works in window pixels, so GUI coordinates are multiplied by the
        // scale; at scale 2, (10, 5) becomes (20, 10).
        double scale = client.method_22683().method_4495();
        client.field_1729.method_1600(window(), x * scale, y * scale);
        // Draws a frame at the new position before pressing, so the hover state the screen works
        // out while drawing is up to date.
        render();
        client.field_1729.method_1601(window(), button, GLFW.GLFW_PRESS, 0);
        client.field_1729.method_1601(window(), button, GLFW.GLFW_RELEASE, 0);
    }

    void click(class_339 widget, int button) {
        // An offset of 2 from the widget's top-left corner lands inside it rather than on its
        // edge.
        click(widget.method_46426() + 2, widget.method_46427() + 2, button);
    }

    void hold(int key, boolean down) {
        // Scancode 0 and no modifiers; a key held with true stays down until the same key is
        // released with false.
        client.field_1774.method_1466(window(), key, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
    }

    void press(int key) {
        hold(key, true);
        hold(key, false);
    }

    void type(String text) {
        // Sends one char event per character, as typing would.
        text.chars().forEach(character -> client.field_1774.method_1457(window(), character, 0));
    }

    class_332 render() {
        class_332 graphics = new class_332();
        game.render(graphics);
        return graphics;
    }

    /** The screen's first button with that label. */
    class_339 button(String label) {
        // Throws if no widget carries that label, because getFirst is called on an empty list.
        return buttons(label).getFirst();
    }

    List<class_339> buttons(String label) {
        // Matches the exact label text, among the current screen's widgets only.
        return widgets(client.field_1755, class_339.class).stream()
                .filter(widget -> label.equals(widget.method_25369().getString())).toList();
    }

    static <T> List<T> widgets(class_437 screen, Class<T> type) {
        return screen.method_25396().stream().filter(type::isInstance).map(type::cast).toList();
    }

    String lastChat() {
        List<class_2561> chat = client.field_1724.getChatMessages();
        // Returns an empty string instead of throwing when the player has no chat messages yet.
        return chat.isEmpty() ? "" : chat.getLast().getString();
    }
}
