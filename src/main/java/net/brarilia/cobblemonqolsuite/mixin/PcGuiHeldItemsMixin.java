/*
 * Places the held-items panel from PcOrganizerHeldItemsClientOverlay inside the PC screen. Before
 * PCGUI's init, the screen height is reduced by the space the overlay asks for, so init lays the
 * PC out in less height. After each render the panel is drawn on top. Clicks go to the panel first
 * and reach the PC only when the panel does not handle them.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerHeldItemsClientOverlay;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PCGUI.class)
public abstract class PcGuiHeldItemsMixin extends class_437 {

    /**
     * This constructor exists so the class compiles while extending class_437, which gives access
     * to field_22790.
     */
    protected PcGuiHeldItemsMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("HEAD"))
    private void cobblemonQolSuite$shiftPcForHeldInventory(CallbackInfo ci) {
        int extraHeight = PcOrganizerHeldItemsClientOverlay.pcLayoutExtraHeight();
        // A zero or negative value leaves the height alone. Because this runs at HEAD, everything
        // init positions from field_22790 sees the reduced value.
        if (extraHeight > 0) {
            this.field_22790 -= extraHeight;
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonQolSuite$renderHeldInventory(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        PcOrganizerHeldItemsClientOverlay.renderEmbedded((PCGUI) (Object) this, guiGraphics);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$handleHeldInventoryClick(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (PcOrganizerHeldItemsClientOverlay.handleInventoryClick((PCGUI) (Object) this, mouseX, mouseY, button)) {
            // A handled click cancels PCGUI's own mouseClicked, so it cannot also act on PC
            // content under the panel.
            cir.setReturnValue(true);
        }
    }
}
