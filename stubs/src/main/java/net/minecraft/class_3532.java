// Stand-in for Minecraft's MathHelper (class_3532): clamping.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** clamp */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp (floats) */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
