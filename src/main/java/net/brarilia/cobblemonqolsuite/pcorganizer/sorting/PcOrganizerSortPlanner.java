/*
 * Builds a plan in three passes over one candidate list: sort the candidates, fill living dex
 * placements, then route the rest. Free slots come from deques built in ascending box and slot
 * order. Each assignment takes the head of a deque, so Pokémon fill boxes front to back in
 * candidate order. Nothing moves here. The result holds assignments keyed by Pokémon id and a
 * preview whose errors start with the profile validation errors.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.PcOrganizerRoutingSupport;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;

/**
 * Plans a full sort. Living dex slots are filled first, one representative per entry; every
 * other Pokémon goes, by species, into the free slots of its category's boxes, overflowing into
 * STORAGE and then into boxes no category owns. Locked boxes are never targets. A plan is ready
 * only when the profile is valid and every Pokémon has a slot.
 */
final class PcOrganizerSortPlanner {
	/**
	 * Slots run 1 to this value in every box, matching the 1-based OrganizerPcSlot numbers of the
	 * living dex placements.
	 */
	private static final int SLOTS_PER_BOX = 30;

	PcOrganizerPendingSort plan(PcOrganizerProfile profile, PcOrganizerResolvedProfile resolved, List<PcOrganizerSortCandidate> candidates, boolean isActiveProfile, Set<Integer> lockedBoxes) {
		PcOrganizerPendingSort pending = new PcOrganizerPendingSort();
		// Immutable copy, so later changes to the caller's set do not alter the stored plan.
		pending.lockedBoxes = Set.copyOf(lockedBoxes);
		PcOrganizerSortPreview preview = pending.preview;
		preview.previewId = UUID.randomUUID();
		preview.profileId = profile.profileId;
		preview.profileRevision = profile.revision;
		preview.activeProfile = isActiveProfile;
		preview.totalPokemon = candidates.size();
		preview.errors.addAll(resolved.validation.errors);

		// Working copy. Dex placement removes from it, and what remains is routed to categories.
		List<PcOrganizerSortCandidate> remaining = new ArrayList<>(candidates);
		// Groups candidates by speciesId. Within a species, Boolean false sorts first, so with
		// preferShinyRepresentative on, shiny candidates come first. With it off the key is true
		// for all, and the stable sort keeps input order.
		remaining.sort(Comparator.comparing((PcOrganizerSortCandidate candidate) -> candidate.info.speciesId)
				.thenComparing(candidate -> !candidate.info.shiny || !profile.livingDex.preferShinyRepresentative));
		// Collected for every placement, even in locked boxes, so no category or leftover slot can
		// take a dex slot. It stays empty when the living dex is off.
		Set<OrganizerPcSlot> dexSlots = new HashSet<>();
		if (profile.livingDex.enabled) {
			for (PcOrganizerResolvedProfile.Placement placement : resolved.livingDexLayout.placements) {
				dexSlots.add(placement.slot);
				// A placement in a locked box gets nobody, so Pokémon matching it are routed like
				// any other.
				if (lockedBoxes.contains(placement.slot.box())) {
					continue;
				}
				// Takes the first candidate with this key in sorted order, so a shiny one wins
				// when preferred. Removing it keeps one representative per entry and keeps it out
				// of category routing. findFirst ends the stream before the removal runs.
				remaining.stream().filter(candidate -> placement.key.equals(candidate.info.livingDexKey)).findFirst().ifPresent(candidate -> {
					assign(pending, candidate, placement.slot, PcOrganizerCategory.LIVING_DEX);
					remaining.remove(candidate);
				});
			}
		}

		// Insertion order follows resolved.categoryBoxes. Each deque is consumed in place as slots
		// are handed out.
		Map<PcOrganizerCategory, Deque<OrganizerPcSlot>> freeSlots = new LinkedHashMap<>();
		Set<Integer> ownedBoxes = new HashSet<>();
		for (PcOrganizerResolvedProfile.CategoryBoxes boxes : resolved.categoryBoxes) {
			freeSlots.put(boxes.category, slots(boxes.boxes, lockedBoxes, dexSlots));
			ownedBoxes.addAll(boxes.boxes);
		}
		Set<Integer> unowned = new TreeSet<>();
		// Boxes 1 to availableBoxes that no category owns form the last overflow pool. Living dex
		// boxes fall here, and only their slots without a placement are offered.
		int boxCount = resolved.validation.availableBoxes;
		for (int box = 1; box <= boxCount; box++) {
			if (!ownedBoxes.contains(box)) {
				unowned.add(box);
			}
		}
		Deque<OrganizerPcSlot> leftover = slots(unowned, lockedBoxes, dexSlots);
		// The same deque object as the STORAGE entry, so STORAGE Pokémon and overflow draw from
		// one pool. Without STORAGE boxes it is a fresh empty deque.
		Deque<OrganizerPcSlot> storage = freeSlots.getOrDefault(PcOrganizerCategory.STORAGE, new ArrayDeque<>());

		int unplaced = 0;
		for (PcOrganizerSortCandidate candidate : remaining) {
			PcOrganizerCategory category = PcOrganizerRoutingSupport.categoryFor(profile, candidate.info);
			// A category with no boxes polls a fresh empty deque and gets null. If the category's
			// boxes are full, the storage head is used while STORAGE has slots, then the leftover
			// head. When all are empty the Pokémon is unplaced.
			OrganizerPcSlot target = freeSlots.getOrDefault(category, new ArrayDeque<>()).poll();
			if (target == null) {
				target = storage.isEmpty() ? leftover.poll() : storage.poll();
			}
			if (target == null) {
				// Unplaced Pokémon get no assignment and no preview move, so moves can be shorter
				// than totalPokemon.
				unplaced++;
				continue;
			}
			// The recorded category is the routed one, even when the slot came from STORAGE or
			// leftover boxes.
			assign(pending, candidate, target, category);
		}
		if (unplaced > 0) {
			preview.errors.add("text.cobblemon_qol_suite.pc_organizer.sort.message.not_enough_space");
		}
		// Ready only when validation passed and every candidate was placed.
		preview.readyToConfirm = resolved.validation.valid && unplaced == 0;
		return pending;
	}

	/**
	 * Records the assignment, replacing any earlier one for the same pokemonId. It appends a
	 * preview move for every assigned Pokémon, including those that end where they started.
	 */
	private static void assign(PcOrganizerPendingSort pending, PcOrganizerSortCandidate candidate, OrganizerPcSlot target, PcOrganizerCategory category) {
		PcOrganizerSortAssignment assignment = new PcOrganizerSortAssignment();
		assignment.targetSlot = target;
		assignment.info = candidate.info;
		assignment.finalCategory = category;
		pending.assignments.put(candidate.info.pokemonId, assignment);
		PcOrganizerSortPreview.Move move = new PcOrganizerSortPreview.Move();
		move.pokemonId = candidate.info.pokemonId;
		move.displayName = candidate.displayName;
		move.category = category;
		move.fromBox = candidate.sourceSlot.box();
		move.fromSlot = candidate.sourceSlot.slot();
		move.toBox = target.box();
		move.toSlot = target.slot();
		pending.preview.moves.add(move);
		// Uses OrganizerPcSlot equality, so only a real change of box or slot counts as moving.
		if (!target.equals(candidate.sourceSlot)) {
			pending.preview.movingPokemon++;
		}
	}

	/**
	 * Lists slots box by box in the iteration order of boxes, skipping locked boxes and reserved
	 * slots. Example: boxes [5, 6] with 6 locked and slot (5, 1) reserved give (5, 2) to (5, 30).
	 */
	private static Deque<OrganizerPcSlot> slots(Iterable<Integer> boxes, Set<Integer> lockedBoxes, Set<OrganizerPcSlot> reserved) {
		Deque<OrganizerPcSlot> slots = new ArrayDeque<>();
		for (int box : boxes) {
			for (int slot = 1; slot <= SLOTS_PER_BOX && !lockedBoxes.contains(box); slot++) {
				OrganizerPcSlot candidate = new OrganizerPcSlot(box, slot);
				if (!reserved.contains(candidate)) {
					slots.add(candidate);
				}
			}
		}
		return slots;
	}
}
