/*
 * Routing records one of these for each Pokémon it files, keyed by Pokémon id in the player's
 * saved data.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;

/**
 * The category the organizer last filed a Pokémon under.
 */
public final class ManagedPokemonState {
	public UUID pokemonId;
	public PcOrganizerCategory category = PcOrganizerCategory.UNMANAGED;
	public boolean organizerManaged;
}
