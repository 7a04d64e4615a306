/*
 * Input to the planner. info drives dex matching and category routing, sourceSlot becomes each
 * preview move's origin, and displayName only feeds the preview.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.RoutingPokemonInfo;

/**
 * A Pokémon of an unlocked box, as the sort planner sees it.
 */
final class PcOrganizerSortCandidate {
	RoutingPokemonInfo info;
	String displayName;
	OrganizerPcSlot sourceSlot;
}
