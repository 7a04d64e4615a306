/*
 * Replaces the static filter icon that FilterWidget reads inside method_48579. When
 * CobblemonPcBaseTextureSettings reports that the base texture is replaced, the widget gets the
 * transparent texture; otherwise it gets Cobblemon's own filter icon.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.FilterWidget;

import net.brarilia.cobblemonqolsuite.client.pc.CobblemonPcBaseTextureSettings;
import net.minecraft.class_2960;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FilterWidget.class)
public abstract class FilterWidgetIconMixin {

    /**
     * The redirect stands in for the original field read, so it has to supply Cobblemon's default
     * icon itself when replacement is off.
     */
    private static final class_2960 COBBLEMON_FILTER_ICON = class_2960.method_60655(
            "cobblemon",
            "textures/gui/pc/pc_icon_filter.png"
    );

    /**
     * With require = 0 the mixin still loads if no matching static field read is found, and the
     * icon is then drawn as Cobblemon draws it.
     */
    @Redirect(
            method = "method_48579",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/cobblemon/mod/common/client/gui/pc/FilterWidget;iconFilterResource:Lnet/minecraft/class_2960;",
                    opcode = Opcodes.GETSTATIC
            ),
            remap = false,
            require = 0
    )
    private class_2960 cobblemonQolSuite$hideFilterIcon() {
        return CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()
                ? CobblemonPcBaseTextureSettings.TRANSPARENT_TEXTURE
                : COBBLEMON_FILTER_ICON;
    }
}
