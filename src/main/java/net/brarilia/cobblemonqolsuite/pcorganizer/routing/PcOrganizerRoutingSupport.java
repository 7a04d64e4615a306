/*
 * Lets routing, sorting and search share one living dex key builder and one category choice.
 * categoryFor walks the profile's rules in order and asks matches about each one.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategoryRule;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerSortService;

/**
 * Shared rules of routing, sorting and search: what a Pokémon is, and which category of a
 * profile takes it.
 */
public final class PcOrganizerRoutingSupport {
	private PcOrganizerRoutingSupport() {
	}

	/**
	 * The sort service holds the one definition, so routing, search and sorting agree on each
	 * Pokémon's living dex key.
	 */
	public static RoutingPokemonInfo buildPokemonInfo(Pokemon pokemon, PcOrganizerProfile profile, List<LivingDexSpeciesData> speciesData) {
		return PcOrganizerSortService.buildPokemonInfo(pokemon, profile, speciesData);
	}

	/**
	 * The first enabled category of the profile that takes the Pokémon, or UNMANAGED.
	 */
	public static PcOrganizerCategory categoryFor(PcOrganizerProfile profile, RoutingPokemonInfo info) {
		if (profile != null && info != null) {
			// Rule order is priority. With SHINY then STORAGE, a shiny Pokémon goes to SHINY and
			// anything else to STORAGE. Because STORAGE takes everything, rules after an enabled
			// STORAGE are never reached.
			for (PcOrganizerCategoryRule rule : profile.categories) {
				if (rule.enabled && matches(rule.category, info)) {
					return rule.category;
				}
			}
		}
		return PcOrganizerCategory.UNMANAGED;
	}

	public static boolean matches(PcOrganizerCategory category, RoutingPokemonInfo info) {
		// A switch expression over the enum with no default must name every constant, so a new
		// category will not compile until it gets a case here.
		return switch (category) {
			case SHINY -> info.shiny;
			case ALPHA -> info.alpha;
			case LEGENDARY -> info.labels.contains("legendary");
			case MYTHICAL -> info.labels.contains("mythical");
			case ULTRA_BEAST -> info.labels.contains("ultra_beast");
			case PARADOX -> info.labels.contains("paradox");
			case PERFECT_IV -> info.perfectIvCount >= 6;
			case STORAGE -> true;
			// Neither category is ever taken by a rule. Living dex slots come from the resolved
			// layout during routing.
			case LIVING_DEX, UNMANAGED -> false;
		};
	}
}
