/*
 * Builds the displayed form of an elemental type: its display name styled with a color, that
 * color, and an icon identifier when the type's showdown id is one of the 18 mapped ids. TypeValue
 * then decides whether icon or text is shown for a display mode. Text is kept whenever no icon
 * exists, so at least one of the two always shows.
 */
package net.brarilia.cobblemonqolsuite.compat.jade;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Locale;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class CobblemonQoLJadeTypePresentation {
    private static final int WHITE = 0xFFFFFF;

    private static final Map<String, String> VANILLA_ICON_PATHS = Map.ofEntries(
            Map.entry("normal", "normal"),
            Map.entry("fire", "fire"),
            Map.entry("water", "water"),
            Map.entry("grass", "grass"),
            Map.entry("electric", "electric"),
            Map.entry("ice", "ice"),
            Map.entry("fighting", "fighting"),
            Map.entry("poison", "poison"),
            Map.entry("ground", "ground"),
            Map.entry("flying", "flying"),
            Map.entry("psychic", "psychic"),
            Map.entry("bug", "bug"),
            Map.entry("rock", "rock"),
            Map.entry("ghost", "ghost"),
            Map.entry("dragon", "dragon"),
            Map.entry("dark", "dark"),
            Map.entry("steel", "steel"),
            Map.entry("fairy", "fairy")
    );

    private CobblemonQoLJadeTypePresentation() {
    }

    public static TypeValue resolve(ElementalType type, boolean coloredText) {
        if (type == null) {
            return null;
        }

        // The showdown id is trimmed and lowercased, so " Fire " maps to type/fire; a null id
        // becomes an empty string and gets no icon.
        String showdownId = safe(type.showdownId()).toLowerCase(Locale.ROOT);
        String iconPath = VANILLA_ICON_PATHS.get(showdownId);
        class_2960 icon = iconPath == null
                ? null
                : class_2960.method_60655(
                        "cobblemon_qol_suite",
                        "type/" + iconPath
                );
        // With coloredText off, both the name style and the returned color are white, not the
        // type's hue.
        int color = coloredText ? type.getHue() : WHITE;
        class_2561 name = type.getDisplayName().method_27661().method_27694(style -> style.method_36139(color));
        return new TypeValue(name, color, icon);
    }

    /**
     * Equals the number of mapped ids, 18.
     */
    static int knownIconCount() {
        return VANILLA_ICON_PATHS.size();
    }

    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }

    public record TypeValue(class_2561 name, int color, class_2960 icon) {
        public boolean hasIcon() {
            return icon != null;
        }

        public boolean showIcon(PcConfig.JadeTypeDisplayMode mode) {
            // A null mode is treated as TEXT_ONLY, so no icon is shown.
            PcConfig.JadeTypeDisplayMode sanitized = mode == null ? PcConfig.JadeTypeDisplayMode.TEXT_ONLY : mode;
            return sanitized != PcConfig.JadeTypeDisplayMode.TEXT_ONLY && hasIcon();
        }

        public boolean showText(PcConfig.JadeTypeDisplayMode mode) {
            PcConfig.JadeTypeDisplayMode sanitized = mode == null ? PcConfig.JadeTypeDisplayMode.TEXT_ONLY : mode;
            // Text is hidden only in ICON_ONLY mode and only when an icon exists, so a type
            // without an icon still shows its name.
            return sanitized != PcConfig.JadeTypeDisplayMode.ICON_ONLY || !hasIcon();
        }
    }
}
