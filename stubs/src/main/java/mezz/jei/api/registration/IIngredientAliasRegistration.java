// Stand-in for JEI's IIngredientAliasRegistration: extra search words for an ingredient.
package mezz.jei.api.registration;

import java.util.Collection;

import mezz.jei.api.ingredients.IIngredientType;

public interface IIngredientAliasRegistration {
    <I> void addAliases(IIngredientType<I> type, I ingredient, Collection<String> aliases);
}
