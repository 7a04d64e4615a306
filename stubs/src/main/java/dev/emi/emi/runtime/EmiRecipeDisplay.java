// Stand-in for EMI's recipe screen: lays out one recipe's widgets, draws them, answers tooltips
// and routes clicks as EMI does.
package dev.emi.emi.runtime;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_5684;

public final class EmiRecipeDisplay implements WidgetHolder {
    private final EmiRecipe recipe;
    public final List<Widget> widgets = new ArrayList<>();

    public EmiRecipeDisplay(EmiRecipe recipe) {
        this.recipe = recipe;
        recipe.addWidgets(this);
    }

    @Override
    public int getWidth() {
        return recipe.getDisplayWidth();
    }

    @Override
    public int getHeight() {
        return recipe.getDisplayHeight();
    }

    @Override
    public <T extends Widget> T add(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(class_332 draw, int mouseX, int mouseY, float delta) {
        for (Widget widget : widgets) {
            widget.render(draw, mouseX, mouseY, delta);
        }
    }

    /**
     * The last widget under the mouse with a tooltip wins, as the topmost one.
     */
    public List<class_5684> getTooltip(int mouseX, int mouseY) {
        List<class_5684> tooltip = List.of();
        for (Widget widget : widgets) {
            if (widget.getBounds().contains(mouseX, mouseY)) {
                List<class_5684> lines = widget.getTooltip(mouseX, mouseY);
                if (!lines.isEmpty()) {
                    tooltip = lines;
                }
            }
        }
        return tooltip;
    }

    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        for (Widget widget : widgets) {
            if (widget.getBounds().contains(mouseX, mouseY) && widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
