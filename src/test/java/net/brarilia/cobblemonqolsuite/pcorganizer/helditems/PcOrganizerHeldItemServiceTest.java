/*
 * Checks the held-item overlay's server side, where a session cursor carries items between the
 * player's inventory and a PC Pokémon. Opening gives a state with a sessionId and a cursorVersion.
 * Each later click or Pokémon action must send that session and the current version, and the
 * server answers with the new state. A request with an outdated version is refused with a
 * stale_request key, and the session and version stay unchanged. The steps must run in order,
 * because each one uses the cursor and the version left by the one before.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.helditems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldInventoryClickPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldOpenPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldPokemonActionPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldReturnCursorPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import net.minecraft.class_1799;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class PcOrganizerHeldItemServiceTest {
	/**
	 * Static, so the item is registered once for the class rather than for each test instance.
	 */
	private static final class_1792 BERRY = class_2378.method_10230(class_7923.field_41178,
			class_2960.method_60655("cobblemon", "oran_berry"), new class_1792());
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	/**
	 * The version is a separate argument so the test can send an outdated one on purpose.
	 */
	private PcOrganizerHeldItemState click(PcOrganizerHeldItemState state, int slot, int version) {
		PcOrganizerHeldInventoryClickPayload click = new PcOrganizerHeldInventoryClickPayload();
		click.sessionId = state.sessionId;
		click.expectedVersion = version;
		click.inventorySlot = slot;
		return game.send(click, PcOrganizerHeldStatePayload.class).state;
	}

	private PcOrganizerHeldItemState onPokemon(PcOrganizerHeldItemState state, Pokemon pokemon, PcOrganizerHeldItemAction action) {
		PcOrganizerHeldPokemonActionPayload request = new PcOrganizerHeldPokemonActionPayload();
		request.sessionId = state.sessionId;
		request.expectedVersion = state.cursorVersion;
		// Fixed at 2 and 4, one more than the zero-based box 1 and slot 3 where the test puts
		// Snorlax. The pokemonId is sent as well.
		request.box = 2;
		request.slot = 4;
		request.pokemonId = pokemon.getUuid();
		request.action = action;
		return game.send(request, PcOrganizerHeldStatePayload.class).state;
	}

	@Test
	void cursorCarriesItemsBetweenInventoryAndPokemon() {
		Pokemon pokemon = game.pokemon("Snorlax", 143, 1, 3);
		// Three berries go into slot 5 of field_7547 before the overlay opens.
		game.player.method_31548().field_7547.set(5, new class_1799(BERRY, 3));
		PcOrganizerHeldItemState state = game.send(new PcOrganizerHeldOpenPayload(), PcOrganizerHeldStatePayload.class).state;
		assertTrue(state.overlayOpen);

		// Clicking the slot picks up the whole stack: the cursor holds 3 and the slot is left
		// empty.
		state = click(state, 5, state.cursorVersion);
		assertEquals(3, state.cursorItemCount);
		assertTrue(game.player.method_31548().field_7547.get(5).method_7960());
		// A version one below the current one is refused without changing the state.
		PcOrganizerHeldItemState stale = click(state, 5, state.cursorVersion - 1);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.held_items.message.stale_request", stale.feedbackTranslationKey);
		assertEquals(state.sessionId, stale.sessionId);
		assertEquals(state.cursorVersion, stale.cursorVersion);

		// Using the cursor on the Pokémon gives it one berry, so the cursor goes from 3 to 2.
		state = onPokemon(state, pokemon, PcOrganizerHeldItemAction.USE_CURSOR_ON_POKEMON);
		assertEquals(1, pokemon.heldItem().method_7947());
		assertEquals(2, state.cursorItemCount);
		// Taking from the Pokémon is refused while the cursor still holds items.
		assertEquals("text.cobblemon_qol_suite.pc_organizer.held_items.message.cursor_not_empty",
				onPokemon(state, pokemon, PcOrganizerHeldItemAction.TAKE_FROM_POKEMON).feedbackTranslationKey);

		PcOrganizerHeldReturnCursorPayload returnCursor = new PcOrganizerHeldReturnCursorPayload();
		returnCursor.sessionId = state.sessionId;
		state = game.send(returnCursor, PcOrganizerHeldStatePayload.class).state;
		assertFalse(state.hasCursorItem);
		// The 2 remaining berries land in slot 0 of field_7547, not back in slot 5.
		assertEquals(2, game.player.method_31548().field_7547.get(0).method_7947());

		// With the cursor empty, taking the berry works: the cursor holds 1 and the Pokémon holds
		// nothing.
		state = onPokemon(state, pokemon, PcOrganizerHeldItemAction.TAKE_FROM_POKEMON);
		assertEquals(1, state.cursorItemCount);
		assertTrue(pokemon.heldItem().method_7960());
	}
}
