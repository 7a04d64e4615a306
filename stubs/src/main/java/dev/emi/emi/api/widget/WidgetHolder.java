// Stand-in for EMI's WidgetHolder: what a recipe adds its widgets to.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import net.minecraft.class_2561;
import net.minecraft.class_5684;

public interface WidgetHolder {
    int getWidth();

    int getHeight();

    <T extends Widget> T add(T widget);

    default DrawableWidget addDrawable(int x, int y, int width, int height, DrawableWidget.DrawableWidgetConsumer consumer) {
        return add(new DrawableWidget(x, y, width, height, consumer));
    }

    default TooltipWidget addTooltipText(List<class_2561> text, int x, int y, int width, int height) {
        return add(new TooltipWidget((mouseX, mouseY) -> text.stream()
                .map(line -> class_5684.method_32662(line.method_30937())).toList(), x, y, width, height));
    }

    default TooltipWidget addTooltip(BiFunction<Integer, Integer, List<class_5684>> tooltipSupplier, int x, int y, int width, int height) {
        return add(new TooltipWidget(tooltipSupplier, x, y, width, height));
    }

    default SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        return add(new SlotWidget(stack, x, y));
    }

    default ButtonWidget addButton(int x, int y, int width, int height, int u, int v, BooleanSupplier isActive,
                                   ButtonWidget.ClickAction action) {
        return add(new ButtonWidget(x, y, width, height, u, v, isActive, action));
    }
}
