/*
 * Draws a trainer card item into empty trainer card slots of the Accessories experimental screen,
 * in place of that screen's own slot texture, and leaves every other slot to the original code.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import net.brarilia.cobblemonqolsuite.client.compat.TrainerCardSlotIconGrayscale;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo plus require = 0 let the mod load when the Accessories screen class or its
 * renderSlotTexture method is absent; the hook then simply never runs.
 */
@Pseudo
@Mixin(targets = "io.wispforest.accessories.client.gui.AccessoriesExperimentalScreen")
public abstract class AccessoriesExperimentalTrainerCardSlotMixin {
    @Inject(method = "renderSlotTexture", at = @At("HEAD"), cancellable = true, require = 0)
    private static void cobblemonQolSuite$renderTrainerCardItem(
        class_332 guiGraphics,
        class_1735 slot,
        class_1799 renderStack,
        CallbackInfoReturnable<Boolean> cir
    ) {
        if (renderStack.method_7960() && TrainerCardSlotIconGrayscale.isTrainerCardSlot(slot)) {
            // Only a successful draw cancels with true; if the renderer returns false the original
            // slot texture still draws.
            if (TrainerCardSlotIconGrayscale.renderTrainerCardItem(guiGraphics, slot)) {
                cir.setReturnValue(true);
            }
        }
    }
}
