/*
 * Holds one page of a Pokémon's moves for one learning method, with its place among that method's
 * pages, and a key built from those parts.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.moves;

import java.util.List;
import java.util.Locale;

import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;

/**
 * One page of the moves a Pokémon learns by one method. pageIndex is zero-based.
 */
public record PokemonMovesRecipe(
        JeiPokemonIngredient pokemon,
        Method method,
        List<MoveEntry> moves,
        int pageIndex,
        int pageCount
) {
    public PokemonMovesRecipe {
        // Null becomes empty, and the copy detaches the page from the subList view the registry
        // passes in.
        moves = moves == null ? List.of() : List.copyOf(moves);
    }

    /**
     * For example "cobblemon:pikachu|standard/tm/page_2".
     */
    public String stableKey() {
        // Pages are numbered from one in the key, so pageIndex 0 ends in page_1.
        return pokemon.uniqueId() + "/" + method.name().toLowerCase(Locale.ROOT) + "/page_" + (pageIndex + 1);
    }

    public enum Method {
        LEVEL_UP,
        TM,
        EGG
    }

    /**
     * level is used only for level-up moves; a power of zero or below means the move deals no
     * direct damage.
     */
    public record MoveEntry(int level, String name, String type, int power) {
    }
}
