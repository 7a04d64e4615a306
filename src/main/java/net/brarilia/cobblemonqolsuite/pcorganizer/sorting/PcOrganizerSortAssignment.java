/*
 * Filled by the planner's assign step. targetSlot uses the 1-based box and slot numbers the
 * planner builds, and finalCategory is LIVING_DEX or the routed category.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.RoutingPokemonInfo;

/**
 * Where the plan puts one Pokémon and under which category.
 */
final class PcOrganizerSortAssignment {
	OrganizerPcSlot targetSlot;
	RoutingPokemonInfo info;
	PcOrganizerCategory finalCategory;
}
