// Stand-in for EMI's Widget: something drawn in a recipe, with a tooltip and click handling.
package dev.emi.emi.api.widget;

import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_5684;

public abstract class Widget {
    public abstract Bounds getBounds();

    public abstract void render(class_332 draw, int mouseX, int mouseY, float delta);

    public List<class_5684> getTooltip(int mouseX, int mouseY) {
        return List.of();
    }

    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        return false;
    }
}
