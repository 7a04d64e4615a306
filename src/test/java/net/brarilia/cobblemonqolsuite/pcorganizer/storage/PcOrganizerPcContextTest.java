/*
 * Tests the organizer's per-player PC context on the server. It covers toggling a Pokémon's
 * protection, refusing to release a protected one, remembering the last viewed box and the locked
 * boxes, and writing all of it to NBT and reading it back. Each instance builds its own
 * PcOrganizerTestGame, so requests pass through the payload codecs and replies are read from the
 * list the bridge fills. The toggle helper wraps that round trip for one protection toggle.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionTogglePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerServerReceivers;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerTemplateFactory;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.minecraft.class_2487;
import net.minecraft.class_2588;
import org.junit.jupiter.api.Test;

class PcOrganizerPcContextTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	/**
	 * Sends a protection toggle for the given id through the codec path. The game releases the
	 * rate limiter before each send, so back-to-back calls to this helper are never rate limited.
	 */
	private PcOrganizerProtectionStatePayload toggle(UUID pokemonId) {
		PcOrganizerProtectionTogglePayload toggle = new PcOrganizerProtectionTogglePayload();
		toggle.pokemonId = pokemonId;
		return game.send(toggle, PcOrganizerProtectionStatePayload.class);
	}

	@Test
	void protectedPokemonCannotBeReleasedAndOnlyPcPokemonToggle() {
		Pokemon pokemon = game.pokemon("Mew", 151, 0, 0);
		assertTrue(toggle(pokemon.getUuid()).protectedPokemon);
		// Calling the service directly right after a toggle skips the limiter release that send
		// performs. This second toggle inside the window is therefore refused with the
		// rate_limited key, and the Pokémon stays protected.
		PcOrganizerProtectionStatePayload limited = PcOrganizerPokemonProtectionService.toggle(game.player, pokemon.getUuid());
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.rate_limited", limited.feedbackTranslationKey);
		assertTrue(limited.protectedPokemon);
		// True means the release was refused. The refusal also posts a chat message, whose
		// translation key is checked next.
		assertTrue(PcOrganizerPokemonProtectionService.rejectProtectedRelease(game.player, pokemon.getUuid()));
		assertEquals("text.cobblemon_qol_suite.pc_organizer.protection.message.release_blocked",
				((class_2588) game.player.getChatMessages().getLast().method_10851()).method_11022());
		// A random id matches no Pokémon in the player's PC, so the toggle reports the unavailable
		// key and not protected.
		PcOrganizerProtectionStatePayload outside = toggle(UUID.randomUUID());
		assertFalse(outside.protectedPokemon);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.protection.message.unavailable", outside.feedbackTranslationKey);
		// Toggling the same Pokémon a second time clears protection, after which its release is no
		// longer rejected.
		assertFalse(toggle(pokemon.getUuid()).protectedPokemon);
		assertFalse(PcOrganizerPokemonProtectionService.rejectProtectedRelease(game.player, pokemon.getUuid()));
	}

	@Test
	void pcContextIsSavedAndReturnedAndEverythingSurvivesAnNbtRoundTrip() {
		Pokemon pokemon = game.pokemon("Mew", 151, 0, 0);
		toggle(pokemon.getUuid());
		// Received directly rather than through send, so no reply is read. The locked list 9, 3,
		// 99 comes back as 3, 9, which shows the boxes are sorted and the out-of-range 99 is
		// dropped.
		PcOrganizerServerReceivers.receive(game.player, new PcOrganizerPcContextPayload(7, List.of(9, 3, 99)));
		// With the trailing true, the 0 and the empty list do not overwrite what was saved. The
		// reply still shows box 7, locks 3 and 9, and the protected id.
		PcOrganizerPcContextStatePayload state = game.send(new PcOrganizerPcContextPayload(0, List.of(), true), PcOrganizerPcContextStatePayload.class);
		assertEquals(7, state.lastViewedBox);
		assertEquals(List.of(3, 9), state.lockedBoxes);
		assertEquals(List.of(pokemon.getUuid()), state.protectedPokemonIds);

		// A profile and a managed-Pokémon entry are added so the round trip covers profiles and
		// managed state as well as the PC context.
		PcOrganizerSavedData data = PcOrganizerSavedData.get(game.server);
		// Passing true makes "Main" the active profile, which is the name the loaded copy's
		// activeProfile must report.
		data.getOrCreate(game.player.method_5667()).addProfile(PcOrganizerTemplateFactory.createMinimalStorageTemplate("Main"), true);
		ManagedPokemonState managed = new ManagedPokemonState();
		managed.pokemonId = pokemon.getUuid();
		managed.category = PcOrganizerCategory.SHINY;
		managed.organizerManaged = true;
		data.getManagedPokemon(game.player.method_5667()).put(managed.pokemonId, managed);
		// Writes the whole saved data into a fresh compound and loads a new instance from it. The
		// loaded copy must give back the same box, locks, protection, active profile and category,
		// each read for the player's UUID with 30 as the box count.
		class_2487 nbt = data.method_75(new class_2487(), null);
		PcOrganizerSavedData loaded = PcOrganizerSavedData.load(nbt, null);
		assertEquals(7, loaded.getLastViewedBox(game.player.method_5667(), 30));
		assertEquals(Set.of(3, 9), loaded.getLockedBoxes(game.player.method_5667(), 30));
		assertTrue(loaded.isPokemonProtected(game.player.method_5667(), pokemon.getUuid()));
		assertEquals("Main", loaded.getOrCreate(game.player.method_5667()).activeProfile().name);
		assertEquals(PcOrganizerCategory.SHINY, loaded.getManagedPokemon(game.player.method_5667()).get(pokemon.getUuid()).category);
	}
}
