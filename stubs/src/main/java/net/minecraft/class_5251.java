// Stand-in for Minecraft's TextColor (class_5251): an RGB colour, named when it comes from a chat colour.
package net.minecraft;

import com.mojang.serialization.DataResult;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Named colours are built once, when the class loads, for each formatting whose method_543 is
 * true. Colours from method_27717 or from a parsed "#RRGGBB" carry no name, so equals treats them
 * as different from the named colour with the same RGB.
 */
public final class class_5251 {
    private static final Map<class_124, class_5251> BY_FORMATTING = new EnumMap<>(class_124.class);
    private static final Map<String, class_5251> BY_NAME = new HashMap<>();

    static {
        for (class_124 formatting : class_124.values()) {
            if (formatting.method_543()) {
                class_5251 color = new class_5251(formatting.method_532(), formatting.method_537());
                BY_FORMATTING.put(formatting, color);
                BY_NAME.put(color.name, color);
            }
        }
    }

    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb: keeps the low 24 bits. */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb, null);
    }

    /** fromFormatting: the colour of a chat colour, null for modifiers. */
    public static class_5251 method_27718(class_124 formatting) {
        return BY_FORMATTING.get(formatting);
    }

    /** parse: "#RRGGBB" or a chat colour name such as "gold". */
    public static DataResult<class_5251> method_27719(String color) {
        if (color.startsWith("#")) {
            try {
                int value = Integer.parseInt(color.substring(1), 16);
                return value >= 0 && value <= 0xFFFFFF
                        ? DataResult.success(method_27717(value))
                        : DataResult.error(() -> "Color value out of range: " + color);
            } catch (NumberFormatException e) {
                return DataResult.error(() -> "Invalid color value: " + color);
            }
        }
        class_5251 named = BY_NAME.get(color);
        return named == null ? DataResult.error(() -> "Invalid color name: " + color) : DataResult.success(named);
    }

    /** getRgb. */
    public int method_27716() {
        return this.rgb;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5251 color && color.rgb == this.rgb && Objects.equals(color.name, this.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.rgb, this.name);
    }

    @Override
    public String toString() {
        return this.name != null ? this.name : String.format(Locale.ROOT, "#%06X", this.rgb);
    }
}
