// Stand-in for Minecraft's HandledScreen (class_465): a screen over a screen handler that draws each of its slots,
// the stack in it or, for an empty slot, its background sprite.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    /** handler */
    protected final T field_2797;

    public class_465(T handler, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        // Slots are drawn at their own x and y, with no shift by the screen's left and top as
        // HandledScreen applies.
        for (class_1735 slot : field_2797.field_7761) {
            method_2385(graphics, slot);
        }
    }

    /** drawSlot */
    private void method_2385(class_332 graphics, class_1735 slot) {
        if (slot.method_7677().method_7960() && slot.method_7679() != null) {
            graphics.method_25290(slot.method_7679().getSecond(), slot.field_7873, slot.field_7872, 0, 0, 16, 16, 16, 16);
        } else {
            graphics.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
        }
    }
}
