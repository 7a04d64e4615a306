// Stand-in for Minecraft's Window (class_1041): the game window's size in pixels, its GUI scale and GLFW handle.
// It also keeps which keys and mouse buttons are down; the GLFW stand-in reads them by handle.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class class_1041 {
    private static final Map<Long, class_1041> BY_HANDLE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1L);

    /**
     * Handles count up from 1 here, while real GLFW handles are native window pointers.
     */
    private final long handle = NEXT_HANDLE.getAndIncrement();
    private final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();
    private final Set<Integer> buttonsDown = ConcurrentHashMap.newKeySet();
    private int width;
    private int height;
    private double scaleFactor;

    public class_1041(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
        BY_HANDLE.put(handle, this);
    }

    public static class_1041 byHandle(long handle) {
        return BY_HANDLE.get(handle);
    }

    /** getHandle */
    public long method_4490() {
        return handle;
    }

    /** getFramebufferWidth */
    public int method_4480() {
        return width;
    }

    /** getFramebufferHeight */
    public int method_4507() {
        return height;
    }

    /** getScaledWidth: the width in GUI units, rounded up. */
    public int method_4486() {
        return (int) Math.ceil(width / scaleFactor);
    }

    /** getScaledHeight */
    public int method_4502() {
        return (int) Math.ceil(height / scaleFactor);
    }

    /** getScaleFactor */
    public double method_4495() {
        return scaleFactor;
    }

    /** Resizes the window, as the player dragging its border does. */
    public void resize(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    public void setButtonDown(int button, boolean down) {
        if (down) {
            buttonsDown.add(button);
        } else {
            buttonsDown.remove(button);
        }
    }

    public boolean isButtonDown(int button) {
        return buttonsDown.contains(button);
    }
}
