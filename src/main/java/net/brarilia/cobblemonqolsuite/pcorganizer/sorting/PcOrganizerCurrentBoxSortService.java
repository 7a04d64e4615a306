/*
 * Handles one sort request end to end. It checks the feature flag, the rate limit and the box
 * range, and builds the list of chosen boxes. It then orders the matching Pokémon from the cached
 * PC snapshot with the search comparator and moves them through PcOrganizerPcMoves. Views and
 * lockedBoxes use 1-based box numbers while PCPosition is 0-based, so every crossing between them
 * subtracts or adds 1. After a successful move the snapshot cache and PcOrganizerSearchService are
 * told to invalidate, so later reads see the new layout. Every exit goes through feedback, so the
 * result always carries a translation key.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchAlgorithms;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchQuery;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchResult;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcMoves;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcPokemonView;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.minecraft.class_3222;

/**
 * Sorts the box the player is looking at (scope "current_box", 0-based boxIndex) or every
 * unlocked box ("all_boxes") by one search sort key. The Pokémon are packed from the first slot
 * on; with respectFilter only the Pokémon matching the filter text are sorted, among the slots
 * they already hold.
 */
public final class PcOrganizerCurrentBoxSortService {
	private PcOrganizerCurrentBoxSortService() {
	}

	public static PcOrganizerCurrentBoxSortResult sort(class_3222 player, PcOrganizerCurrentBoxSortPayload request) {
		// boxIndex is echoed before any check, so even rejected requests report which box they
		// named.
		PcOrganizerCurrentBoxSortResult result = new PcOrganizerCurrentBoxSortResult();
		result.boxIndex = request.boxIndex;
		if (!CobblemonQoLConfig.global.features.pcOrganizer) {
			return feedback(result, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
		}
		// Keyed by player.method_5667() and this action name, with the argument 500L. It runs
		// before any PC access, so a refused request does no work.
		if (!PcOrganizerRateLimiter.allow(player.method_5667(), "current_box_sort", 500L)) {
			return feedback(result, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
		}
		PCStore pc = PokemonStorage.pc(player);
		// A missing PC counts as zero boxes. A current-box request is then rejected as invalid,
		// and an all-boxes request ends as box_locked with an empty list, so pc is never
		// dereferenced afterwards.
		int boxCount = pc == null ? 0 : pc.getBoxes().size();
		boolean allBoxes = "all_boxes".equals(request.scopeId);
		// Only the current-box scope checks boxIndex. Any scopeId other than "all_boxes" is
		// treated as the current box.
		if (!allBoxes && (request.boxIndex < 0 || request.boxIndex >= boxCount)) {
			return feedback(result, "text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.invalid_box");
		}
		List<Integer> boxes = new ArrayList<>();
		// Walks 1-based box numbers. boxIndex 2 gives just box 3, and all_boxes over 5 boxes gives
		// 1 to 5; with lockedBoxes {2} that becomes 1, 3, 4, 5.
		for (int box = allBoxes ? 1 : request.boxIndex + 1; box <= (allBoxes ? boxCount : request.boxIndex + 1); box++) {
			if (request.lockedBoxes == null || !request.lockedBoxes.contains(box)) {
				boxes.add(box);
			}
		}
		if (boxes.isEmpty()) {
			return feedback(result, "text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.box_locked");
		}

		PcOrganizerSearchQuery query = new PcOrganizerSearchQuery();
		// Without respectFilter the text is blank, which matchesBaseQuery lets through, so every
		// Pokémon of the chosen boxes is sorted. sanitize turns an unknown criterionId into "box".
		query.text = request.respectFilter ? request.filterQuery : "";
		query.sortBy = request.criterionId;
		query.sanitize();
		List<PcOrganizerSearchResult> sorted = new ArrayList<>();
		List<PCPosition> slots = new ArrayList<>();
		// The snapshot lists Pokémon in box then slot order. So slots collects each matching
		// Pokémon's own position in PC order, and both lists grow one entry at a time in step.
		for (PcOrganizerPcPokemonView view : PcOrganizerPcSnapshotCache.snapshot(player).pokemon) {
			if (boxes.contains(view.box) && PcOrganizerSearchAlgorithms.matchesBaseQuery(query, view)) {
				PcOrganizerSearchResult entry = new PcOrganizerSearchResult();
				entry.pokemonId = view.pokemonId;
				entry.displayName = view.displayName;
				entry.nationalDexNumber = view.nationalDexNumber;
				entry.level = view.level;
				entry.totalIv = view.totalIv;
				entry.shiny = view.shiny;
				entry.box = view.box;
				entry.slot = view.slot;
				sorted.add(entry);
				// Converted to 0-based for PCPosition. With respectFilter these are the only slots
				// the sorted Pokémon may fill, so Pokémon that do not match keep their places.
				slots.add(new PCPosition(view.box - 1, view.slot - 1));
			}
		}
		// Without the filter, the target list becomes every position of each chosen box from slot
		// 0, which packs the Pokémon to the front. Example: two Pokémon in slots 3 and 7 of box 1
		// end up in slots 0 and 1, in sorted order.
		if (!request.respectFilter) {
			slots.clear();
			boxes.forEach(box -> {
				for (int slot = 0; slot < 30; slot++) {
					slots.add(new PCPosition(box - 1, slot));
				}
			});
		}
		Comparator<PcOrganizerSearchResult> comparator = PcOrganizerSearchAlgorithms.comparator(query);
		// Descending is the full reverse of the comparator, so box order then runs from the last
		// slot of the last box backwards.
		sorted.sort(request.ascending ? comparator : comparator.reversed());

		// Keyed by the Pokémon object from the live PC, in sorted order. The index-th sorted entry
		// takes the index-th slot.
		Map<Pokemon, PCPosition> targets = new LinkedHashMap<>();
		for (int index = 0; index < sorted.size(); index++) {
			PcOrganizerSearchResult entry = sorted.get(index);
			PCPosition target = slots.get(index);
			// Pokémon already in their target slot are left out. Targets are distinct, so no mover
			// is ever sent onto one of them.
			if (entry.box - 1 != target.getBox() || entry.slot - 1 != target.getSlot()) {
				targets.put(pc.get(new PCPosition(entry.box - 1, entry.slot - 1)), target);
			}
		}
		// Nothing to move counts as success with the unchanged message, and no PC update is sent.
		if (targets.isEmpty()) {
			result.success = true;
			return feedback(result, "text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.unchanged");
		}
		if (!PcOrganizerPcMoves.move(pc, targets)) {
			// The PC is resent even on failure, so the client shows the server's layout after the
			// move helper's rollback.
			pc.sendTo(player);
			return feedback(result, "text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.failed");
		}
		pc.sendTo(player);
		PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
		PcOrganizerSearchService.invalidate(player.method_5667());
		result.success = true;
		// Reports the Pokémon that moved, not all the Pokémon that were sorted.
		result.movedPokemonCount = targets.size();
		return feedback(result, "text.cobblemon_qol_suite.pc_organizer.current_box_sort.message.sorted", Integer.toString(targets.size()));
	}

	/**
	 * Stores the key and an immutable argument list, then returns the same result object so
	 * callers can exit in one line.
	 */
	private static PcOrganizerCurrentBoxSortResult feedback(PcOrganizerCurrentBoxSortResult result, String key, String... arguments) {
		result.feedbackTranslationKey = key;
		result.feedbackArguments = List.of(arguments);
		return result;
	}
}
