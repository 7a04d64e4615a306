/*
 * Built once per selected slot by the selection model's entries(). The empty constructor leaves
 * the id null and the slot 0.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

import java.util.UUID;

/**
 * One selected Pokémon and the 0-based slot it was selected in.
 */
public final class PcGroupSelectionEntry {
	public UUID pokemonId;
	public int sourceSlot;

	public PcGroupSelectionEntry() {
	}

	public PcGroupSelectionEntry(UUID pokemonId, int sourceSlot) {
		this.pokemonId = pokemonId;
		this.sourceSlot = sourceSlot;
	}
}
