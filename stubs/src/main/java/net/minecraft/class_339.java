// Stand-in for Minecraft's ClickableWidget (class_339): a widget with a position, size, message and tooltip.
// Rendering notes whether the mouse is over it, draws it through renderWidget and, once hovered for the tooltip
// delay, hands its tooltip to the current screen to draw after the frame. A click with the left button inside an
// active, visible widget plays the click sound and reaches onClick.
package net.minecraft;

import java.time.Duration;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    /** width */
    public int field_22758;
    /** height */
    public int field_22759;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    /** hovered */
    protected boolean field_22762;
    private int x;
    private int y;
    private class_2561 message;
    private boolean focused;
    private class_7919 tooltip;
    private Duration tooltipDelay = Duration.ZERO;
    private long hoverStart = -1L;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) {
            return;
        }
        field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
        refreshTooltip();
    }

    private void refreshTooltip() {
        if (tooltip == null || !(field_22762 || focused)) {
            hoverStart = -1L;
            return;
        }
        long now = System.currentTimeMillis();
        if (hoverStart < 0L) {
            hoverStart = now;
        }
        class_310 client = class_310.method_1551();
        if (now - hoverStart >= tooltipDelay.toMillis() && client.field_1755 != null) {
            client.field_1755.method_47414(tooltip.method_47405(client), class_8000.HOVERED, !field_22762);
        }
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) {
            return false;
        }
        method_25354(class_310.method_1551().method_1483());
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** playDownSound */
    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** setX */
    public void method_46421(int x) {
        this.x = x;
    }

    /** setY */
    public void method_46419(int y) {
        this.y = y;
    }

    /** getWidth */
    public int method_25368() {
        return field_22758;
    }

    /** getHeight */
    public int method_25364() {
        return field_22759;
    }

    /** isHovered */
    public boolean method_25367() {
        return field_22762;
    }

    /** isSelected: hovered or focused. */
    public boolean method_49606() {
        return field_22762 || focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** setTooltip: null removes it. */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** getTooltip */
    public class_7919 method_51254() {
        return tooltip;
    }

    /** setTooltipDelay */
    public void method_47402(Duration delay) {
        this.tooltipDelay = delay;
    }

    /** setRectangle */
    public void method_55444(int width, int height, int x, int y) {
        this.field_22758 = width;
        this.field_22759 = height;
        method_46421(x);
        method_46419(y);
    }
}
