// Stand-in for Minecraft's Screen (class_437): a GUI screen with a title, a size and children. init(client, width,
// height) clears the children and runs init(); render draws the background, then every drawable child. A mouse
// click goes to the first child that takes it, which becomes the focused one; keys and typed characters go to the
// focused child, Escape closes the screen. renderWithTooltip draws a tooltip a widget asked for during render. Fabric
// API's screen events fire after init and after renderWithTooltip.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

import org.lwjgl.glfw.GLFW;

public class class_437 implements class_4068, class_364 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private List<class_5481> deferredTooltip;
    private class_8000 deferredPositioner;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** init(client, width, height) */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        ScreenEvents.beginInit(this);
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** resize */
    public void method_25410(class_310 client, int width, int height) {
        method_25423(client, width, height);
    }

    /** init */
    protected void method_25426() {
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    /** clearChildren */
    protected void method_37067() {
        drawables.clear();
        children.clear();
        focused = null;
    }

    /** children */
    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderWithTooltip: render, then the tooltip a widget asked for. */
    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        deferredTooltip = null;
        method_25394(context, mouseX, mouseY, delta);
        if (deferredTooltip != null) {
            List<class_5684> components = deferredTooltip.stream().map(class_5684::method_32662).toList();
            context.method_51435(field_22793, components, mouseX, mouseY, deferredPositioner);
            deferredTooltip = null;
        }
        ScreenEvents.afterRender(this).invoker().afterRender(this, context, mouseX, mouseY, delta);
    }

    /** Fabric API's view of the screen's buttons: a button added to it becomes a drawn and clicked child. */
    public List<class_339> fabric_getButtons() {
        return new java.util.AbstractList<>() {
            private List<class_339> buttons() {
                return children.stream().filter(child -> child instanceof class_339).map(child -> (class_339) child).toList();
            }

            @Override
            public class_339 get(int index) {
                return buttons().get(index);
            }

            @Override
            public int size() {
                return buttons().size();
            }

            @Override
            public void add(int index, class_339 button) {
                // The index is ignored and the button is appended to the end of both lists, where
                // Fabric API's button list inserts it at that place among the buttons. Remove and
                // set throw UnsupportedOperationException from AbstractList here, while Fabric
                // API's list supports them.
                drawables.add(button);
                children.add(button);
            }
        };
    }

    /** setTooltipForNextRenderPass */
    public void method_47414(List<class_5481> tooltip, class_8000 positioner, boolean focused) {
        if (deferredTooltip == null || focused) {
            deferredTooltip = tooltip;
            deferredPositioner = positioner;
        }
    }

    /** renderBackground: the darkened world behind an in-game screen, the menu background otherwise. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22787 != null && field_22787.field_1687 != null) {
            method_52752(context);
        } else {
            // Without a world this stub fills one flat opaque colour, where Minecraft's Screen
            // draws the panorama, the blur and the menu background instead.
            context.method_25294(0, 0, field_22789, field_22790, 0xFF101010);
        }
    }

    /** renderInGameBackground */
    public void method_52752(class_332 context) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        // Minecraft's Screen also moves focus between children with Tab and the arrow keys, but
        // here every key other than Escape goes only to the focused child.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** getFocused */
    public class_364 method_25399() {
        return focused;
    }

    /** setFocused(element): the previous focused child loses focus. */
    public void method_25395(class_364 child) {
        if (focused != null && focused != child) {
            focused.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        focused = child;
    }

    /** isDragging */
    public boolean method_25397() {
        return dragging;
    }

    @Override
    public void method_25365(boolean focused) {
    }

    @Override
    public boolean method_25370() {
        return false;
    }

    /** hasControlDown */
    public static boolean method_25441() {
        // Only the Control keys count here, where Minecraft checks the Command (super) keys on
        // macOS.
        return isDown(GLFW.GLFW_KEY_LEFT_CONTROL) || isDown(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    /** hasShiftDown */
    public static boolean method_25442() {
        return isDown(GLFW.GLFW_KEY_LEFT_SHIFT) || isDown(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /** hasAltDown */
    public static boolean method_25443() {
        return isDown(GLFW.GLFW_KEY_LEFT_ALT) || isDown(GLFW.GLFW_KEY_RIGHT_ALT);
    }

    private static boolean isDown(int key) {
        return GLFW.glfwGetKey(class_310.method_1551().method_22683().method_4490(), key) == GLFW.GLFW_PRESS;
    }

    /** mouseDragged: a left drag after a click goes to the focused child. */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return method_25399() != null && method_25397() && button == 0
                && method_25399().method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /** isPauseScreen */
    public boolean method_25421() {
        return true;
    }

    /** removeWidget */
    protected void method_37066(class_364 child) {
        children.remove(child);
        if (child instanceof class_4068 drawable) {
            drawables.remove(drawable);
        }
        if (focused == child) {
            focused = null;
        }
    }
}
