/*
 * Places a selection on a target box: each entry keeps its row and column offset from the first
 * entry, shifted onto the anchor. Rejections follow a fixed order of empty selection, then locks,
 * then bounds. The occupied count becomes a status only after every entry fits.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Plans a group move on a box grid of six columns: the selection keeps its shape, with its first
 * entry landing on the anchor slot. Client and server plan the same way, so the server can
 * check what the client sends.
 */
public final class PcGroupMovePlanner {
	public static final int COLUMNS = 6;

	private PcGroupMovePlanner() {
	}

	/**
	 * occupancy holds the Pokémon id of each slot of the target box (null when empty). A target
	 * held by a Pokémon that is not itself moving counts as occupied.
	 */
	public static PcGroupMovePlan plan(List<PcGroupSelectionEntry> entries, int sourceBox, int targetBox, int anchorSlot, int slotCount,
			List<UUID> occupancy, boolean sourceLocked, boolean targetLocked) {
		PcGroupMovePlan plan = new PcGroupMovePlan();
		if (entries == null || entries.isEmpty()) {
			plan.status = PcGroupMoveStatus.STALE_SELECTION;
			return plan;
		}
		if (sourceLocked || targetLocked) {
			plan.status = sourceLocked ? PcGroupMoveStatus.SOURCE_LOCKED : PcGroupMoveStatus.DESTINATION_LOCKED;
			return plan;
		}
		// Integer division, so a slotCount of 30 gives 5 rows.
		int rows = slotCount / COLUMNS;
		int first = entries.getFirst().sourceSlot;
		Set<UUID> moving = new HashSet<>();
		entries.forEach(entry -> moving.add(entry.pokemonId));
		for (PcGroupSelectionEntry entry : entries) {
			// Example: first entry at slot 7 (row 1, column 1), this entry at slot 14 (row 2,
			// column 2), anchor 0: row 0+2-1=1, column 0+2-1=1, target 7.
			int row = anchorSlot / COLUMNS + entry.sourceSlot / COLUMNS - first / COLUMNS;
			int column = anchorSlot % COLUMNS + entry.sourceSlot % COLUMNS - first % COLUMNS;
			// The column is checked separately from the row, so a shape shifted past the right
			// edge fails instead of wrapping onto the next row.
			if (anchorSlot < 0 || anchorSlot >= slotCount || row < 0 || row >= rows || column < 0 || column >= COLUMNS) {
				plan.status = PcGroupMoveStatus.OUT_OF_BOUNDS;
				plan.sourceToTarget.clear();
				return plan;
			}
			int target = row * COLUMNS + column;
			UUID occupant = occupancy == null || target >= occupancy.size() ? null : occupancy.get(target);
			// Within one box, a slot held by a Pokémon that is itself moving counts as free;
			// across boxes, any occupant counts.
			if (occupant != null && !(sourceBox == targetBox && moving.contains(occupant))) {
				plan.occupiedDestinations++;
			}
			plan.sourceToTarget.put(entry.sourceSlot, target);
		}
		plan.status = plan.occupiedDestinations > 0 ? PcGroupMoveStatus.DESTINATION_OCCUPIED : PcGroupMoveStatus.OK;
		return plan;
	}
}
