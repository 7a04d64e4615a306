/*
 * Builds a capacity from the PC's current box count. The slot count per box is always
 * PCBox.POKEMON_PER_BOX.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

public final class PcCapacityResolver {
	private PcCapacityResolver() {
	}

	/**
	 * A missing PC has no boxes.
	 */
	public static PcCapacity resolve(PCStore pc) {
		return new PcCapacity(pc == null ? 0 : pc.getBoxes().size(), PCBox.POKEMON_PER_BOX);
	}
}
