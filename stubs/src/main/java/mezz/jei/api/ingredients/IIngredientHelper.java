// Stand-in for JEI's IIngredientHelper: names, ids and copies of one ingredient type.
package mezz.jei.api.ingredients;

import mezz.jei.api.ingredients.subtypes.UidContext;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public interface IIngredientHelper<V> {
    IIngredientType<V> getIngredientType();

    String getDisplayName(V ingredient);

    String getUniqueId(V ingredient, UidContext context);

    default Object getUid(V ingredient, UidContext context) {
        return getUniqueId(ingredient, context);
    }

    default Object getGroupingUid(V ingredient) {
        return getUid(ingredient, UidContext.Ingredient);
    }

    class_2960 getResourceLocation(V ingredient);

    default class_1799 getCheatItemStack(V ingredient) {
        return class_1799.field_8037;
    }

    V copyIngredient(V ingredient);

    default V normalizeIngredient(V ingredient) {
        return copyIngredient(ingredient);
    }

    default boolean isValidIngredient(V ingredient) {
        return true;
    }

    String getErrorInfo(V ingredient);
}
