// Stand-in for Minecraft's EntityNavigation (class_1408): where a mob is walking to, if anywhere.
package net.minecraft;

public class class_1408 {
    private class_243 target;
    private double speed;

    /** startMovingTo(x, y, z, speed) */
    public boolean method_6337(double x, double y, double z, double speed) {
        // Always succeeds; Minecraft returns false when it finds no path.
        target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    class_243 target() {
        return target;
    }

    double speed() {
        return speed;
    }

    /** isIdle: no path being followed. */
    public boolean method_6357() {
        return target == null;
    }

    /** stop */
    public void method_6340() {
        target = null;
    }
}
