// Stand-in for Minecraft's Mouse (class_312): the cursor position in window pixels; a button event goes to the
// current screen at the cursor, scaled to GUI units, as Minecraft's mouse handler does.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** getX */
    public double method_1603() {
        return x;
    }

    /** getY */
    public double method_1604() {
        return y;
    }

    /** onCursorPos */
    public void method_1600(long window, double x, double y) {
        double previousX = scaledX();
        double previousY = scaledY();
        this.x = x;
        this.y = y;
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_16014(scaledX(), scaledY());
            // With the left button held, the move is also a drag, as Minecraft's mouse handler reports it.
            if (method_1608()) {
                // Only a held left button makes a drag, always reported as the left button, where
                // Minecraft drags with whichever button is held.
                screen.method_25403(scaledX(), scaledY(), GLFW.GLFW_MOUSE_BUTTON_LEFT, scaledX() - previousX, scaledY() - previousY);
            }
        }
    }

    /** onMouseButton: a press reaches the screen's mouseClicked, a release its mouseReleased. */
    public void method_1601(long window, int button, int action, int modifiers) {
        class_1041 target = class_1041.byHandle(window);
        if (target != null) {
            target.setButtonDown(button, action == GLFW.GLFW_PRESS);
        }
        class_437 screen = client.field_1755;
        if (screen == null) {
            // With no screen, the press counts for no key binding, where Minecraft also counts
            // mouse buttons toward their bindings.
            return;
        }
        client.handleInput(() -> {
            if (action == GLFW.GLFW_PRESS) {
                screen.method_25402(scaledX(), scaledY(), button);
            } else {
                screen.method_25406(scaledX(), scaledY(), button);
            }
        });
    }

    private double scaledX() {
        class_1041 window = client.method_22683();
        return x * window.method_4486() / window.method_4480();
    }

    private double scaledY() {
        class_1041 window = client.method_22683();
        return y * window.method_4502() / window.method_4507();
    }

    /** wasLeftButtonClicked: whether the left button is held down. */
    public boolean method_1608() {
        class_1041 window = client.method_22683();
        return window != null && window.isButtonDown(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }
}
