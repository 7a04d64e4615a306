// Stand-in for OS Cobblemon Library's PokemonSize: a Pokémon's size from its scale modifier. Alphas are drawn
// ALPHA_SCALE times larger; the size category key is "oscobblemon.size.<category>" by the scale modifier.
package com.ourstory.oscobblemon.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class PokemonSize {
    public static final float ALPHA_SCALE = 1.5F;

    private PokemonSize() {
    }

    public static float scaleModifier(Pokemon pokemon) {
        return pokemon.getScaleModifier();
    }

    public static float effectiveScale(Pokemon pokemon) {
        return pokemon.isAlpha() ? pokemon.getScaleModifier() * ALPHA_SCALE : pokemon.getScaleModifier();
    }

    public static String translationKey(Pokemon pokemon) {
        float scale = pokemon.getScaleModifier();
        String category;
        if (scale < 0.75F) {
            category = "tiny";
        } else if (scale < 0.95F) {
            category = "small";
        } else if (scale <= 1.05F) {
            category = "average";
        } else if (scale <= 1.25F) {
            category = "large";
        } else {
            category = "huge";
        }
        return "oscobblemon.size." + category;
    }
}
