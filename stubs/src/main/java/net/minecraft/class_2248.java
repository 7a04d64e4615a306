// Stand-in for Minecraft's Block (class_2248): named block.<namespace>.<path> after its id in the
// block registry.
package net.minecraft;

public class class_2248 {
    /** getName. */
    public class_5250 method_9518() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return class_2561.method_43471(id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832());
    }

    /** getDroppedStacks(state, world, pos, blockEntity): what breaking the block drops (its loot). */
    public static java.util.List<class_1799> method_9562(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity) {
        // World, position and block entity are ignored in this stub; Minecraft feeds them to the
        // loot table.
        return state.method_26204().getLoot(state);
    }

    /** The block's loot for the state; plain blocks drop nothing here. */
    protected java.util.List<class_1799> getLoot(class_2680 state) {
        return java.util.List.of();
    }
}
