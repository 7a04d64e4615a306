/*
 * The current-box sort walks pokemon in list order. That order decides both the tie order of equal
 * sort keys and the order in which filtered slots are reused.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;

/**
 * Views of every Pokémon in one player's PC, in box then slot order.
 */
public final class PcOrganizerPcSnapshot {
	public UUID playerId;
	public PcCapacity capacity;
	public long builtAt;
	public List<PcOrganizerPcPokemonView> pokemon = new ArrayList<>();
}
