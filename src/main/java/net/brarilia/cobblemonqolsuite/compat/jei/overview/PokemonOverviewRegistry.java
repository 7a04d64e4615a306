/*
 * Walks the ingredients in list order, builds each one's navigation once from the catalog and
 * emits one recipe per section in enum order.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.overview;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;

/**
 * Builds the overview pages: one per section for every Pokémon, all sharing one navigation.
 */
public final class PokemonOverviewRegistry {
    private PokemonOverviewRegistry() {
    }

    public static List<PokemonOverviewRecipe> rebuild(List<JeiPokemonIngredient> pokemon, JeiCatalogData catalog) {
        // Exact capacity of ingredient count times four sections, so 1,000 ingredients give 4,000
        // recipes.
        List<PokemonOverviewRecipe> recipes = new ArrayList<>(pokemon.size() * PokemonOverviewSection.values().length);
        for (JeiPokemonIngredient ingredient : pokemon) {
            // Built once per Pokémon and shared by its pages, so all four show the same
            // navigation.
            PokemonNavigation navigation = PokemonNavigation.build(ingredient, catalog);
            for (PokemonOverviewSection section : PokemonOverviewSection.values()) {
                recipes.add(new PokemonOverviewRecipe(ingredient, section, navigation));
            }
        }
        return recipes;
    }
}
