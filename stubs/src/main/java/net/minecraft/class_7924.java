// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries, under the root registry.
package net.minecraft;

public final class class_7924 {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    /** ITEM. */
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.of(ROOT, class_2960.method_60655("minecraft", "item"));

    private class_7924() {
    }
}
