/*
 * Mutable holder for the facts that decide a category. The sort planner orders candidates by
 * speciesId, picks shiny living dex representatives, matches livingDexKey against dex placements
 * and keys assignments by pokemonId. labels keeps insertion order and drops duplicates.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;

/**
 * The facts about one Pokémon that decide its category.
 */
public final class RoutingPokemonInfo {
	public UUID pokemonId;
	public String speciesId;
	public boolean shiny;
	public boolean alpha;
	public int totalIv;
	public int perfectIvCount;
	public Collection<String> labels = new LinkedHashSet<>();
	public LivingDexEntryKey livingDexKey;
}
