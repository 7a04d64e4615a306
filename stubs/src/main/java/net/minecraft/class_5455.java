// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the server's registries; the item registry is the
// built-in one.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** get(key): the registry of that key; throws for a registry the stand-in does not hold, as getOrThrow does. */
    @SuppressWarnings("unchecked")
    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        if (key.equals(class_7924.field_41197)) {
            return (class_2378<E>) class_7923.field_41178;
        }
        throw new IllegalStateException("Missing registry: " + key);
    }
}
