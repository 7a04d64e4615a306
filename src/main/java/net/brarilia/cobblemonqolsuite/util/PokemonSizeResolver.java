/*
 * Looks up a Pokemon's size scale through PokemonSize and turns it into a display string or
 * component, using 1.0 whenever the Pokemon or entity is null. The entity overloads unwrap to the
 * Pokemon and reuse the Pokemon versions. Alphas are labelled "Alpha" with effectiveScale, and all
 * others get their size category text with scaleModifier.
 */
package net.brarilia.cobblemonqolsuite.util;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.pokemon.PokemonSize;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class PokemonSizeResolver {
    private PokemonSizeResolver() {
    }

    public static float scale(Pokemon pokemon) {
        return pokemon == null ? 1.0F : PokemonSize.scaleModifier(pokemon);
    }

    public static float scale(PokemonEntity entity) {
        return entity == null ? 1.0F : scale(entity.getPokemon());
    }

    public static float effectiveScale(Pokemon pokemon) {
        return pokemon == null ? 1.0F : PokemonSize.effectiveScale(pokemon);
    }

    public static String format(Pokemon pokemon) {
        if (pokemon == null) {
            return multiplier(1.0F);
        }
        // The alpha check comes first, so an alpha never shows a size category, and its multiplier
        // is the effective scale rather than the scale modifier.
        if (pokemon.isAlpha()) {
            return "Alpha (" + multiplier(effectiveScale(pokemon)) + ")";
        }
        String category = class_2561.method_43471(PokemonSize.translationKey(pokemon)).getString();
        return category + " (" + multiplier(scale(pokemon)) + ")";
    }

    public static String format(PokemonEntity entity) {
        return entity == null ? multiplier(1.0F) : format(entity.getPokemon());
    }

    /**
     * Unlike format, which flattens the category with getString, this returns the category
     * component itself with the multiplier appended, and both parts use one fixed formatting.
     */
    public static class_2561 component(Pokemon pokemon) {
        if (pokemon == null) {
            return class_2561.method_43470(multiplier(1.0F)).method_27692(class_124.field_1068);
        }
        if (pokemon.isAlpha()) {
            return class_2561.method_43470("Alpha (" + multiplier(effectiveScale(pokemon)) + ")").method_27692(class_124.field_1068);
        }
        class_5250 result = class_2561.method_43471(PokemonSize.translationKey(pokemon)).method_27692(class_124.field_1068);
        result.method_10852(class_2561.method_43470(" (" + multiplier(scale(pokemon)) + ")").method_27692(class_124.field_1068));
        return result;
    }

    public static class_2561 component(PokemonEntity entity) {
        return entity == null
            ? class_2561.method_43470(multiplier(1.0F)).method_27692(class_124.field_1068)
            : component(entity.getPokemon());
    }

    private static String multiplier(float scale) {
        // Gives two decimals under Locale.ROOT followed by "x"; e.g. 1.0F gives "1.00x" and 1.234F
        // gives "1.23x".
        return String.format(Locale.ROOT, "%.2fx", scale);
    }
}
