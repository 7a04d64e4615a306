/*
 * Drives the PC organizer through a simulated client game: most tests place Pokémon in the
 * player's PC, open the PC, press its Organizer toolbar button, then click buttons found by label
 * and type into text fields. They check the rendered frame's texts and draw records, the PC's
 * contents or the last chat line. One PcClientGame per test holds the game, client and player, and
 * is stopped after the test. A frame's draws are kept in drawing order, so comparing their indices
 * tells which was painted first.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The organizer screen opened from the PC's toolbar: its actions reach the server and show its answers. */
class PcOrganizerScreenTest {
    /**
     * Compared by equality with the rendered texts, so the server's wording must match exactly.
     */
    private static final String NOT_ENOUGH_BOXES = "The categories need more boxes than your PC has.";
    /**
     * JUnit creates a new test instance for each test method by default, so every test starts with
     * its own game.
     */
    private final PcClientGame play = new PcClientGame();

    @AfterEach
    void tearDown() {
        // Runs after each test, passing or failing, so every game a test created is stopped.
        play.game.stop();
    }

    /** Opens the organizer from the PC's toolbar: a left click on its sort page, a right click on its search. */
    private PCGUI openOrganizer(int button) {
        PCGUI gui = play.openPc();
        play.click(play.button("Organizer"), button);
        // field_1755 holds the screen the client shows; checking it here makes later label lookups
        // fail at the real cause if the click opened nothing.
        assertInstanceOf(PcOrganizerScreen.class, play.client.field_1755);
        // Returns the PC GUI, not the organizer, so a test can later check that Go to brings back
        // this same instance.
        return gui;
    }

    private void search(String text) {
        // Focuses the first text field before typing; when several buttons read Search, the last
        // one is pressed.
        play.click(PcClientGame.widgets(play.client.field_1755, class_342.class).getFirst(), 0);
        play.type(text);
        play.click(play.buttons("Search").getLast(), 0);
    }

    /**
     * Returns the index of the first draw of the given kind whose text equals text, or of any text
     * when text is null; -1 if none matches.
     */
    private static int indexOf(class_332 frame, String kind, String text) {
        for (int index = 0; index < frame.draws.size(); index++) {
            if (frame.draws.get(index).kind().equals(kind) && (text == null || text.equals(frame.draws.get(index).text()))) {
                return index;
            }
        }
        return -1;
    }

    @Test
    void profileAndSortActionsReachTheServerAndShowItsAnswer() {
        // The last two arguments are zero-based box and slot, so 1 and 4 are later shown as box 2,
        // slot 5.
        play.pokemon("Bidoof", 399, 0, 3);
        openOrganizer(0);
        play.click(play.button("Profiles"), 0);
        play.click(PcClientGame.widgets(play.client.field_1755, class_342.class).getFirst(), 0);
        play.type("Main");
        play.click(play.button("Create"), 0);
        assertTrue(play.render().texts().contains("Profile Main created."));
        // Activates the new profile so the sort below uses it.
        play.click(play.buttons("Activate").getLast(), 0);

        play.click(play.button("Sort"), 0);
        play.click(play.button("Preview sort"), 0);
        List<String> texts = play.render().texts();
        assertTrue(texts.contains("Sort preview ready."));
        // The only Pokémon sits at box 0, slot 3, not where the sort puts it, so 1 of 1 moves.
        assertTrue(texts.contains("Moving 1 of 1 Pokémon"));
        play.click(play.button("Confirm"), 0);
        assertTrue(play.render().texts().contains("Your PC is sorted."));
    }

    @Test
    void editedCategoriesTakeShiniesAndLegendariesOnSortAndCapture() {
        Pokemon shiny = play.pokemon("Bidoof", 399, 0, 5);
        shiny.setShiny(true);
        Pokemon legendary = play.pokemon("Mewtwo", 150, 0, 6);
        // Adding the label makes this species count as legendary for the new category.
        legendary.getSpecies().getLabels().add("legendary");
        openOrganizer(0);
        play.click(play.button("Profiles"), 0);
        play.click(PcClientGame.widgets(play.client.field_1755, class_342.class).getFirst(), 0);
        play.type("Main");
        play.click(play.button("Create"), 0);
        play.click(play.buttons("Activate").getLast(), 0);
        play.click(play.buttons("Edit").getLast(), 0);
        play.click(play.button("+ Shiny"), 0);
        play.click(play.button("+ Legendary"), 0);
        play.click(play.button("Save"), 0);
        List<String> saved = play.render().texts();
        assertTrue(saved.containsAll(List.of("Profile Main saved.", "Shiny, boxes: 1", "Legendary, boxes: 1")));
        assertFalse(saved.contains(NOT_ENOUGH_BOXES));

        play.click(play.button("Sort"), 0);
        play.click(play.button("Preview sort"), 0);
        play.click(play.button("Confirm"), 0);
        PCStore pc = PokemonStorage.pc(play.player);
        // Categories fill boxes in their order: Shiny takes box 0, so the shiny lands at slot 0
        // there and the legendary at box 1, slot 0.
        assertSame(shiny, pc.get(new PCPosition(0, 0)));
        assertSame(legendary, pc.get(new PCPosition(1, 0)));
        Pokemon caught = new Pokemon(legendary.getSpecies());
        caught.setOwner(play.player);
        pc.add(caught);
        // Posting the capture event lets the organizer place the new legendary in the Legendary
        // box, after the one already at slot 0.
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(caught, play.player));
        assertSame(caught, pc.get(new PCPosition(1, 1)));

        // More shiny boxes than the PC's 30: the server's validation message shows in the editor.
        play.click(play.button("Profiles"), 0);
        // The second + button raises the Shiny box count from 1 to 31, one more than the PC's 30.
        for (int click = 0; click < 30; click++) {
            play.click(play.buttons("+").get(1), 0);
        }
        // Without this reset, this second save, coming right after the first, could meet the
        // player's rate limit.
        PcOrganizerRateLimiter.releasePlayer(play.player.method_5667()); // a moment after the first save
        play.click(play.button("Save"), 0);
        assertTrue(play.render().texts().containsAll(List.of("Shiny, boxes: 31", NOT_ENOUGH_BOXES)));
    }

    @Test
    void searchThenGoToOpensTheBoxWithTheHighlight() {
        play.pokemon("Bidoof", 399, 0, 0);
        play.pokemon("Pidgey", 16, 1, 4);
        // Right button 1 opens the organizer on its search page.
        PCGUI gui = openOrganizer(1);
        search("pidgey");
        // Name, level and location are joined by two spaces each.
        assertTrue(play.render().texts().contains("Pidgey  Lv. 1  box 2, slot 5"));
        play.click(play.button("Go to"), 0);

        assertSame(gui, play.client.field_1755);
        // getBox is zero-based: 1 is the box shown as box 2.
        assertEquals(1, gui.getStorage().getBox());
        BoxStorageSlot slot = play.slot(gui, 4);
        class_332 frame = play.render();
        // The highlight is a fill with this exact color, drawn 2 pixels left of and above the
        // slot's x and y.
        assertTrue(frame.draws.stream().anyMatch(draw -> draw.kind().equals("fill") && draw.color() == 0x90F4D35E
                && draw.x() == slot.method_46426() - 2 && draw.y() == slot.method_46427() - 2));
        assertTrue(frame.texts().contains("Found in box 2, slot 5"));
    }

    @Test
    void comparisonScreenShowsTwoPokemonOverItsBackground() {
        play.pokemon("Bidoof", 399, 0, 0);
        play.pokemon("Pidgey", 16, 0, 1);
        openOrganizer(1);
        // An empty query lists both Pokémon; each Details then Compare picks one, and Search goes
        // back to the list between the picks.
        search("");
        play.click(play.buttons("Details").get(0), 0);
        play.click(play.button("Compare"), 0);
        play.click(play.button("Search"), 0);
        play.click(play.buttons("Details").get(1), 0);
        play.click(play.button("Compare"), 0);

        assertInstanceOf(PcOrganizerComparisonScreen.class, play.client.field_1755);
        class_332 frame = play.render();
        assertTrue(frame.texts().contains("Bidoof") && frame.texts().contains("Pidgey"));
        // One type only: no " / -" after it.
        assertTrue(frame.texts().contains("Type: cobblemon.type.normal"));
        // The background fill must be drawn before the title, or the fill would cover it.
        assertTrue(indexOf(frame, "fill", null) < indexOf(frame, "text", "Compare Pokémon"));
        // The window is 360 high: below the back button's top, only the button itself is drawn.
        class_339 back = play.button("Back");
        // Each draw at or below the Back button's top must lie within its span from x to x plus
        // its width.
        assertTrue(frame.draws.stream().filter(draw -> draw.y() >= back.method_46427())
                .allMatch(draw -> draw.x() >= back.method_46426() && draw.x() < back.method_46426() + back.method_25368()));
    }

    @Test
    void exportIsWrittenUnderTheConfigFolder() throws IOException {
        play.pokemon("Bidoof", 399, 0, 0);
        openOrganizer(1);
        play.click(play.button("Export"), 0);
        // field_1697 is the client's run folder; exports go to config/cobblemon_qol_suite/exports
        // below it.
        Path exports = play.client.field_1697.toPath().resolve("config/cobblemon_qol_suite/exports");
        try (var files = Files.list(exports)) {
            // orElseThrow fails the test if no export file was written.
            Path file = files.findFirst().orElseThrow();
            assertTrue(Files.readString(file).contains("Bidoof"));
            // The chat line carries the export file's full path.
            assertEquals("Export saved to " + file, play.lastChat());
        }
    }

    @Test
    void loadingScreenDrawsItsTextOverTheBackground() {
        // With null, the loading screen shows until the server answers.
        PcOrganizerClientController.openFromPc(null);
        assertInstanceOf(PcOrganizerLoadingScreen.class, play.client.field_1755);
        class_332 frame = play.render();
        assertTrue(indexOf(frame, "fill", null) < indexOf(frame, "text", "Waiting for the server…"));
    }
}
