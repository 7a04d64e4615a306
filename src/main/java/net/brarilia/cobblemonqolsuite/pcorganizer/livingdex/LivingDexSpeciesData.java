/*
 * Filled by the Cobblemon data source and read by the catalog builder, which skips a species
 * without a standard form.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.ArrayList;
import java.util.List;

/**
 * What the living dex needs to know of one species, read from Cobblemon's species data.
 */
public final class LivingDexSpeciesData {
	public String speciesId;
	public int nationalDexNumber;
	public FormEntry standardForm;
	public List<FormEntry> forms = new ArrayList<>();
	/**
	 * True when one of the species' forms is told apart by a "female" aspect.
	 */
	public boolean visualGenderDifference;

	/**
	 * A form reduced to what the builder needs; its labels decide whether it counts as regional.
	 */
	public static final class FormEntry {
		public String name;
		public List<String> aspects = new ArrayList<>();
		public List<String> labels = new ArrayList<>();
		public boolean battleOnly;
	}
}
