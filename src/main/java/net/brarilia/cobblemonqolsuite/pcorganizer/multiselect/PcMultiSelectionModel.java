/*
 * Keeps one selection as slot-to-Pokémon pairs within a single box, and toggles, ranges,
 * rectangles and select-all all write to that one map. Every mutator first goes through switchBox,
 * which wipes the selection when the box changes or the call is not additive. An emptied selection
 * is reset by clear, so box is -1 exactly when nothing is selected.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The Pokémon selected in one PC box, by 0-based slot. Selecting in another box starts over. The
 * anchor is the slot last toggled on, where ranges and rectangles start.
 */
public final class PcMultiSelectionModel {
	/**
	 * A TreeMap keeps slots ascending, which is where the slot order of entries() comes from.
	 */
	private final TreeMap<Integer, UUID> selected = new TreeMap<>();
	private int box = -1;
	private int anchor = -1;

	public boolean isEmpty() {
		return selected.isEmpty();
	}

	public int size() {
		return selected.size();
	}

	public void clear() {
		selected.clear();
		box = -1;
		anchor = -1;
	}

	public int sourceBox() {
		return box;
	}

	public int anchorSlot() {
		return anchor;
	}

	public void toggle(int box, int slot, UUID pokemonId) {
		switchBox(box, true);
		if (selected.remove(slot) != null) {
			if (selected.isEmpty()) {
				clear();
			} else if (anchor == slot) {
				// Unselecting the anchor leaves no anchor, so the next range starts at its own
				// slot.
				anchor = -1;
			}
			return;
		}
		selected.put(slot, pokemonId);
		anchor = slot;
	}

	/**
	 * Selects the occupied slots of the rectangle spanned by the two slots; without additive the
	 * previous selection is dropped first.
	 */
	public void selectRectangle(int box, int fromSlot, int toSlot, Map<Integer, UUID> occupied, boolean additive) {
		switchBox(box, additive);
		int columns = PcGroupMovePlanner.COLUMNS;
		for (Map.Entry<Integer, UUID> entry : occupied.entrySet()) {
			int slot = entry.getKey();
			// Row is slot / COLUMNS and column is slot % COLUMNS. With 6 columns, for example,
			// slots 1 and 14 span rows 0-2 and columns 1-2, so slots 1, 2, 7, 8, 13 and 14 are
			// taken where occupied.
			if (between(slot / columns, fromSlot / columns, toSlot / columns) && between(slot % columns, fromSlot % columns, toSlot % columns)) {
				selected.put(slot, entry.getValue());
			}
		}
		anchor = fromSlot;
		dropIfEmpty();
	}

	/**
	 * Selects the occupied slots from the anchor to the slot in reading order, or just the slot
	 * when there is no anchor in this box.
	 */
	public void selectRange(int box, int slot, Map<Integer, UUID> occupied, boolean additive) {
		// The anchor is read before switchBox because a non-additive call clears it. With anchor 3
		// in this box, a range to slot 8 selects the occupied slots 3 to 8.
		int from = this.box == box && anchor >= 0 ? anchor : slot;
		switchBox(box, additive);
		occupied.forEach((candidate, pokemonId) -> {
			if (between(candidate, from, slot)) {
				selected.put(candidate, pokemonId);
			}
		});
		anchor = from;
		dropIfEmpty();
	}

	public void selectAll(int box, Map<Integer, UUID> occupied) {
		clear();
		this.box = box;
		selected.putAll(occupied);
		dropIfEmpty();
	}

	public boolean contains(int box, int slot) {
		return this.box == box && selected.containsKey(slot);
	}

	/**
	 * True when every selected slot still holds the Pokémon it was selected with.
	 */
	public boolean matchesAll(int box, Map<Integer, UUID> occupied) {
		// A slot that is now empty gives null from occupied, and no stored id equals null.
		return this.box == box && selected.entrySet().stream().allMatch(entry -> entry.getValue().equals(occupied.get(entry.getKey())));
	}

	/**
	 * In slot order.
	 */
	public List<PcGroupSelectionEntry> entries() {
		return selected.entrySet().stream().map(entry -> new PcGroupSelectionEntry(entry.getValue(), entry.getKey())).toList();
	}

	private void switchBox(int box, boolean keep) {
		if (this.box != box || !keep) {
			clear();
			this.box = box;
		}
	}

	private void dropIfEmpty() {
		if (selected.isEmpty()) {
			clear();
		}
	}

	private static boolean between(int value, int a, int b) {
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}
}
