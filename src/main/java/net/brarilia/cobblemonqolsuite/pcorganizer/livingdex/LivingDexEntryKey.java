/*
 * Value key for a living dex slot, built by create. create trims and lowercases every text and
 * sorts the aspect lists, so equals and hashCode compare normalized content. A null or blank
 * gender becomes none, other null texts become empty strings, and a null aspect list becomes an
 * empty one.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Identity of one living dex slot: species, form, gender and aspects, normalized so equal
 * Pokémon give equal keys.
 */
public final class LivingDexEntryKey {
	public String speciesId;
	public String formKey;
	public String genderKey;
	public List<String> cosmeticAspects;
	public List<String> requiredAspects;

	public static LivingDexEntryKey create(String speciesId, String formKey, String genderKey, List<String> cosmeticAspects, List<String> requiredAspects) {
		LivingDexEntryKey key = new LivingDexEntryKey();
		key.speciesId = normalize(speciesId);
		key.formKey = normalize(formKey);
		key.genderKey = genderKey == null || genderKey.isBlank() ? "none" : normalize(genderKey);
		key.cosmeticAspects = normalizeAll(cosmeticAspects);
		key.requiredAspects = normalizeAll(requiredAspects);
		return key;
	}

	/**
	 * Compares all five fields, with the aspect lists compared in order, which is why create sorts
	 * them.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof LivingDexEntryKey key
				&& Objects.equals(speciesId, key.speciesId)
				&& Objects.equals(formKey, key.formKey)
				&& Objects.equals(genderKey, key.genderKey)
				&& Objects.equals(cosmeticAspects, key.cosmeticAspects)
				&& Objects.equals(requiredAspects, key.requiredAspects);
	}

	@Override
	public int hashCode() {
		return Objects.hash(speciesId, formKey, genderKey, cosmeticAspects, requiredAspects);
	}

	private static String normalize(String value) {
		return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
	}

	private static List<String> normalizeAll(List<String> values) {
		List<String> normalized = new ArrayList<>();
		if (values != null) {
			values.forEach(value -> normalized.add(normalize(value)));
		}
		// Sorting after lowercasing makes ["Shiny", "alpha"] and ["alpha", "shiny"] both give
		// ["alpha", "shiny"].
		normalized.sort(null);
		return normalized;
	}
}
