/*
 * Intercepts the Runnable that class_4668.setupRenderState runs. During a trainer-card item
 * render, for class_4668.class_5942 instances when a grayscale shader exists, it sets
 * TrainerCardSlotIconGrayscale's shader supplier instead. In every other case the original
 * Runnable runs unchanged.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.brarilia.cobblemonqolsuite.client.compat.TrainerCardSlotIconGrayscale;
import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_4668.class)
public abstract class TrainerCardRenderStateShardMixin {
    @Redirect(method = "setupRenderState", at = @At(value = "INVOKE", target = "Ljava/lang/Runnable;run()V"))
    private void cobblemonQolSuite$useTrainerCardGrayscaleShader(Runnable setupState) {
        if (TrainerCardSlotIconGrayscale.isItemRenderActive()
                && (Object) this instanceof class_4668.class_5942
                && TrainerCardSlotIconGrayscale.itemShader() != null) {
            // Returning without setupState.run() skips the shard's whole original setup, leaving
            // only this shader change.
            RenderSystem.setShader(TrainerCardSlotIconGrayscale.shaderSupplier());
            return;
        }

        setupState.run();
    }
}
