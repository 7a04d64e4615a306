/*
 * Lifts tooltips drawn through class_332 forward while a PCGUI is the current screen, then undoes
 * the change after drawing. At the head of renderTooltipInternal it calls method_22903, offsets
 * the third axis by 1600 through method_46416 and counts one raise. At RETURN it calls
 * method_22909 once for each counted raise. Outside the PC screen, tooltips pass through
 * untouched.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class GuiGraphicsPcTooltipDepthMixin {

    /**
     * Holds the number of raises not yet undone on this graphics object. It stays at zero unless
     * the PC screen check passed at HEAD.
     */
    @Unique
    private int cobblemonQolSuite$raisedPcTooltipDepth;

    @Inject(method = "renderTooltipInternal", at = @At("HEAD"))
    private void cobblemonQolSuite$raisePcTooltipDepth(
            class_327 font,
            List<class_5684> components,
            int mouseX,
            int mouseY,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        if (!(class_310.method_1551().field_1755 instanceof PCGUI)) {
            return;
        }

        class_332 guiGraphics = (class_332) (Object) this;
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(0.0F, 0.0F, 1600.0F);
        cobblemonQolSuite$raisedPcTooltipDepth++;
    }

    @Inject(method = "renderTooltipInternal", at = @At("RETURN"))
    private void cobblemonQolSuite$restorePcTooltipDepth(
            class_327 font,
            List<class_5684> components,
            int mouseX,
            int mouseY,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        // The counter is checked here instead of the screen, which keeps HEAD and RETURN paired
        // even if the screen changes during the call. If HEAD returned early, calling method_22909
        // would undo a change this mixin never made.
        if (this.cobblemonQolSuite$raisedPcTooltipDepth <= 0) {
            return;
        }

        ((class_332) (Object) this).method_51448().method_22909();
        this.cobblemonQolSuite$raisedPcTooltipDepth--;
    }
}
