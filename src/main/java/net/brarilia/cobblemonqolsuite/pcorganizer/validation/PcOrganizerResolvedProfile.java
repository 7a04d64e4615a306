/*
 * Holds how one profile is laid out on a PC, as plain mutable fields: the validation result, the
 * living dex block with one placement per entry, and the list of boxes owned by each category.
 * boxesOf is the only logic here; it scans categoryBoxes from the start and answers with the boxes
 * of the first matching category.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;

/**
 * A profile laid out on one PC: which 1-based boxes each category owns and where each living dex
 * entry goes.
 */
public final class PcOrganizerResolvedProfile {
	public ProfileValidationSnapshot validation = ProfileValidationSnapshot.createDefault();
	public LivingDexLayout livingDexLayout = new LivingDexLayout();
	public List<CategoryBoxes> categoryBoxes = new ArrayList<>();

	public PcOrganizerResolvedProfile() {
	}

	/**
	 * Categories are compared by identity, so if two entries name the same category, the first one
	 * wins. A hit returns that entry's own list, so edits made through it show in the profile. A
	 * miss returns an immutable empty list, which rejects additions.
	 */
	public List<Integer> boxesOf(PcOrganizerCategory category) {
		for (CategoryBoxes entry : categoryBoxes) {
			if (entry.category == category) {
				return entry.boxes;
			}
		}
		return List.of();
	}

	public static final class LivingDexLayout {
		public int startBox;
		public int boxCount;
		public List<Placement> placements = new ArrayList<>();
	}

	public static final class Placement {
		public LivingDexEntryKey key;
		public String speciesId;
		public String displayForm;
		public OrganizerPcSlot slot;
	}

	public static final class CategoryBoxes {
		public PcOrganizerCategory category;
		public List<Integer> boxes = new ArrayList<>();
	}
}
