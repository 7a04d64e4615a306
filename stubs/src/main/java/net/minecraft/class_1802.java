// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, registered under
// their minecraft ids.
package net.minecraft;

public final class class_1802 {
    /** AIR. */
    public static final class_1792 field_8162 = register("air");
    /** PAPER. */
    public static final class_1792 field_8407 = register("paper");
    /** STRING. */
    public static final class_1792 field_8276 = register("string");
    /** FIRE_CHARGE. */
    public static final class_1792 field_8814 = register("fire_charge");
    /** MAP. */
    public static final class_1792 field_8895 = register("map");
    /** COMPASS. */
    public static final class_1792 field_8251 = register("compass");
    /** ENCHANTED_BOOK. */
    public static final class_1792 field_8598 = register("enchanted_book");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), new class_1792());
    }
}
