/*
 * Result of the group move planner. status starts as INTERNAL_ERROR, so a plan that never gets a
 * status set is not valid.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where each selected 0-based slot goes, in selection order, or why the move cannot be made.
 */
public final class PcGroupMovePlan {
	public PcGroupMoveStatus status = PcGroupMoveStatus.INTERNAL_ERROR;
	public int occupiedDestinations;
	/**
	 * The LinkedHashMap keeps selection order, which the move service compares with the client's
	 * target slot list.
	 */
	public Map<Integer, Integer> sourceToTarget = new LinkedHashMap<>();

	public boolean valid() {
		return status == PcGroupMoveStatus.OK;
	}

	/**
	 * True when every Pokémon would stay where it is.
	 */
	public boolean noOp(int sourceBox, int destinationBox) {
		return sourceBox == destinationBox && sourceToTarget.entrySet().stream().allMatch(entry -> entry.getKey().equals(entry.getValue()));
	}
}
