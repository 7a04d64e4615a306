/*
 * Plays the PC organizer through Cobblemon's real PC screen. On opening, the screen gains toolbar
 * and bookmark widgets and draws the extended base. The tests cover bookmarks and locks,
 * favourites and protection, configurable tooltips, group moves, the held-items panel, the
 * comparison overlay, highlight colours, sort preview and filter completion with a match grid
 * across boxes. Each test places Pokemon, opens the PC, drives input through PcClientGame, and
 * checks the frame's draws and texts, client stores and the server PC. The game is stopped after
 * each test.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.FilterWidget;
import com.cobblemon.mod.common.client.gui.pc.IconButton;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.List;

import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightServerPalette;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPokemonProtectionService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The PC organizer on Cobblemon's PC screen, with its mixins applied, played through the started game. */
class PcOrganizerPcScreenTest {
    private final PcClientGame play = new PcClientGame();

    @AfterEach
    void tearDown() {
        play.game.stop();
    }

    private static boolean drew(class_332 frame, String text) {
        // Texture blits record their texture id as text, so this helper checks both drawn strings
        // and drawn textures.
        return frame.draws.stream().anyMatch(draw -> text.equals(draw.text()));
    }

    @Test
    void openingThePcAddsTheToolbarButtonsAndBookmarkTabs() {
        PCGUI gui = play.openPc();
        // One PC opening adds 4 bookmark toggles, 5 bookmark tabs and 6 chrome buttons.
        assertEquals(4, PcClientGame.widgets(gui, PcOrganizerBookmarkToggleButton.class).size());
        assertEquals(5, PcClientGame.widgets(gui, PcOrganizerBookmarkTabButton.class).size());
        assertEquals(6, PcClientGame.widgets(gui, PcOrganizerChromeButton.class).size());
        // The icon redirects: the organizer's options icon, and the filter box's icon hidden.
        IconButton options = PcClientGame.widgets(gui, IconButton.class).getFirst();
        assertEquals("cobblemon_qol_suite:textures/gui/pc/pc_icon_options.png", options.getResource().toString());
        assertTrue(drew(play.render(), "cobblemon_qol_suite:textures/gui/pc/transparent.png"));
    }

    @Test
    void theOrganizerDrawsTheExtendedBaseAtItsFullHeight() {
        PCGUI gui = play.openPc();
        // The top of the PC is centred using a base 205 high, while the extended texture spans 230
        // from that same top, so the extra 25 hang below.
        int top = (gui.field_22790 - 205) / 2;
        assertTrue(play.render().draws.stream().anyMatch(draw -> draw.kind().equals("blit") && draw.y() == top
                && draw.y2() == top + 230 && draw.text().equals("cobblemon_qol_suite:textures/gui/pc/pc_base_extended.png")));
        // With the organizer feature off, a newly opened PC draws Cobblemon's own base texture.
        CobblemonQoLConfig.global.features.pcOrganizer = false;
        play.openPc();
        assertTrue(drew(play.render(), "cobblemon:textures/gui/pc/pc_base.png"));
    }

    @Test
    void bookmarkLockFavouriteAndProtection() {
        Pokemon bidoof = play.pokemon("Bidoof", 399, 0, 0);
        PCGUI gui = play.openPc();
        List<PcOrganizerBookmarkToggleButton> toggles = PcClientGame.widgets(gui, PcOrganizerBookmarkToggleButton.class);
        // The third toggle bookmarks the current box; the chat message counts boxes from one, so
        // box 0 is reported as box 1.
        play.click(toggles.get(2), 0);
        assertEquals("Bookmarked box 1 (Box 1)", play.lastChat());
        play.render();
        // The tab's visibility is checked after a frame, since it updates during rendering.
        assertTrue(PcClientGame.widgets(gui, PcOrganizerBookmarkTabButton.class).getFirst().field_22764);
        // A second click removes the bookmark, so the lock checks start from an unbookmarked box.
        play.click(toggles.get(2), 0);

        // The lock goes to the server as PC context.
        play.click(toggles.get(3), 0);
        PcOrganizerSavedData data = PcOrganizerSavedData.get(play.game.server());
        // The server stores the lock one-based as well: box 0 appears as 1.
        assertEquals(List.of(1), List.copyOf(data.getLockedBoxes(play.player.method_5667(), 30)));
        play.click(toggles.get(3), 0);
        assertTrue(data.getLockedBoxes(play.player.method_5667(), 30).isEmpty());

        BoxStorageSlot slot = play.slot(gui, 0);
        // Middle click (button 2) favourites the Pokemon. With left shift held, it protects the
        // Pokemon instead, which is checked both on the server and in the client's state.
        play.click(slot, 2);
        assertTrue(PcOrganizerNativeFavoritesStore.isFavorite(bidoof.getUuid()));
        play.hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        play.click(slot, 2);
        play.hold(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertTrue(PcOrganizerPokemonProtectionService.isProtected(play.player, bidoof.getUuid()));
        assertTrue(PcOrganizerProtectedPokemonClientState.isProtected(bidoof.getUuid()));
    }

    @Test
    void slotTooltipShowsTheSummaryAsConfigured() {
        // Friendship is turned off, so its line must be missing while the other summary lines
        // still appear.
        CobblemonQoLConfig.pc.tooltips.friendship = false;
        play.pokemon("Bidoof", 399, 0, 0);
        PCGUI gui = play.openPc();
        BoxStorageSlot slot = play.slot(gui, 0);
        play.click(slot.method_46426() + 30, slot.method_46427(), 1);
        play.click(slot, 1);
        List<String> texts = play.render().texts();
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Bidoof Lv. 1")));
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Fullness:")));
        assertFalse(texts.stream().anyMatch(text -> text.startsWith("Friendship:")));
    }

    @Test
    void multiSelectedPokemonMoveAsAGroupWhenTheServerAgrees() {
        Pokemon first = play.pokemon("Bidoof", 399, 0, 0);
        Pokemon second = play.pokemon("Bidoof", 399, 0, 1);
        PCGUI gui = play.openPc();
        play.hold(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // Ctrl with left click selects slots 0 and 1. A plain left click on slot 10 then drops the
        // group in order, so 0 goes to 10 and 1 goes to 11.
        play.click(play.slot(gui, 0), 0);
        play.click(play.slot(gui, 1), 0);
        play.hold(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        play.click(play.slot(gui, 10), 0);

        PCStore pc = PokemonStorage.pc(play.player);
        assertSame(first, pc.get(new PCPosition(0, 10)));
        assertSame(second, pc.get(new PCPosition(0, 11)));
        // The server reports the move count on the action bar.
        assertTrue(play.client.field_1724.getActionBarMessages().getLast().getString().endsWith("Moved 2 Pokémon."));
    }

    @Test
    void heldItemsOverlayGivesTakesAndReturnsTheCursorItem() {
        Pokemon bidoof = play.pokemon("Bidoof", 399, 0, 0);
        play.player.method_31548().field_7547.set(0, new class_1799(class_1802.field_8407));
        PCGUI gui = play.openPc();
        // The first toggle opens the held-items panel.
        play.click(PcClientGame.widgets(gui, PcOrganizerBookmarkToggleButton.class).getFirst(), 0);
        try {
            // The panel sits under the (taller) PC base; its hotbar row is 62 below the panel top.
            int panelTop = (gui.field_22790 - 205) / 2 + 230;
            // x is the PC's left edge (176 wide, centred) minus 3, plus 8 to the first hotbar
            // cell, plus 4 to land inside it. The click picks up the paper from hotbar slot 0 onto
            // the cursor.
            play.click((gui.field_22789 - 176) / 2 - 3 + 8 + 4, panelTop + 62 + 4, 0);
            assertEquals("minecraft:paper", PcOrganizerClientController.heldItemState().cursorItemId);

            // A right click on the slot gives the cursor item to the Pokemon; a second right click
            // takes it back onto the cursor.
            play.click(play.slot(gui, 0), 1);
            assertSame(class_1802.field_8407, bidoof.getHeldItem$common().method_7909());
            play.click(play.slot(gui, 0), 1);
            assertTrue(bidoof.getHeldItem$common().method_7960());

            play.game.tick();
            // Ticks on both sides of Escape let the close reach the server, which puts the cursor
            // item back in hotbar slot 0.
            play.press(GLFW.GLFW_KEY_ESCAPE);
            play.game.tick();
            assertSame(class_1802.field_8407, play.player.method_31548().field_7547.get(0).method_7909());
        } finally {
            // Runs even if an assertion fails, so the overlay's state does not carry into later
            // tests.
            PcOrganizerClientController.toggleHeldOverlay(false);
        }
    }

    @Test
    void leavingWithAHeldItemsSessionEndsItOnTheClient() {
        play.player.method_31548().field_7547.set(0, new class_1799(class_1802.field_8407));
        PCGUI gui = play.openPc();
        play.click(PcClientGame.widgets(gui, PcOrganizerBookmarkToggleButton.class).getFirst(), 0);
        // The same hotbar coordinates as in the test above, picking the paper onto the cursor.
        play.click((gui.field_22789 - 176) / 2 - 3 + 8 + 4, (gui.field_22790 - 205) / 2 + 230 + 62 + 4, 0);
        assertEquals("minecraft:paper", PcOrganizerClientController.heldItemState().cursorItemId);
        play.game.tick();
        // Disconnecting between ticks must close the overlay on the client.
        play.game.disconnect(play.player);
        play.game.tick();
        assertFalse(PcOrganizerHeldItemsClientOverlay.isOpen());
    }

    @Test
    void comparisonOverlayShowsBothPokemon() {
        play.pokemon("Bidoof", 399, 0, 0);
        play.pokemon("Pidgey", 16, 0, 1);
        PCGUI gui = play.openPc();
        play.hold(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // Ctrl with middle click on two slots: the first becomes the reference and the second the
        // candidate.
        play.click(play.slot(gui, 0), 2);
        play.click(play.slot(gui, 1), 2);
        play.hold(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        List<String> texts = play.render().texts();
        assertTrue(texts.containsAll(List.of("Reference", "Candidate", "Bidoof", "Pidgey")));
    }

    @Test
    void boxHighlightGlowsInThePaletteColour() {
        play.pokemon("Bidoof", 399, 0, 0).setShiny(true);
        PCGUI gui = play.openPc();
        // Only the low 24 bits are compared, because the fill colour also carries alpha.
        int shiny = PcBoxHighlightServerPalette.received().shinyRgb();
        BoxStorageSlot slot = play.slot(gui, 0);
        assertTrue(play.render().draws.stream().anyMatch(draw -> draw.kind().equals("fill")
                && draw.x() == slot.method_46426() && draw.y() == slot.method_46427() && (draw.color() & 0xFFFFFF) == shiny));
    }

    @Test
    void toolbarSortPreviewsThenSortsTheBox() {
        Pokemon pidgey = play.pokemon("Pidgey", 16, 0, 0);
        Pokemon bidoof = play.pokemon("Bidoof", 399, 0, 1);
        PCGUI gui = play.openPc();
        // The first Sort click only previews: it shows the count 2 and leaves Pidgey in slot 0.
        // The second click applies the sort, and Bidoof (dex 399) comes before Pidgey (dex 16), as
        // the checks below show.
        play.click(play.button("Sort"), 0);
        assertTrue(play.render().texts().contains("2"));
        assertSame(pidgey, PokemonStorage.pc(play.player).get(new PCPosition(0, 0)));
        play.click(play.button("Sort"), 0);
        assertSame(bidoof, PokemonStorage.pc(play.player).get(new PCPosition(0, 0)));
        assertTrue(play.render().texts().contains("Box sorted: 2 Pokémon moved."));
    }

    @Test
    void filterTagsCompleteAndTheGridOpensAMatchInAnotherBox() {
        play.pokemon("Bidoof", 399, 0, 0);
        play.pokemon("Pidgey", 16, 1, 3).setShiny(true);
        PCGUI gui = play.openPc();
        FilterWidget filter = PcClientGame.widgets(gui, FilterWidget.class).getFirst();
        play.click(filter.method_46426() + 20, filter.method_46427() + 2, 0);
        // After "is:sh", Tab completes the tag to "is:shiny " with a trailing space, and the plain
        // Bidoof in slot 0 stops rendering because it does not match.
        play.type("is:sh");
        play.render();
        play.press(GLFW.GLFW_KEY_TAB);
        assertEquals("is:shiny ", filter.method_1882());
        assertFalse(play.slot(gui, 0).shouldRender());

        play.render();
        // Enter opens the grid of matches across all boxes. Its only match is the shiny Pidgey at
        // box 1, slot 3. Clicking the grid's first cell switches to that box and selects that
        // position.
        play.press(GLFW.GLFW_KEY_ENTER);
        assertTrue(play.render().texts().contains("Matches in all boxes: 1"));
        play.click(play.slot(gui, 0), 0);
        assertEquals(1, gui.getStorage().getBox());
        assertEquals(new PCPosition(1, 3), gui.getStorage().getSelectedPosition());
    }
}
