// Stand-in for Minecraft's ItemPredicate (class_2073): matches a stack whose item is one of the listed items.
package net.minecraft;

import java.util.List;

public record class_2073(List<class_1792> items) {
    /** test. */
    public boolean method_8970(class_1799 stack) {
        // Only the item is tested in this stub; Minecraft's predicate also tests count and
        // components.
        return items.contains(stack.method_7909());
    }
}
