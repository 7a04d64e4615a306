/*
 * Copies each implemented species from Cobblemon's species registry into a LivingDexSpeciesData.
 * Its standard form and every form are reduced to name, aspects, labels and battle-only flag. The
 * list is then sorted by national dex number, which gives the catalog builder its species order.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the implemented species from Cobblemon's registry, in national dex order.
 */
public final class CobblemonLivingDexDataSource {
	public List<LivingDexSpeciesData> load() {
		List<LivingDexSpeciesData> result = new ArrayList<>();
		for (Species species : PokemonSpecies.INSTANCE.getImplemented()) {
			LivingDexSpeciesData data = new LivingDexSpeciesData();
			data.speciesId = species.getResourceIdentifier().toString();
			data.nationalDexNumber = species.getNationalPokedexNumber();
			data.standardForm = form(species.getStandardForm());
			for (FormData form : species.getForms()) {
				LivingDexSpeciesData.FormEntry entry = form(form);
				data.forms.add(entry);
				// The flag is ORed across forms, so a single form with a female aspect marks the
				// whole species.
				data.visualGenderDifference |= entry.aspects.contains("female");
			}
			result.add(data);
		}
		// List.sort is stable, so species sharing a dex number keep their registry order.
		result.sort(Comparator.comparingInt(data -> data.nationalDexNumber));
		return result;
	}

	private static LivingDexSpeciesData.FormEntry form(FormData form) {
		LivingDexSpeciesData.FormEntry entry = new LivingDexSpeciesData.FormEntry();
		entry.name = form.getName();
		entry.aspects.addAll(form.getAspects());
		entry.labels.addAll(form.getLabels());
		entry.battleOnly = form.getBattleOnly();
		return entry;
	}
}
