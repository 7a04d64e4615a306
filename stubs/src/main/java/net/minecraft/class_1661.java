// Stand-in for Minecraft's PlayerInventory (class_1661): the 36 main slots (0-8 hotbar). method_7394 (insertStack)
// fills matching stacks, then empty slots, taking the items off the given stack.
package net.minecraft;

public class class_1661 {
    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** offHand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private int changes;

    /** insertStack */
    public boolean method_7394(class_1799 stack) {
        // Fills matching stacks in slot order, while Minecraft tries the selected hotbar slot and
        // off hand first.
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
                class_1799 present = field_7547.get(slot);
                if (pass == 0 && !present.method_7960() && class_1799.method_31577(present, stack)) {
                    int moved = Math.min(stack.method_7947(), present.method_7914() - present.method_7947());
                    present.method_7933(moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && present.method_7960()) {
                    field_7547.set(slot, stack.method_7971(Math.min(stack.method_7947(), stack.method_7914())));
                }
            }
        }
        return stack.method_7960();
    }

    /** markDirty */
    public void method_5431() {
        changes++;
    }

    public int getChangeCount() {
        return changes;
    }
}
