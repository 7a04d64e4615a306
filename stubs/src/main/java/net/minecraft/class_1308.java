// Stand-in for Minecraft's MobEntity (class_1308): a living entity with navigation that can turn to look at others.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408();

    public class_1308(class_1937 world) {
        super(world);
    }

    /** serverAiStep: walks 0.1 block times the speed toward the navigation's target, and stops there. */
    @Override
    protected void method_6023() {
        // Walks straight at the target and ignores blocks, while Minecraft runs goals, path
        // following and move control.
        class_243 target = navigation.target();
        if (target == null) {
            return;
        }
        double dx = target.field_1352 - method_23317();
        double dz = target.field_1350 - method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = 0.1D * navigation.speed();
        if (distance <= step) {
            method_5814(target.field_1352, method_23318(), target.field_1350);
            method_18800(0.0D, method_18798().field_1351, 0.0D);
            navigation.method_6340();
            return;
        }
        method_18800(dx / distance * step, method_18798().field_1351, dz / distance * step);
        method_5814(method_23317() + dx / distance * step, method_23318(), method_23321() + dz / distance * step);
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
