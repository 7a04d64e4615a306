// Stand-in for Minecraft's ParticleTypes (class_2398).
package net.minecraft;

public final class class_2398 {
    /** HEART */
    public static final class_2400 field_11201 = new class_2400("minecraft:heart");

    private class_2398() {
    }
}
