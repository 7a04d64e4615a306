// Stand-in for Minecraft's PoseStack (class_4587): a stack of translations and scales; last() also has rotations.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] current = {0.0F, 0.0F, 0.0F, 1.0F, 1.0F};
    private final Deque<Matrix4f> matrices = new ArrayDeque<>();
    private Matrix4f matrix = new Matrix4f();

    /** pushPose. */
    public void method_22903() {
        stack.push(current.clone());
        matrices.push(new Matrix4f(matrix));
    }

    /** popPose. */
    public void method_22909() {
        current = stack.pop();
        matrix = matrices.pop();
    }

    /** translate, by the current scale. */
    public void method_46416(float x, float y, float z) {
        current[0] += x * current[3];
        current[1] += y * current[4];
        current[2] += z;
        matrix.translate(x, y, z);
    }

    /** mulPose */
    public void method_22907(Quaternionf rotation) {
        matrix.rotate(rotation);
    }

    /** last */
    public class_4665 method_23760() {
        // A copy, so changing the returned matrix leaves the stack alone, unlike Minecraft, whose
        // last() hands out the live top entry.
        return new class_4665(new Matrix4f(matrix));
    }

    /** Pose (class_4665): the top entry of the stack. */
    public static final class class_4665 {
        private final Matrix4f pose;

        private class_4665(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose */
        public Matrix4f method_23761() {
            return pose;
        }
    }

    /** translate (doubles). */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** scale. */
    public void method_22905(float x, float y, float z) {
        current[3] *= x;
        current[4] *= y;
        matrix.scale(x, y, z);
    }

    public float scaleX() {
        return current[3];
    }

    public float scaleY() {
        return current[4];
    }

    public float z() {
        return current[2];
    }

    public float x() {
        return current[0];
    }

    public float y() {
        return current[1];
    }
}
