// Stand-in for Accessories' experimental accessories screen: draws the slots of its screen handler, a stack with
// the item renderer, an empty slot through renderSlotTexture (its own background sprite, if it has one).
package io.wispforest.accessories.client.gui;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class AccessoriesExperimentalScreen extends class_437 {
    private final class_1703 handler;

    public AccessoriesExperimentalScreen(class_1703 handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        for (class_1735 slot : handler.field_7761) {
            if (slot.method_7677().method_7960()) {
                renderSlotTexture(graphics, slot, slot.method_7677());
            } else {
                graphics.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
            }
        }
    }

    /** Draws the slot's background sprite: false when it has none. */
    private static boolean renderSlotTexture(class_332 graphics, class_1735 slot, class_1799 renderStack) {
        if (slot.method_7679() == null) {
            return false;
        }
        graphics.method_25290(slot.method_7679().getSecond(), slot.field_7873, slot.field_7872, 0, 0, 16, 16, 16, 16);
        return true;
    }
}
