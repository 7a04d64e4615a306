/*
 * Hands the drawing of some slots in class_465 screens to TrainerCardSlotIconGrayscale. Before the
 * native renderSlot, a slot qualifies only when method_7677().method_7960() is true and
 * isTrainerCardSlot accepts it. If renderTrainerCardItem returns true, the native slot rendering
 * is cancelled; otherwise it proceeds normally.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import net.brarilia.cobblemonqolsuite.client.compat.TrainerCardSlotIconGrayscale;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class TrainerCardSlotIconMixin {
    @Inject(method = "renderSlot", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$renderTrainerCardItem(
            class_332 guiGraphics,
            class_1735 slot,
            CallbackInfo ci
    ) {
        // Failing either test sends the slot straight to native rendering without calling the
        // grayscale helper.
        if (!slot.method_7677().method_7960() || !TrainerCardSlotIconGrayscale.isTrainerCardSlot(slot)) {
            return;
        }

        // A false result leaves ci uncancelled, so the screen's normal slot drawing still runs
        // after this.
        if (TrainerCardSlotIconGrayscale.renderTrainerCardItem(guiGraphics, slot)) {
            ci.cancel();
        }
    }
}
