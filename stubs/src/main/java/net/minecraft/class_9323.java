// Stand-in for Minecraft's ComponentMap (class_9323): the data components of an item stack, by type.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9323 {
    private final Map<class_9331<?>, Object> values = new LinkedHashMap<>();

    /** getTypes */
    public Set<class_9331<?>> method_57831() {
        return values.keySet();
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) values.get(type);
    }

    <T> void set(class_9331<T> type, T value) {
        values.put(type, value);
    }

    void copyFrom(class_9323 other) {
        values.putAll(other.values);
    }
}
