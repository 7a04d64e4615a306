// Stand-in for Minecraft's PoseStack (class_4587): a stack of translations.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] current = {0.0F, 0.0F, 0.0F};

    /** pushPose. */
    public void method_22903() {
        stack.push(current.clone());
    }

    /** popPose. */
    public void method_22909() {
        current = stack.pop();
    }

    /** translate. */
    public void method_46416(float x, float y, float z) {
        current[0] += x;
        current[1] += y;
        current[2] += z;
    }

    public float x() {
        return current[0];
    }

    public float y() {
        return current[1];
    }
}
