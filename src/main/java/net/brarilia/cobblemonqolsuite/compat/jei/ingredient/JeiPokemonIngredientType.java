/*
 * Gives JEI the single type key under which all Pokémon ingredients are registered and looked up,
 * and the class they must be.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import mezz.jei.api.ingredients.IIngredientType;

/**
 * The one ingredient type under which every catalog Pokémon is registered with JEI.
 */
public final class JeiPokemonIngredientType implements IIngredientType<JeiPokemonIngredient> {
    /**
     * Shared instance that the plugin passes both when registering ingredients and when adding
     * their aliases.
     */
    public static final JeiPokemonIngredientType INSTANCE = new JeiPokemonIngredientType();

    private JeiPokemonIngredientType() {
    }

    @Override
    public String getUid() {
        return "cobblemon_qol_suite:pokemon";
    }

    @Override
    public Class<? extends JeiPokemonIngredient> getIngredientClass() {
        return JeiPokemonIngredient.class;
    }
}
