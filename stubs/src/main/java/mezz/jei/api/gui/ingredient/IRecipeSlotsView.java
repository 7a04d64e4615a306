// Stand-in for JEI's IRecipeSlotsView: the slots of a shown recipe.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
