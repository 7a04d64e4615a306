/*
 * Checks the server's details and comparison answers for PC Pokémon. Each request payload goes
 * through the test game, and the answer comes back as the matching response payload. A known UUID
 * gives level and type data, with the type given as a translation key. An unknown UUID still gets
 * an answer: details repeat the requested id with the "unavailable" feedback key, and a comparison
 * leaves the missing side's id null with its own "unavailable" key. A successful comparison
 * carries an empty feedback key.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.details;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import org.junit.jupiter.api.Test;

class PcOrganizerDetailsServiceTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	@Test
	void detailsAndComparisonDescribePcPokemon() {
		Pokemon charmander = game.pokemon("Charmander", 4, 0, 0);
		// A primary type named fire comes back as the key cobblemon.type.fire, so details report
		// the type key rather than its display text.
		charmander.getSpecies().setPrimaryType(new ElementalType("fire", 0, 0));
		charmander.setLevel(12);
		Pokemon squirtle = game.pokemon("Squirtle", 7, 0, 1);
		PcOrganizerDetailsPayload request = new PcOrganizerDetailsPayload();
		// The same request object is reused for the second call, with only the UUID changed.
		request.pokemonId = charmander.getUuid();
		PcOrganizerPokemonDetails details = game.send(request, PcOrganizerDetailsResponsePayload.class).details;
		assertEquals(12, details.level);
		assertEquals("cobblemon.type.fire", details.primaryType);
		request.pokemonId = UUID.randomUUID();
		PcOrganizerPokemonDetails missing = game.send(request, PcOrganizerDetailsResponsePayload.class).details;
		// Even for a UUID that matches nothing, the details carry the requested id back, so the
		// client can tell which request was answered.
		assertEquals(request.pokemonId, missing.pokemonId);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.details.message.unavailable", missing.feedbackTranslationKey);

		PcOrganizerComparisonPayload compare = new PcOrganizerComparisonPayload();
		compare.leftPokemonId = charmander.getUuid();
		compare.rightPokemonId = squirtle.getUuid();
		PcOrganizerComparisonResponsePayload response = game.send(compare, PcOrganizerComparisonResponsePayload.class);
		assertEquals(squirtle.getUuid(), response.right.pokemonId);
		// An empty key, not null, marks a comparison that found both Pokémon.
		assertEquals("", response.feedbackTranslationKey);
		compare.rightPokemonId = UUID.randomUUID();
		response = game.send(compare, PcOrganizerComparisonResponsePayload.class);
		// For the unknown right-hand Pokémon, the right side has a null id instead of echoing the
		// request.
		assertNull(response.right.pokemonId);
		assertEquals("text.cobblemon_qol_suite.pc_organizer.compare.message.unavailable", response.feedbackTranslationKey);
	}
}
