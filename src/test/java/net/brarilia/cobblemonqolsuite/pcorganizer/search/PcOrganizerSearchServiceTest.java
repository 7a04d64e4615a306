/*
 * Checks the server's PC search. The results are sorted, split into pages, and can be limited to
 * protected Pokémon. The search helper fixes sorting by level, highest first, with 2 results per
 * page and page numbers that start at 0. Protection is switched with a separate toggle payload,
 * and the next search sees the change. The server also keeps a search session under the player and
 * the response's sessionId, holding all matching ids.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionTogglePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import org.junit.jupiter.api.Test;

class PcOrganizerSearchServiceTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	private PcOrganizerSearchResponse search(String text, int page, boolean protectedOnly) {
		PcOrganizerSearchPayload request = new PcOrganizerSearchPayload();
		request.query.text = text;
		request.query.sortBy = "level";
		request.query.descending = true;
		request.query.pageSize = 2;
		request.query.page = page;
		request.query.protectedOnly = protectedOnly;
		return game.send(request, PcOrganizerSearchResponsePayload.class).response;
	}

	@Test
	void searchPagesTheSortedMatchesAndFiltersProtectedOnes() {
		for (int level = 1; level <= 5; level++) {
			// Five Pidgeys at slots 1 to 5, with levels 10, 20, 30, 40 and 50.
			game.pokemon("Pidgey", 16, 0, level).setLevel(level * 10);
		}
		game.pokemon("Rattata", 19, 1, 0);
		// Page 1 is the second page. Sorted highest first, the levels split as 50, 40 | 30, 20 |
		// 10.
		PcOrganizerSearchResponse second = search("pidgey", 1, false);
		assertEquals(5, second.totalResults);
		// 5 results at 2 per page round up to 3 pages.
		assertEquals(3, second.totalPages);
		assertEquals(List.of(30, 20), second.results.stream().map(result -> result.level).toList());

		PcOrganizerProtectionTogglePayload toggle = new PcOrganizerProtectionTogglePayload();
		// Protects the level 30 Pidgey, the first result on page 1.
		toggle.pokemonId = second.results.getFirst().pokemonId;
		game.send(toggle, PcOrganizerProtectionStatePayload.class);
		// An empty query matches every Pokémon, so only the protection filter narrows the results,
		// down to that one Pidgey.
		PcOrganizerSearchResponse protectedOnly = search("", 0, true);
		assertEquals(List.of(toggle.pokemonId), protectedOnly.results.stream().map(result -> result.pokemonId).toList());
		// The stored session holds the same filtered ids the response shows.
		assertEquals(List.of(toggle.pokemonId), PcOrganizerSearchService.session(game.player.method_5667(), protectedOnly.sessionId).matchingPokemonIds);
	}
}
