// Stand-in for Minecraft's MobEntity (class_1308): a living entity with navigation that can turn to look at others.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408();

    public class_1308(class_1937 world) {
        super(world);
    }

    /** getNavigation */
    public class_1408 method_5942() {
        return navigation;
    }

    /** lookAtEntity: turns toward the target's eyes, by at most maxYawChange / maxPitchChange degrees. */
    public void method_5951(class_1297 target, float maxYawChange, float maxPitchChange) {
        double dx = target.method_23317() - method_23317();
        double dz = target.method_23321() - method_23321();
        double dy = (target.method_23318() + target.method_17682() * 0.85D) - (method_23318() + method_17682() * 0.85D);
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx))) - 90.0F;
        float pitch = (float) (-Math.toDegrees(Math.atan2(dy, horizontal)));
        method_36457(turn(method_36455(), pitch, maxPitchChange));
        method_36456(turn(method_36454(), yaw, maxYawChange));
    }

    private static float turn(float from, float to, float max) {
        float change = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, change));
    }
}
