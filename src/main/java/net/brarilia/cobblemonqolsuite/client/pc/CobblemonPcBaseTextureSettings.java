/*
 * Supplies the sizes and texture ids of the PC base panel. It also decides whether the extended
 * texture replaces Cobblemon's own: that happens only when the global `pcOrganizer` feature flag
 * is set, and a missing config or feature block means no replacement.
 */
package net.brarilia.cobblemonqolsuite.client.pc;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.minecraft.class_2960;

public final class CobblemonPcBaseTextureSettings {
    public static final int VANILLA_BASE_WIDTH = 349;
    public static final int VANILLA_BASE_HEIGHT = 205;
    /**
     * The custom base has the same width as the vanilla one but is 25 pixels taller (230 versus
     * 205).
     */
    public static final int CUSTOM_BASE_WIDTH = 349;
    public static final int CUSTOM_BASE_HEIGHT = 230;
    public static final class_2960 VANILLA_BASE_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_base.png");
    public static final class_2960 CUSTOM_BASE_TEXTURE = class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/pc_base_extended.png");
    public static final class_2960 TRANSPARENT_TEXTURE = class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/transparent.png");

    private CobblemonPcBaseTextureSettings() {
    }

    public static boolean shouldReplaceBaseTexture() {
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.pcOrganizer;
    }

    public static int adjustedBaseY(int vanillaBaseY) {
        return vanillaBaseY + getBaseTextureOffsetY();
    }

    /**
     * The offset comes from the native frame config, passed through `clampPcBaseTextureOffsetY`.
     * It is 0 when the PC config or its frame section is absent, so `adjustedBaseY` then returns
     * its input unchanged.
     */
    public static int getBaseTextureOffsetY() {
        PcConfig config = CobblemonQoLConfig.pc;
        return config != null && config.nativeFrame != null
                ? PcConfig.NativeFrame.clampPcBaseTextureOffsetY(config.nativeFrame.pcBaseTextureOffsetY)
                : 0;
    }
}
