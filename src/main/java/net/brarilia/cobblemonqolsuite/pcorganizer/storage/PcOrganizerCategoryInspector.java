/*
 * Decides a Pokémon's category in two steps. A recorded managed state wins; otherwise category
 * routing against the active profile decides from the routing info.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.PcOrganizerRoutingSupport;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.RoutingPokemonInfo;

/**
 * Tells the category a PC Pokémon belongs to right now.
 */
public final class PcOrganizerCategoryInspector {
	private PcOrganizerCategoryInspector() {
	}

	/**
	 * The category the organizer filed it under, else the one the active profile would give it,
	 * else UNMANAGED. Never null.
	 */
	public static PcOrganizerCategory currentCategory(PcOrganizerProfileContext context, RoutingPokemonInfo info, PcOrganizerPcPokemonView view) {
		// A missing context or view returns UNMANAGED before any lookup.
		if (context == null || view == null) {
			return PcOrganizerCategory.UNMANAGED;
		}
		// A null managedStates map is treated like an empty one. A state counts only when
		// organizerManaged is set and it holds a category.
		ManagedPokemonState state = context.managedStates == null ? null : context.managedStates.get(view.pokemonId);
		if (state != null && state.organizerManaged && state.category != null) {
			return state.category;
		}
		// info is used as given and is not derived from view, so the caller must pass both for the
		// same Pokémon.
		return PcOrganizerRoutingSupport.categoryFor(context.activeProfile, info);
	}
}
