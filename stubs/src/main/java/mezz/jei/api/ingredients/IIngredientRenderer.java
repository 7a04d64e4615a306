// Stand-in for JEI's IIngredientRenderer: draws an ingredient in a 16x16 slot and gives its tooltip.
package mezz.jei.api.ingredients;

import java.util.List;

import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public interface IIngredientRenderer<T> {
    void render(class_332 guiGraphics, T ingredient);

    List<class_2561> getTooltip(T ingredient, class_1836 tooltipFlag);
}
