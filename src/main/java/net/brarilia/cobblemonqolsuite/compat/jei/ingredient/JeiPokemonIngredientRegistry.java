/*
 * Builds and holds the Pokémon ingredients that JEI registers and that the moves and overview
 * builders walk: one entry for each implemented species' standard form plus one for each other
 * form. rebuild replaces the shared volatile list, and current() hands out that same immutable
 * list until the next rebuild.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every implemented species with each of its forms, as recipe-viewer ingredients. The list is
 * rebuilt when a viewer registers and read by the navigation of the overview pages.
 */
public final class JeiPokemonIngredientRegistry {
    private static volatile List<JeiPokemonIngredient> current = List.of();

    private JeiPokemonIngredientRegistry() {
    }

    /**
     * Species are taken in national dex order, then by id. The standard form is stored with an
     * empty form name and no aspects; every other form keeps its name and aspects. The first entry
     * for a uniqueId wins.
     */
    public static List<JeiPokemonIngredient> rebuild() {
        List<Species> species = new ArrayList<>();
        for (Species candidate : PokemonSpecies.getImplemented()) {
            // Skips null entries and any species not flagged implemented.
            if (candidate != null && candidate.getImplemented()) {
                species.add(candidate);
            }
        }
        // Example: two species with dex number 25 fall back to their identifier strings, compared
        // alphabetically.
        species.sort(Comparator.comparingInt(Species::getNationalPokedexNumber)
                .thenComparing(candidate -> candidate.getResourceIdentifier().toString()));
        Map<String, JeiPokemonIngredient> ingredients = new LinkedHashMap<>();
        for (Species candidate : species) {
            // The base entry goes in before the forms, so putIfAbsent keeps it if a form produces
            // the same uniqueId.
            add(ingredients, new JeiPokemonIngredient(candidate.getResourceIdentifier(), "", List.of()));
            for (FormData form : candidate.getForms()) {
                // Standard forms are skipped because the base entry above already stands for them.
                if (!JeiPokemonIngredientResolver.isStandardForm(new JeiPokemonIngredientResolver.ResolvedPokemon(candidate, form))) {
                    add(ingredients, new JeiPokemonIngredient(candidate.getResourceIdentifier(), form.getName(), form.getAspects()));
                }
            }
        }
        // An immutable copy published through the volatile field, so readers never see a list
        // being filled.
        current = List.copyOf(ingredients.values());
        return current;
    }

    public static List<JeiPokemonIngredient> current() {
        return current;
    }

    private static void add(Map<String, JeiPokemonIngredient> target, JeiPokemonIngredient ingredient) {
        target.putIfAbsent(ingredient.uniqueId(), ingredient);
    }
}
