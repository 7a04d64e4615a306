/*
 * Is one entry of a profile's ordered category list, and a new rule starts enabled.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

/**
 * One category of a profile and how many boxes it gets. STORAGE always takes every box left over,
 * so its box count is not used.
 */
public final class PcOrganizerCategoryRule {
	public PcOrganizerCategory category = PcOrganizerCategory.STORAGE;
	public boolean enabled = true;
	/**
	 * Profile sanitizing raises a count below 1 to 1.
	 */
	public int boxCount = 1;

	public PcOrganizerCategoryRule() {
	}

	public PcOrganizerCategoryRule(PcOrganizerCategory category, int boxCount) {
		this.category = category;
		this.boxCount = boxCount;
	}
}
