// Stand-in for Minecraft's Item (class_1792): named item.<namespace>.<path> after its id in the
// item registry.
package net.minecraft;

public class class_1792 {
    /** getDescriptionId. */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        // Slashes in the path stay; Minecraft's key turns them into dots.
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    /** getName. */
    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    private int maxCount = 64;

    /** getMaxCount */
    public int method_7882() {
        return maxCount;
    }

    /** Sets the stack size limit, as Item.Settings.maxCount does. */
    public class_1792 maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** appendTooltip: the lines an item adds below its name; a plain item adds none. */
    public void method_7851(class_1799 stack, class_9635 context, java.util.List<class_2561> tooltip, class_1836 type) {
    }

    /** TooltipContext: what a tooltip is built against (the world's registries). */
    public interface class_9635 {
        /** of(world) */
        static class_9635 method_59528(class_1937 world) {
            return new class_9635() {
            };
        }
    }
}
