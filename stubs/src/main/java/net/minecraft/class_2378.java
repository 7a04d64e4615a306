// Stand-in for Minecraft's Registry (class_2378): ids to values in registration order. A
// defaulted registry (made with a default id) answers unknown ids with its default value, as
// Minecraft's item and block registries do.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> byValue = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /** register: stores the value under the id and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // A second value under the same id replaces the first in this stub; Minecraft's registry
        // throws on a duplicate id.
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    /** get: the value, the default value for an unknown id in a defaulted registry, else null. */
    public T method_10223(class_2960 id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** getKey: the id of a registered value, else null. */
    public class_2960 method_10221(T value) {
        // An unknown value gives null here even in a defaulted registry; Minecraft's defaulted
        // registries give the default id.
        return byValue.get(value);
    }

    /** containsKey. */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** stream of the values. */
    public Stream<T> method_10220() {
        return byId.values().stream();
    }

    private final Map<class_6862<T>, class_6885.class_6888<T>> tags = new LinkedHashMap<>();

    /** getEntryList: the values of a bound tag, empty when the tag is not bound. */
    public java.util.Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        return java.util.Optional.ofNullable(tags.get(tag));
    }

    /** Binds a tag to its values, as loading a data pack's tag file does. */
    public void bindTag(class_6862<T> tag, java.util.List<T> values) {
        tags.put(tag, new class_6885.class_6888<>(values));
    }

    /** getOrEmpty: the registered value, without the default. */
    public java.util.Optional<T> method_17966(class_2960 id) {
        return java.util.Optional.ofNullable(byId.get(id));
    }
}
