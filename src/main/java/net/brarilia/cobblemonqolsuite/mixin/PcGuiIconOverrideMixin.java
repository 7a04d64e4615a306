package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.brarilia.cobblemonqolsuite.client.pc.CobblemonPcBaseTextureSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerHeldItemsClientOverlay;
import net.minecraft.class_2960;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PCGUI.class)
public abstract class PcGuiIconOverrideMixin {

    private static final class_2960 COBBLEMON_OPTIONS_ICON = class_2960.method_60655(
            "cobblemon",
            "textures/gui/pc/pc_icon_options.png"
    );

    private static final class_2960 CUSTOM_OPTIONS_ICON = class_2960.method_60655(
            "cobblemon_qol_suite",
            "textures/gui/pc/pc_icon_options.png"
    );

    /**
     * The icon is chosen only while init runs, so a later change in isOpen shows only after the
     * next init. require = 0 tolerates the read being absent.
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

        // With replacement on, the custom icon is used, or a transparent texture while the
        // held-items overlay is open.
        return PcOrganizerHeldItemsClientOverlay.isOpen()
                ? CobblemonPcBaseTextureSettings.TRANSPARENT_TEXTURE
                : CUSTOM_OPTIONS_ICON;
    }
}
