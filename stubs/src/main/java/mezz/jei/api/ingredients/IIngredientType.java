// Stand-in for JEI's IIngredientType: identifies a kind of ingredient by its class.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    default String getUid() {
        return getIngredientClass().getName();
    }

    Class<? extends T> getIngredientClass();
}
