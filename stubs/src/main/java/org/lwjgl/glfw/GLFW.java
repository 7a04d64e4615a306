// Stand-in for LWJGL's GLFW (org.lwjgl.glfw.GLFW): the key, modifier and button constants the mod names, and the
// key and mouse-button state of a window, read from the stand-in window (class_1041) with that handle. The real
// class loads native libraries and needs a display, which a plain JVM has not.
package org.lwjgl.glfw;

import net.minecraft.class_1041;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_UNKNOWN = -1;
    public static final int GLFW_KEY_J = 74;
    public static final int GLFW_KEY_Y = 89;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_KEY_RIGHT_ALT = 346;
    public static final int GLFW_MOD_SHIFT = 1;
    public static final int GLFW_MOD_CONTROL = 2;
    public static final int GLFW_MOD_ALT = 4;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        // A handle with no window reads as released here (glfwGetMouseButton too); real GLFW needs
        // a live window handle.
        class_1041 target = class_1041.byHandle(window);
        return target != null && target.isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        class_1041 target = class_1041.byHandle(window);
        return target != null && target.isButtonDown(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
