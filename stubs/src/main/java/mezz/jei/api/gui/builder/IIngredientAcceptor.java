// Stand-in for JEI's IIngredientAcceptor: something ingredients of a type are added to.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    <I> THIS addIngredients(IIngredientType<I> ingredientType, List<I> ingredients);

    <I> THIS addIngredient(IIngredientType<I> ingredientType, I ingredient);
}
