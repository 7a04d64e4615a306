/*
 * Builds the living dex catalog from species data and settings. Each species yields its standard
 * form under the display form normal, then every other form whose kind the settings include. add
 * expands each chosen form into one entry, or a male and female pair, and computes the entry's
 * key. Catalog order follows the species list, then each species' form list.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;

/**
 * Turns species data into the ordered list of living dex entries: each species' standard form,
 * then the extra forms the settings include, each split by gender when visual gender differences
 * are included.
 */
public final class LivingDexCatalogBuilder {
	private static final Set<String> REGIONAL_LABELS = Set.of("alolan_form", "galarian_form", "hisuian_form", "paldean_form", "regional_form");

	public List<LivingDexEntryDescriptor> buildCatalog(List<LivingDexSpeciesData> speciesData, LivingDexSettings settings) {
		List<LivingDexEntryDescriptor> catalog = new ArrayList<>();
		// Missing input or a disabled living dex gives an empty catalog rather than null.
		if (speciesData == null || settings == null || !settings.enabled) {
			return catalog;
		}
		for (LivingDexSpeciesData species : speciesData) {
			if (species.standardForm == null) {
				continue;
			}
			add(catalog, species, species.standardForm, "normal", settings);
			for (LivingDexSpeciesData.FormEntry form : species.forms) {
				// Skipping a form whose name matches the standard form's, ignoring case, keeps
				// that form from being added a second time.
				if (form.name == null || form.name.equalsIgnoreCase(species.standardForm.name)) {
					continue;
				}
				boolean regional = form.labels.stream().anyMatch(REGIONAL_LABELS::contains);
				// Battle-only takes precedence over regional: a battle-only form with a regional
				// label follows includeBattleOnlyForms, and only forms that are neither use
				// includeStableAlternateForms.
				boolean included = form.battleOnly ? settings.includeBattleOnlyForms
						: regional ? settings.includeRegionalForms : settings.includeStableAlternateForms;
				if (included) {
					add(catalog, species, form, form.name.toLowerCase(Locale.ROOT), settings);
				}
			}
		}
		return catalog;
	}

	private static void add(List<LivingDexEntryDescriptor> catalog, LivingDexSpeciesData species, LivingDexSpeciesData.FormEntry form, String displayForm, LivingDexSettings settings) {
		// Both the setting and the species flag must be true; otherwise the form gives one entry
		// with gender none.
		List<String> genders = settings.includeVisualGenderDifferences && species.visualGenderDifference
				? List.of("male", "female") : List.of("none");
		for (String gender : genders) {
			LivingDexEntryDescriptor descriptor = new LivingDexEntryDescriptor();
			descriptor.speciesId = species.speciesId;
			descriptor.genderKey = gender;
			descriptor.requiredAspects.addAll(form.aspects);
			// Gender aspects are dropped because gender lives in the gender key; a form with
			// aspects female and x requires only x.
			descriptor.requiredAspects.removeAll(List.of("male", "female"));
			descriptor.displayForm = displayForm;
			descriptor.canonicalFormKey = form.name == null ? "" : form.name.toLowerCase(Locale.ROOT);
			descriptor.key = LivingDexEntryKey.create(species.speciesId, descriptor.canonicalFormKey, gender,
					descriptor.cosmeticAspects, descriptor.requiredAspects);
			catalog.add(descriptor);
		}
	}
}
