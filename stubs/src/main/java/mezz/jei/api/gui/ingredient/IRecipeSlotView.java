// Stand-in for JEI's IRecipeSlotView: one shown slot and the ingredients it cycles through.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    /**
     * This stub lists the bare ingredient values, while JEI gives a stream of typed ingredients.
     */
    List<Object> getAllIngredients();
}
