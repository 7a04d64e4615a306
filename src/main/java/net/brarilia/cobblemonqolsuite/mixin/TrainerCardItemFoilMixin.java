/*
 * Makes class_1799.hasFoil return false while TrainerCardSlotIconGrayscale reports that a
 * trainer-card item render is active. The check runs at RETURN, so the original method still runs
 * and its result is overridden only during that window.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import net.brarilia.cobblemonqolsuite.client.compat.TrainerCardSlotIconGrayscale;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class TrainerCardItemFoilMixin {
    @Inject(method = "hasFoil", at = @At("RETURN"), cancellable = true)
    private void cobblemonQolSuite$hideTrainerCardIconFoil(CallbackInfoReturnable<Boolean> cir) {
        if (TrainerCardSlotIconGrayscale.isItemRenderActive()) {
            cir.setReturnValue(false);
        }
    }
}
