// Stand-in for JEI's IModPlugin: the hooks JEI calls on a plugin while it loads, in this order.
package mezz.jei.api;

import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.class_2960;

/**
 * Declares only some JEI plugin hooks; registerRecipeCatalysts and registerGuiHandlers, among
 * others, are absent.
 */
public interface IModPlugin {
    class_2960 getPluginUid();

    default void registerIngredients(IModIngredientRegistration registration) {
    }

    default void registerIngredientAliases(IIngredientAliasRegistration registration) {
    }

    default void registerCategories(IRecipeCategoryRegistration registration) {
    }

    default void registerRecipes(IRecipeRegistration registration) {
    }

    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
    }

    default void onRuntimeUnavailable() {
    }
}
