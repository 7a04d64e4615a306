package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexCatalogBuilder;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategoryRule;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;

/**
 * Shared rules of routing, sorting and search: what a Pokémon is, and which category of a
 * profile takes it.
 */
public final class PcOrganizerRoutingSupport {
	private static final Stats[] IV_STATS = {Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED};
	private static final LivingDexCatalogBuilder CATALOG_BUILDER = new LivingDexCatalogBuilder();

	private PcOrganizerRoutingSupport() {
	}

	public static RoutingPokemonInfo buildPokemonInfo(Pokemon pokemon, PcOrganizerProfile profile, List<LivingDexSpeciesData> speciesData) {
		RoutingPokemonInfo info = new RoutingPokemonInfo();
		info.pokemonId = pokemon.getUuid();
		info.speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
		info.shiny = pokemon.getShiny();
		info.alpha = pokemon.isAlpha();
		for (Stats stat : IV_STATS) {
			int iv = pokemon.getIvs().getOrDefault(stat);
			info.totalIv += iv;
			info.perfectIvCount += iv >= 31 ? 1 : 0;
		}
		info.labels.addAll(pokemon.getSpecies().getLabels());
		info.labels.addAll(pokemon.getForm().getLabels());
		info.livingDexKey = livingDexKey(pokemon, profile, speciesData);
		return info;
	}

	/**
	 * The first enabled category of the profile that takes the Pokémon, or UNMANAGED.
	 */
	public static PcOrganizerCategory categoryFor(PcOrganizerProfile profile, RoutingPokemonInfo info) {
		if (profile != null && info != null) {
			for (PcOrganizerCategoryRule rule : profile.categories) {
				if (rule.enabled && matches(rule.category, info)) {
					return rule.category;
				}
			}
		}
		return PcOrganizerCategory.UNMANAGED;
	}

	public static boolean matches(PcOrganizerCategory category, RoutingPokemonInfo info) {
		return switch (category) {
			case SHINY -> info.shiny;
			case ALPHA -> info.alpha;
			case LEGENDARY -> info.labels.contains("legendary");
			case MYTHICAL -> info.labels.contains("mythical");
			case ULTRA_BEAST -> info.labels.contains("ultra_beast");
			case PARADOX -> info.labels.contains("paradox");
			case PERFECT_IV -> info.perfectIvCount >= 6;
			case STORAGE -> true;
			case LIVING_DEX, UNMANAGED -> false;
		};
	}

	/**
	 * The catalog entry of the Pokémon's species whose gender and aspects it has, preferring the
	 * entry of its own form and then the most specific one; a key built from the Pokémon itself
	 * when none fits.
	 */
	private static LivingDexEntryKey livingDexKey(Pokemon pokemon, PcOrganizerProfile profile, List<LivingDexSpeciesData> speciesData) {
		LivingDexSettings settings = profile == null || profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
		LivingDexSettings synthetic = new LivingDexSettings();
		synthetic.enabled = true;
		synthetic.includeRegionalForms = settings.includeRegionalForms;
		synthetic.includeStableAlternateForms = settings.includeStableAlternateForms;
		synthetic.includeVisualGenderDifferences = settings.includeVisualGenderDifferences;
		synthetic.includeCosmeticAspects = settings.includeCosmeticAspects;
		synthetic.includeBattleOnlyForms = settings.includeBattleOnlyForms;
		String speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
		String form = normalize(pokemon.getForm().getName());
		String gender = synthetic.includeVisualGenderDifferences ? normalize(pokemon.getGender().name()) : "none";
		Set<String> aspects = pokemon.getAspects().stream().map(PcOrganizerRoutingSupport::normalize).collect(Collectors.toSet());
		List<LivingDexSpeciesData> species = speciesData == null ? List.of()
				: speciesData.stream().filter(data -> speciesId.equals(data.speciesId)).toList();
		return CATALOG_BUILDER.buildCatalog(species, synthetic).stream()
				.filter(descriptor -> descriptor.genderKey.equals("none") || descriptor.genderKey.equals(gender))
				.filter(descriptor -> aspects.containsAll(descriptor.requiredAspects.stream().map(PcOrganizerRoutingSupport::normalize).toList()))
				.max(Comparator.comparingInt((LivingDexEntryDescriptor descriptor) -> normalize(descriptor.canonicalFormKey).equals(form) ? 1 : 0)
						.thenComparingInt(descriptor -> descriptor.requiredAspects.size()))
				.map(descriptor -> descriptor.key)
				.orElseGet(() -> LivingDexEntryKey.create(speciesId, form, gender,
						synthetic.includeCosmeticAspects ? new ArrayList<>(aspects) : List.of(), List.of()));
	}

	private static String normalize(String value) {
		return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
	}
}
