/*
 * Pairs one Pokémon with one overview section and the navigation data shared by all of that
 * Pokémon's sections.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.overview;

import java.util.Locale;

import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;

/**
 * One overview page of one Pokémon, with the navigation shared by its four pages.
 */
public record PokemonOverviewRecipe(
        JeiPokemonIngredient pokemon,
        PokemonOverviewSection section,
        PokemonNavigation navigation
) {
    /**
     * For example "cobblemon:pikachu|standard|profile".
     */
    public String stableKey() {
        // Unique per Pokémon and section, since the overview registry builds each pair once.
        return pokemon.uniqueId() + "|" + section.name().toLowerCase(Locale.ROOT);
    }
}
