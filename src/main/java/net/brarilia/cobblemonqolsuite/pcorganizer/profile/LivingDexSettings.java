/*
 * Holds the living dex switches of a profile. createDefault builds a fresh instance each time, so
 * no two profiles share one.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

/**
 * Living dex part of a profile: whether it is on, its first box (1-based) and which forms get a
 * slot of their own.
 */
public final class LivingDexSettings {
	public boolean enabled;
	public int startBox = 1;
	/**
	 * Regional forms are on by default, and every other form option starts off.
	 */
	public boolean includeRegionalForms = true;
	public boolean includeStableAlternateForms;
	public boolean includeVisualGenderDifferences;
	public boolean includeCosmeticAspects;
	public boolean includeBattleOnlyForms;
	public boolean preferShinyRepresentative;

	public LivingDexSettings() {
	}

	public static LivingDexSettings createDefault() {
		return new LivingDexSettings();
	}
}
