// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod names.
package net.minecraft;

public final class class_2246 {
    /** AIR. */
    public static final class_2248 field_10124 =
            class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", "air"), new class_2248());

    private class_2246() {
    }
}
