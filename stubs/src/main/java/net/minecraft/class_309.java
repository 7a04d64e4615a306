// Stand-in for Minecraft's Keyboard (class_309): a key event marks the key down or up in the window and, while a
// screen is open, a press reaches its keyPressed and a typed character its charTyped, as Minecraft's keyboard
// handler does. With no screen open, a press counts for the key bindings of that key.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        class_1041 target = class_1041.byHandle(window);
        if (target != null) {
            target.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        }
        class_437 screen = client.field_1755;
        if (screen == null) {
            if (action == GLFW.GLFW_PRESS) {
                class_304.onKeyPressed(key);
            }
            return;
        }
        client.handleInput(() -> {
            if (action == GLFW.GLFW_RELEASE) {
                screen.method_16803(key, scancode, modifiers);
            } else {
                screen.method_25404(key, scancode, modifiers);
            }
        });
    }

    /** onChar */
    public void method_1457(long window, int codePoint, int modifiers) {
        // The window handle is not checked here, where Minecraft drops characters from any window
        // but its own.
        class_437 screen = client.field_1755;
        if (screen != null) {
            client.handleInput(() -> screen.method_25400((char) codePoint, modifiers));
        }
    }
}
