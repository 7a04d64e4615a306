/*
 * Produces a PcOrganizerResolvedProfile whose validation collects error keys and box counts
 * instead of throwing. Free boxes sit in a sorted 1-based set, so each claim takes the lowest free
 * boxes and later categories see only what earlier ones left. A living dex that does not fit gets
 * no placements and frees no boxes. The sort planner consumes the resulting placements and
 * category box lists.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import java.util.List;
import java.util.TreeSet;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategoryRule;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;

/**
 * Lays a profile out on a PC. The living dex (when on) takes consecutive boxes from its start
 * box, one catalog entry per slot; then each category in order takes its box count from the
 * lowest free boxes, and STORAGE takes every box still free.
 */
public final class PcOrganizerProfileValidator {
	public PcOrganizerResolvedProfile resolve(PcOrganizerProfile profile, PcCapacity capacity, List<LivingDexEntryDescriptor> catalog) {
		PcOrganizerResolvedProfile resolved = new PcOrganizerResolvedProfile();
		ProfileValidationSnapshot validation = resolved.validation;
		if (profile == null) {
			validation.error("text.cobblemon_qol_suite.pc_organizer.validation.missing_profile");
			return resolved;
		}
		// A null capacity means no boxes. A missing or non-positive slot count falls back to 30
		// per box.
		int boxCount = capacity == null ? 0 : capacity.boxCount;
		int slotsPerBox = capacity == null || capacity.slotsPerBox <= 0 ? 30 : capacity.slotsPerBox;
		validation.availableBoxes = boxCount;
		TreeSet<Integer> freeBoxes = new TreeSet<>();
		for (int box = 1; box <= boxCount; box++) {
			freeBoxes.add(box);
		}

		// The dex is laid out only when enabled and given a non-empty catalog; otherwise it claims
		// no boxes.
		if (profile.livingDex != null && profile.livingDex.enabled && catalog != null && !catalog.isEmpty()) {
			PcOrganizerResolvedProfile.LivingDexLayout layout = resolved.livingDexLayout;
			layout.startBox = profile.livingDex.startBox;
			// Ceiling division: 100 entries at 30 per box give (100 + 29) / 30 = 4 boxes, the last
			// holding 10.
			layout.boxCount = (catalog.size() + slotsPerBox - 1) / slotsPerBox;
			validation.requiredBoxes += layout.boxCount;
			// Example: start box 8 with 4 dex boxes ends at box 11, too large for a 10-box PC. The
			// boxes still count toward requiredBoxes.
			if (layout.startBox + layout.boxCount - 1 > boxCount) {
				validation.error("text.cobblemon_qol_suite.pc_organizer.validation.living_dex_too_large");
			} else {
				for (int index = 0; index < catalog.size(); index++) {
					LivingDexEntryDescriptor descriptor = catalog.get(index);
					PcOrganizerResolvedProfile.Placement placement = new PcOrganizerResolvedProfile.Placement();
					placement.key = descriptor.key;
					placement.speciesId = descriptor.speciesId;
					placement.displayForm = descriptor.displayForm;
					// Fills in index order: at 30 per box, index 45 goes to box startBox + 1, slot
					// 16.
					placement.slot = new OrganizerPcSlot(layout.startBox + index / slotsPerBox, index % slotsPerBox + 1);
					layout.placements.add(placement);
				}
				// The whole dex range, including the unused tail of its last box, is closed to
				// categories.
				for (int box = layout.startBox; box < layout.startBox + layout.boxCount; box++) {
					freeBoxes.remove(box);
				}
			}
		}

		boolean storage = false;
		// Rules are taken in list order. Disabled rules claim nothing and add nothing to
		// requiredBoxes.
		for (PcOrganizerCategoryRule rule : profile.categories) {
			if (!rule.enabled) {
				continue;
			}
			// STORAGE is deferred wherever it appears, so it gets what the other categories leave.
			// Several STORAGE rules act as one.
			if (rule.category == PcOrganizerCategory.STORAGE) {
				storage = true;
				continue;
			}
			validation.requiredBoxes += rule.boxCount;
			PcOrganizerResolvedProfile.CategoryBoxes boxes = new PcOrganizerResolvedProfile.CategoryBoxes();
			boxes.category = rule.category;
			// Takes the lowest free boxes: with free boxes 5 to 10, a rule wanting 2 gets 5 and 6.
			// A rule that falls short keeps the boxes it got.
			for (int taken = 0; taken < rule.boxCount && !freeBoxes.isEmpty(); taken++) {
				boxes.boxes.add(freeBoxes.pollFirst());
			}
			if (boxes.boxes.size() < rule.boxCount) {
				// Each category that falls short adds its own copy of the error key.
				validation.error("text.cobblemon_qol_suite.pc_organizer.validation.not_enough_boxes");
			}
			resolved.categoryBoxes.add(boxes);
		}
		if (storage) {
			PcOrganizerResolvedProfile.CategoryBoxes boxes = new PcOrganizerResolvedProfile.CategoryBoxes();
			boxes.category = PcOrganizerCategory.STORAGE;
			// STORAGE claims every box still free but counts as one required box. With no box left
			// it is an error.
			boxes.boxes.addAll(freeBoxes);
			validation.requiredBoxes++;
			if (boxes.boxes.isEmpty()) {
				validation.error("text.cobblemon_qol_suite.pc_organizer.validation.not_enough_boxes");
			}
			resolved.categoryBoxes.add(boxes);
		}
		return resolved;
	}
}
