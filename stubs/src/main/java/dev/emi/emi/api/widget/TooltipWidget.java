// Stand-in for EMI's TooltipWidget: an invisible area with a tooltip.
package dev.emi.emi.api.widget;

import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.class_332;
import net.minecraft.class_5684;

public class TooltipWidget extends Widget {
    private final BiFunction<Integer, Integer, List<class_5684>> tooltipSupplier;
    private final Bounds bounds;

    public TooltipWidget(BiFunction<Integer, Integer, List<class_5684>> tooltipSupplier, int x, int y, int width, int height) {
        this.tooltipSupplier = tooltipSupplier;
        this.bounds = new Bounds(x, y, width, height);
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(class_332 draw, int mouseX, int mouseY, float delta) {
    }

    @Override
    public List<class_5684> getTooltip(int mouseX, int mouseY) {
        return tooltipSupplier.apply(mouseX, mouseY);
    }
}
