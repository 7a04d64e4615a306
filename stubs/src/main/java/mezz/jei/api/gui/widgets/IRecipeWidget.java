// Stand-in for JEI's IRecipeWidget: drawn over a recipe at its position, with its own tooltip.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.builder.ITooltipBuilder;
import net.minecraft.class_332;
import net.minecraft.class_8029;

public interface IRecipeWidget {
    class_8029 getPosition();

    default void drawWidget(class_332 guiGraphics, double mouseX, double mouseY) {
    }

    default void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {
    }
}
