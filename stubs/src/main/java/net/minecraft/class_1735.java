// Stand-in for Minecraft's Slot (class_1735): one slot of a screen handler at x, y, holding a stack; an empty slot
// may show a background sprite (atlas id, sprite id).
package net.minecraft;

import com.mojang.datafixers.util.Pair;

public class class_1735 {
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;
    /**
     * Holds its own stack, while Minecraft's slot reads and writes an inventory.
     */
    private class_1799 stack = class_1799.field_8037;
    private Pair<class_2960, class_2960> noItemIcon;

    public class_1735(int x, int y) {
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getStack */
    public class_1799 method_7677() {
        return stack;
    }

    /** setStack */
    public void method_7673(class_1799 stack) {
        this.stack = stack;
    }

    /** getBackgroundSprite: null when the slot shows none. */
    public Pair<class_2960, class_2960> method_7679() {
        return noItemIcon;
    }

    public class_1735 setNoItemIcon(Pair<class_2960, class_2960> noItemIcon) {
        this.noItemIcon = noItemIcon;
        return this;
    }
}
