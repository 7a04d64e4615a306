// Stand-in for Minecraft's BuiltInRegistries (class_7923): the item and block registries, both
// defaulting to air. Loading it loads the vanilla items and blocks the stand-ins name.
package net.minecraft;

public final class class_7923 {
    /** ITEM. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60655("minecraft", "air"));
    /** SOUND_EVENT. */
    public static final class_2378<class_3414> field_41172 = new class_2378<>(null);
    /** BLOCK. */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2960.method_60655("minecraft", "air"));

    static {
        class_1802.field_8162.hashCode();
        class_2246.field_10124.hashCode();
    }

    private class_7923() {
    }
}
