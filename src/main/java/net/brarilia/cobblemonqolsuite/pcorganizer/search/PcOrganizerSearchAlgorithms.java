/*
 * Stateless helpers for PC searches and the current-box sort. matchesBaseQuery filters views,
 * comparator orders the hits, and orderedIds, totalPages and page turn a sorted list into ids and
 * pages. None of them sanitizes the query. totalPages and page need the positive page size that
 * sanitize guarantees. Descending order is not applied here; the caller reverses the comparator
 * itself.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcPokemonView;

/**
 * Matching, ordering and paging of PC searches.
 */
public final class PcOrganizerSearchAlgorithms {
	private PcOrganizerSearchAlgorithms() {
	}

	/**
	 * Every word of the text must be found, ignoring case, in one of the Pokémon's names, form,
	 * nature, ability, held item, trainer, moves, aspects or labels. The words shiny, alpha,
	 * legendary, mythical, ultrabeast, paradox, protected and hidden also match Pokémon with that
	 * trait.
	 */
	public static boolean matchesBaseQuery(PcOrganizerSearchQuery query, PcOrganizerPcPokemonView view) {
		if (query == null || query.text == null || query.text.isBlank()) {
			return true;
		}
		// Built once per call and reused for every query word. The single fields may be null and
		// are skipped at match time. moves, aspects and labels must not be null, because addAll
		// would throw.
		List<String> haystack = new ArrayList<>(Arrays.asList(view.speciesName, view.nickname, view.displayName, view.formName,
				view.nature, view.effectiveNature, view.ability, view.heldItemName, view.originalTrainerName, view.pokeBall));
		haystack.addAll(view.moves);
		haystack.addAll(view.aspects);
		haystack.addAll(view.labels);
		// The text is lowercased with the root locale and split on runs of whitespace. Text with
		// leading whitespace yields an empty first word, which every non-null field contains.
		// Example: "alpha thunder" passes only when alpha matches (as a trait or as text) and
		// thunder appears in some field, such as a move named Thunderbolt.
		for (String word : query.text.toLowerCase(Locale.ROOT).split("\\s+")) {
			boolean trait = switch (word) {
				case "shiny" -> view.shiny;
				case "alpha" -> view.alpha;
				case "legendary" -> view.legendary;
				case "mythical" -> view.mythical;
				case "ultrabeast" -> view.ultraBeast;
				case "paradox" -> view.paradox;
				case "protected" -> view.protectedPokemon;
				case "hidden" -> view.hiddenAbility;
				default -> false;
			};
			// A trait word also passes on text, so a nickname containing shiny matches the word
			// shiny even for a Pokémon that is not shiny. The first word that matches nothing ends
			// the check with false.
			if (!trait && haystack.stream().noneMatch(value -> value != null && value.toLowerCase(Locale.ROOT).contains(word))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Ascending order of the query's sort key; "box" is PC order.
	 */
	public static Comparator<PcOrganizerSearchResult> comparator(PcOrganizerSearchQuery query) {
		// Ties within a box are broken by slot, so distinct PC positions never compare equal.
		Comparator<PcOrganizerSearchResult> pcOrder = Comparator.comparingInt((PcOrganizerSearchResult result) -> result.box)
				.thenComparingInt(result -> result.slot);
		// A null query or null sortBy falls back to PC order. So do "box" and any key not listed.
		return switch (query == null || query.sortBy == null ? "box" : query.sortBy) {
			// Only PC order has a tie-breaker. For the other keys, equal values keep the list's
			// existing order, because List.sort is stable.
			case "name" -> Comparator.comparing((PcOrganizerSearchResult result) -> result.displayName, String.CASE_INSENSITIVE_ORDER);
			case "species" -> Comparator.comparingInt((PcOrganizerSearchResult result) -> result.nationalDexNumber);
			case "level" -> Comparator.comparingInt((PcOrganizerSearchResult result) -> result.level);
			case "total_iv" -> Comparator.comparingInt((PcOrganizerSearchResult result) -> result.totalIv);
			// Boolean order puts false first, so ascending order lists non-shiny Pokémon before
			// shiny ones.
			case "shiny" -> Comparator.comparing((PcOrganizerSearchResult result) -> result.shiny);
			default -> pcOrder;
		};
	}

	/**
	 * Keeps result order. Stream.toList gives an unmodifiable list.
	 */
	public static List<UUID> orderedIds(List<PcOrganizerSearchResult> results) {
		return results.stream().map(result -> result.pokemonId).toList();
	}

	/**
	 * Ceiling division: 41 results at 20 per page give (41 + 19) / 20 = 3 pages. A zero or
	 * negative total gives 0 pages.
	 */
	public static int totalPages(int total, int pageSize) {
		return total <= 0 ? 0 : (total + pageSize - 1) / pageSize;
	}

	/**
	 * The query's page; a page past the end gives nothing.
	 */
	public static Collection<PcOrganizerSearchResult> page(List<PcOrganizerSearchResult> results, PcOrganizerSearchQuery query) {
		// Page 2 at size 20 starts at index 40. With 41 results this returns subList(40, 41), a
		// view backed by results.
		int from = query.page * query.pageSize;
		return from >= results.size() ? List.of() : results.subList(from, Math.min(results.size(), from + query.pageSize));
	}
}
