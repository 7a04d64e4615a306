/*
 * Swaps PC screen textures when CobblemonPcBaseTextureSettings turns base replacement on. The
 * options icon read in method_25426 becomes the suite's icon, or the transparent texture while the
 * held-items overlay is open. The first method_25290 call in method_25394 draws the suite's custom
 * base at an adjusted y. With replacement off, both hooks reproduce the original icon and draw
 * call.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.brarilia.cobblemonqolsuite.client.pc.CobblemonPcBaseTextureSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerHeldItemsClientOverlay;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PCGUI.class)
public abstract class PcGuiIconOverrideMixin {

    /**
     * This is the icon returned when replacement is off, because the redirect replaces the
     * original static field read.
     */
    private static final class_2960 COBBLEMON_OPTIONS_ICON = class_2960.method_60655(
            "cobblemon",
            "textures/gui/pc/pc_icon_options.png"
    );

    private static final class_2960 CUSTOM_OPTIONS_ICON = class_2960.method_60655(
            "cobblemon_qol_suite",
            "textures/gui/pc/pc_icon_options.png"
    );

    /**
     * With require = 0, a missing static read leaves Cobblemon's icon in place and does not stop
     * the mixin from loading.
     */
    @Redirect(
            method = "method_25426",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/cobblemon/mod/common/client/gui/pc/PCGUI;buttonOptionsResource:Lnet/minecraft/class_2960;",
                    opcode = Opcodes.GETSTATIC
            ),
            remap = false,
            require = 0
    )
    private class_2960 cobblemonQolSuite$replaceOptionsIcon() {
        if (!CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()) {
            return COBBLEMON_OPTIONS_ICON;
        }

        // While the held-items overlay is open, the options icon is drawn transparent; otherwise
        // the suite's own icon is used.
        return PcOrganizerHeldItemsClientOverlay.isOpen()
                ? CobblemonPcBaseTextureSettings.TRANSPARENT_TEXTURE
                : CUSTOM_OPTIONS_ICON;
    }

    /**
     * With replacement on, the base is the extended texture, 25 px taller, at adjustedBaseY: the
     * height the PC reserves and the held-items panel sits under.
     */
    @Redirect(
            method = "method_25394",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_25290(Lnet/minecraft/class_2960;IIFFIIII)V",
                    ordinal = 0
            ),
            remap = false
    )
    private void cobblemonQolSuite$drawBase(class_332 graphics, class_2960 texture, int x, int y, float u, float v,
                                            int width, int height, int textureWidth, int textureHeight) {
        if (!CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()) {
            // The call is passed through with every argument unchanged, so this first draw matches
            // Cobblemon's.
            graphics.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
            return;
        }
        // Only x, u and v are kept. y is passed through adjustedBaseY, and both the drawn size and
        // the texture size are the custom base dimensions.
        graphics.method_25290(CobblemonPcBaseTextureSettings.CUSTOM_BASE_TEXTURE, x, CobblemonPcBaseTextureSettings.adjustedBaseY(y),
                u, v, CobblemonPcBaseTextureSettings.CUSTOM_BASE_WIDTH, CobblemonPcBaseTextureSettings.CUSTOM_BASE_HEIGHT,
                CobblemonPcBaseTextureSettings.CUSTOM_BASE_WIDTH, CobblemonPcBaseTextureSettings.CUSTOM_BASE_HEIGHT);
    }
}
