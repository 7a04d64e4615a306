// Stand-in for Minecraft's BlockEntity (class_2586): data kept at a block position.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;

    /**
     * Minecraft's constructor also takes a BlockEntityType; this one has none.
     */
    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos;
        this.state = state;
    }

    /** getBlockPos. */
    public class_2338 method_11016() {
        return pos;
    }

    /** getBlockState. */
    public class_2680 method_11010() {
        return state;
    }
}
