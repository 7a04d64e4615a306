/*
 * Checks the full-PC sort, which always runs as a preview first, and the sort of a single box. The
 * preview helper activates a profile and asks for a preview with locked boxes. The server returns
 * a preview id and the planned moves, with boxes and slots counted from 1. Confirming with that id
 * makes the planned moves. A cancelled id, or a PC that changed after the preview, makes the
 * confirm fail with its own feedback key and leaves the Pokémon where they are. The single-box
 * sort orders one box by species and is refused when that box is locked.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCancelSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerConfirmSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPreviewSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStateSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategoryRule;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerTemplateFactory;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import org.junit.jupiter.api.Test;

class PcOrganizerSortServiceTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();
	/**
	 * Saved data for this game's server, shared by the helper and the tests to set managed state
	 * and profiles.
	 */
	private final PcOrganizerSavedData data = PcOrganizerSavedData.get(game.server);

	/**
	 * Active profile: shinies in box 1, the rest in storage; box 5 is locked.
	 */
	private PcOrganizerSortPreview preview() {
		PcOrganizerProfile profile = PcOrganizerTemplateFactory.createMinimalStorageTemplate("Main");
		// Shiny takes one box ahead of the template's storage category.
		profile.categories.addFirst(new PcOrganizerCategoryRule(PcOrganizerCategory.SHINY, 1));
		data.getOrCreate(game.player.method_5667()).addProfile(profile, true);
		PcOrganizerPreviewSortPayload request = new PcOrganizerPreviewSortPayload();
		// Locks count from 1, so 5 covers box index 4, where the test puts Onix.
		request.lockedBoxes = List.of(5);
		PcOrganizerStateSnapshot snapshot = game.send(request, PcOrganizerStatePayload.class).snapshot;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.preview_generated", snapshot.feedbackTranslationKey);
		return snapshot.sortPreview;
	}

	private PcOrganizerStateSnapshot confirm(UUID previewId) {
		PcOrganizerConfirmSortPayload confirm = new PcOrganizerConfirmSortPayload();
		confirm.previewId = previewId;
		return game.send(confirm, PcOrganizerStatePayload.class).snapshot;
	}

	@Test
	void confirmedSortMovesEveryPokemonWhereThePreviewSaid() {
		Pokemon shiny = game.pokemon("Zubat", 41, 3, 7);
		shiny.setShiny(true);
		game.pokemon("Rattata", 19, 0, 4);
		game.pokemon("Abra", 63, 1, 9);
		Pokemon locked = game.pokemon("Onix", 95, 4, 0);
		ManagedPokemonState lockedState = new ManagedPokemonState();
		lockedState.pokemonId = locked.getUuid();
		lockedState.organizerManaged = true;
		// Onix is marked as managed by the organizer, yet it sits in the locked box.
		data.getManagedPokemon(game.player.method_5667()).put(locked.getUuid(), lockedState);

		PcOrganizerSortPreview preview = preview();
		assertTrue(preview.readyToConfirm);
		// Only Zubat, Rattata and Abra are counted: Onix in the locked box is left out.
		assertEquals(3, preview.totalPokemon);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.sort_completed", confirm(preview.previewId).feedbackTranslationKey);
		for (PcOrganizerSortPreview.Move move : preview.moves) {
			// Each planned move's toBox and toSlot are one more than the PC position where that
			// Pokémon is found after confirming.
			assertEquals(move.pokemonId, game.pc().get(new PCPosition(move.toBox - 1, move.toSlot - 1)).getUuid());
		}
		assertEquals(new PCPosition(0, 0), shiny.getStoreCoordinates().get().getPosition());
		// With the single shiny box at index 0, Abra ends in the first slot of box index 1.
		assertEquals("cobblemon:abra", game.pc().get(new PCPosition(1, 0)).getSpecies().getResourceIdentifier().toString());
		assertEquals(locked, game.pc().get(new PCPosition(4, 0)));
		// The sort leaves both Onix and its managed record as they were.
		assertNotNull(data.getManagedPokemon(game.player.method_5667()).get(locked.getUuid()));
	}

	@Test
	void cancelledAndStalePreviewsAreRefused() {
		game.pokemon("Rattata", 19, 0, 4);
		PcOrganizerSortPreview cancelled = preview();
		PcOrganizerCancelSortPayload cancel = new PcOrganizerCancelSortPayload();
		cancel.previewId = cancelled.previewId;
		PcOrganizerStateSnapshot afterCancel = game.send(cancel, PcOrganizerStatePayload.class).snapshot;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.sort_cancelled", afterCancel.feedbackTranslationKey);
		// Cancelling also removes the preview from the state snapshot.
		assertNull(afterCancel.sortPreview);
		// A cancelled preview's id can't be confirmed afterwards.
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.stale_preview_rejected", confirm(cancelled.previewId).feedbackTranslationKey);

		PcOrganizerSortPreview stale = preview();
		// Adding a Pokémon after the preview makes its plan out of date.
		game.pokemon("Abra", 63, 1, 9);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.pc_changed_before_confirmation", confirm(stale.previewId).feedbackTranslationKey);
		// The refused confirm left Rattata at box index 0, slot 4.
		assertEquals(new PCPosition(0, 4), game.pc().get(new PCPosition(0, 4)).getStoreCoordinates().get().getPosition());
	}

	@Test
	void currentBoxSortOrdersOneBoxByName() {
		game.pokemon("Zubat", 41, 2, 3);
		game.pokemon("Abra", 63, 2, 20);
		game.pokemon("Mew", 151, 2, 8);
		Pokemon elsewhere = game.pokemon("Aron", 304, 3, 5);
		PcOrganizerCurrentBoxSortPayload request = new PcOrganizerCurrentBoxSortPayload();
		request.boxIndex = 2;
		// Sorts only box index 2, whose Pokémon sit at slots 3, 20 and 8.
		PcOrganizerCurrentBoxSortResult result = game.send(request, PcOrganizerCurrentBoxSortResultPayload.class).result;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.sorted", result.feedbackTranslationKey);
		// The single feedback argument is the count of sorted Pokémon, given as text.
		assertEquals(List.of("3"), result.feedbackArguments);
		// The three Pokémon move to slots 0 to 2, in order of showdownId: abra, mew, zubat.
		assertEquals(List.of("abra", "mew", "zubat"), List.of(0, 1, 2).stream()
				.map(slot -> game.pc().get(new PCPosition(2, slot)).getSpecies().showdownId()).toList());
		assertEquals(new PCPosition(3, 5), elsewhere.getStoreCoordinates().get().getPosition());
		// Lock 3 counts from 1 and so covers box index 2, the box being sorted, and the request is
		// refused.
		request.lockedBoxes = List.of(3);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.box_locked",
				game.send(request, PcOrganizerCurrentBoxSortResultPayload.class).result.feedbackTranslationKey);
	}
}
