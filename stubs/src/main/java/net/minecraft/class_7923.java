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
    /** DATA_COMPONENT_TYPE. */
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(null);

    static {
        // Registers the vanilla items and blocks; either may already be initialising on this thread.
        for (String holder : new String[] {"net.minecraft.class_1802", "net.minecraft.class_2246"}) {
            try {
                Class.forName(holder, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException exception) {
                throw new ExceptionInInitializerError(exception);
            }
        }
    }

    private class_7923() {
    }
}
