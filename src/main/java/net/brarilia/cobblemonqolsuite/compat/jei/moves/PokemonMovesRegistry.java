/*
 * Turns each ingredient into move pages by resolving it to its species form, reading that form's
 * learnset and converting every move into a display row. Each method's rows are sorted and cut
 * into pages of eight. Pages are appended in ingredient order, and within one Pokémon as level-up,
 * then TM, then egg, each method's pages in order.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientResolver;

/**
 * Builds the move pages of every catalog Pokémon from its form's learnset.
 */
public final class PokemonMovesRegistry {
    /**
     * Rows start at y=52 and step 12 px in a 154 px tall category, so eight rows fit.
     */
    static final int MOVES_PER_PAGE = 8;

    private PokemonMovesRegistry() {
    }

    /**
     * Level-up moves are ordered by level, then name; TM and egg moves by name. A method without
     * moves gets no page, and an unresolvable Pokémon gets none at all.
     */
    public static List<PokemonMovesRecipe> rebuild(List<JeiPokemonIngredient> pokemon) {
        List<PokemonMovesRecipe> recipes = new ArrayList<>();
        for (JeiPokemonIngredient ingredient : pokemon) {
            // Ingredients that do not resolve add no pages and are skipped without notice.
            JeiPokemonIngredientResolver.resolve(ingredient).ifPresent(resolved -> {
                Learnset learnset = resolved.form().getMoves();
                if (learnset == null) {
                    return;
                }
                List<PokemonMovesRecipe.MoveEntry> levelUp = new ArrayList<>();
                // The learnset maps a level to every move learned at it, so one level can yield
                // several rows.
                for (Map.Entry<Integer, List<MoveTemplate>> entry : learnset.getLevelUpMoves().entrySet()) {
                    for (MoveTemplate move : entry.getValue()) {
                        levelUp.add(entry(entry.getKey(), move));
                    }
                }
                levelUp.sort(Comparator.comparingInt(PokemonMovesRecipe.MoveEntry::level)
                        .thenComparing(PokemonMovesRecipe.MoveEntry::name, String.CASE_INSENSITIVE_ORDER));
                paginate(recipes, ingredient, PokemonMovesRecipe.Method.LEVEL_UP, levelUp);
                paginate(recipes, ingredient, PokemonMovesRecipe.Method.TM, byName(learnset.getTmMoves()));
                paginate(recipes, ingredient, PokemonMovesRecipe.Method.EGG, byName(learnset.getEggMoves()));
            });
        }
        return recipes;
    }

    private static List<PokemonMovesRecipe.MoveEntry> byName(Collection<MoveTemplate> moves) {
        List<PokemonMovesRecipe.MoveEntry> entries = new ArrayList<>();
        for (MoveTemplate move : moves) {
            // TM and egg rows carry level 0; the level is read only for level-up moves.
            entries.add(entry(0, move));
        }
        entries.sort(Comparator.comparing(PokemonMovesRecipe.MoveEntry::name, String.CASE_INSENSITIVE_ORDER));
        return entries;
    }

    private static PokemonMovesRecipe.MoveEntry entry(int level, MoveTemplate move) {
        // A move without an elemental type shows "-" in its type column.
        String type = move.getElementalType() == null ? "-" : move.getElementalType().getDisplayName().getString();
        // Power is rounded to the nearest whole number, so 52.5 becomes 53.
        return new PokemonMovesRecipe.MoveEntry(level, move.getDisplayName().getString(), type, (int) Math.round(move.getPower()));
    }

    private static void paginate(List<PokemonMovesRecipe> recipes, JeiPokemonIngredient pokemon,
                                 PokemonMovesRecipe.Method method, List<PokemonMovesRecipe.MoveEntry> moves) {
        // Ceiling division: 17 moves give (17 + 7) / 8 = 3 pages holding 8, 8 and 1; 0 moves give
        // 0 pages, so the method gets none.
        int pageCount = (moves.size() + MOVES_PER_PAGE - 1) / MOVES_PER_PAGE;
        for (int page = 0; page < pageCount; page++) {
            int from = page * MOVES_PER_PAGE;
            recipes.add(new PokemonMovesRecipe(pokemon, method,
                    moves.subList(from, Math.min(moves.size(), from + MOVES_PER_PAGE)), page, pageCount));
        }
    }
}
