// Stand-in for Minecraft's ItemPredicate (class_2073): matches a stack whose item is one of the listed items or in the
// item tag (either may be left out; with neither, every stack matches).
package net.minecraft;

import java.util.List;

public record class_2073(List<class_1792> items, class_6862<class_1792> tag) {
    /** test. */
    public boolean method_8970(class_1799 stack) {
        if (items != null && !items.contains(stack.method_7909())) {
            return false;
        }
        return tag == null || stack.method_31573(tag);
    }
}
