// Stand-in for Minecraft's BlockState (class_2680): a block with property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();

    public class_2680(class_2248 block) {
        this.block = block;
    }

    /** getBlock. */
    public class_2248 method_26204() {
        return block;
    }

    /** hasProperty. */
    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    /** getValue; throws for a property the state does not have, as Minecraft does. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.method_11899() + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    /** setValue: a copy with the property set. */
    public <T extends Comparable<T>> class_2680 method_11657(class_2769<T> property, T value) {
        // A new object on every call, where Minecraft returns the one shared state for these
        // values; a property the state lacks is added, where Minecraft throws.
        class_2680 copy = new class_2680(block);
        copy.values.putAll(values);
        copy.values.put(property, value);
        return copy;
    }

    /** onStacksDropped(world, pos, tool, dropExperience): blocks of the stand-ins drop no experience. */
    public void method_26180(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) {
    }
}
