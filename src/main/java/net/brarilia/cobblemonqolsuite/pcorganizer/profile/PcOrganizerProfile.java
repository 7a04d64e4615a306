/*
 * Holds the data of one profile and the in-place repair of that data. The player's profile set and
 * the template factory both call sanitize, so every stored profile ends up with a name, settings,
 * validation data and a clean category list.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerLimits;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.ProfileValidationSnapshot;

/**
 * A saved way of laying out the PC: the living dex settings plus the categories in priority
 * order. The revision counts saves and renames so stale edits can be refused.
 */
public final class PcOrganizerProfile {
	public UUID profileId;
	public String name = "";
	public long revision;
	/**
	 * Set only on profiles written by the first schema, which built them automatically; the
	 * migration removes them.
	 */
	public boolean automatic;
	public LivingDexSettings livingDex = LivingDexSettings.createDefault();
	public List<PcOrganizerCategoryRule> categories = new ArrayList<>();
	public ProfileValidationSnapshot validation = ProfileValidationSnapshot.createDefault();

	public PcOrganizerProfile() {
	}

	/**
	 * Repairs this profile in place and returns it: missing parts get defaults, the name is cut to
	 * the limit, box numbers and counts are raised to 1, and null, UNMANAGED, LIVING_DEX and
	 * repeated category rules are dropped.
	 */
	public PcOrganizerProfile sanitize() {
		name = name == null ? "" : name.trim();
		if (name.length() > PcOrganizerLimits.MAX_PROFILE_NAME_LENGTH) {
			// A 40-character name keeps its first 32 characters.
			name = name.substring(0, PcOrganizerLimits.MAX_PROFILE_NAME_LENGTH);
		}
		revision = Math.max(0L, revision);
		if (livingDex == null) {
			livingDex = LivingDexSettings.createDefault();
		}
		livingDex.startBox = Math.max(1, livingDex.startBox);
		if (validation == null) {
			validation = ProfileValidationSnapshot.createDefault();
		}
		List<PcOrganizerCategoryRule> rules = new ArrayList<>();
		// Seeding the seen set with LIVING_DEX and UNMANAGED makes add return false for them, so
		// they drop out exactly like repeats. For any other category, the first rule wins.
		Set<PcOrganizerCategory> seen = EnumSet.of(PcOrganizerCategory.LIVING_DEX, PcOrganizerCategory.UNMANAGED);
		if (categories != null) {
			for (PcOrganizerCategoryRule rule : categories) {
				if (rule != null && rule.category != null && seen.add(rule.category)) {
					// Kept rules are the same objects with their count repaired in place, so a
					// rule with 0 boxes ends up with 1.
					rule.boxCount = Math.max(1, rule.boxCount);
					rules.add(rule);
				}
			}
		}
		// Order is kept, since category order is priority order.
		categories = rules;
		return this;
	}
}
