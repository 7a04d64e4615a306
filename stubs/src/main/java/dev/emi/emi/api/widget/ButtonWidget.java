// Stand-in for EMI's ButtonWidget: a clickable area that runs its action while active.
package dev.emi.emi.api.widget;

import java.util.function.BooleanSupplier;
import net.minecraft.class_332;

public class ButtonWidget extends Widget {
    private final Bounds bounds;
    private final BooleanSupplier isActive;
    private final ClickAction action;

    public ButtonWidget(int x, int y, int width, int height, int u, int v, BooleanSupplier isActive, ClickAction action) {
        this.bounds = new Bounds(x, y, width, height);
        this.isActive = isActive;
        this.action = action;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(class_332 draw, int mouseX, int mouseY, float delta) {
        // u and v are ignored; this stub fills the rectangle in grey, where EMI's ButtonWidget
        // draws its texture at u, v.
        draw.method_25294(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(),
                isActive.getAsBoolean() ? 0xFF8B8B8B : 0xFF555555);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        if (!isActive.getAsBoolean()) {
            return false;
        }
        action.click(mouseX, mouseY, button);
        return true;
    }

    @FunctionalInterface
    public interface ClickAction {
        void click(double mouseX, double mouseY, int button);
    }
}
