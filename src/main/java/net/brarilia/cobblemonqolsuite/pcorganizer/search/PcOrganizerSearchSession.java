/*
 * Keeps one search's ordered id list. A random sessionId is made with each new instance, so every
 * session gets a fresh id.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A player's latest search: every matching Pokémon in result order, for exporting the results.
 */
public final class PcOrganizerSearchSession {
	public UUID sessionId = UUID.randomUUID();
	public PcOrganizerSearchQuery query;
	public List<UUID> matchingPokemonIds = new ArrayList<>();
}
