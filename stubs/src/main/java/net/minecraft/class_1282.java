// Stand-in for Minecraft's DamageSource (class_1282): what dealt damage, known by its type name.
package net.minecraft;

public class class_1282 {
    private final String name;

    public class_1282(String name) {
        this.name = name;
    }

    /** getName */
    public String method_5525() {
        return name;
    }
}
