// Stand-in for EMI's DrawableWidget: draws through a consumer at its position.
package dev.emi.emi.api.widget;

import net.minecraft.class_332;

public class DrawableWidget extends Widget {
    private final Bounds bounds;
    private final DrawableWidgetConsumer consumer;

    public DrawableWidget(int x, int y, int width, int height, DrawableWidgetConsumer consumer) {
        this.bounds = new Bounds(x, y, width, height);
        this.consumer = consumer;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    /**
     * The consumer draws relative to the widget's origin.
     */
    @Override
    public void render(class_332 draw, int mouseX, int mouseY, float delta) {
        draw.method_51448().method_22903();
        draw.method_51448().method_46416(bounds.x(), bounds.y(), 0);
        consumer.render(draw, mouseX - bounds.x(), mouseY - bounds.y(), delta);
        draw.method_51448().method_22909();
    }

    @FunctionalInterface
    public interface DrawableWidgetConsumer {
        void render(class_332 draw, int mouseX, int mouseY, float delta);
    }
}
