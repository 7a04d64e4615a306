/*
 * Input to the category inspector: managedStates is looked up by Pokémon id and activeProfile goes
 * to category routing. Defaults are empty immutable collections, though the inspector also accepts
 * a null managedStates.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;

/**
 * A player's active profile with what is needed to tell each Pokémon's category.
 */
public final class PcOrganizerProfileContext {
	public UUID playerId;
	public List<LivingDexSpeciesData> speciesData = List.of();
	public Map<UUID, ManagedPokemonState> managedStates = Map.of();
	public PcOrganizerProfile activeProfile;
	public PcOrganizerResolvedProfile resolvedProfile;
}
