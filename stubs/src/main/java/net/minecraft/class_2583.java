// Stand-in for Minecraft's Style (class_2583): colour, bold/italic/underline/strikethrough/obfuscated, click and hover events, insertion and font; immutable, unset values are null.
package net.minecraft;

import java.util.Objects;

/**
 * Has no toString, so a style prints as an object reference, unlike Minecraft's, which lists its
 * set values.
 */
public final class class_2583 {
    /** EMPTY. */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;
    private final String insertion;
    private final class_2960 font;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent, String insertion, class_2960 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
        this.font = font;
    }

    /** getColor. */
    public class_5251 method_10973() {
        return this.color;
    }

    /** isBold. */
    public boolean method_10984() {
        return this.bold == Boolean.TRUE;
    }

    /** isItalic. */
    public boolean method_10966() {
        return this.italic == Boolean.TRUE;
    }

    /** getClickEvent. */
    public class_2558 method_10970() {
        return this.clickEvent;
    }

    /** getHoverEvent. */
    public class_2568 method_10969() {
        return this.hoverEvent;
    }

    /** getInsertion. */
    public String method_10955() {
        return this.insertion;
    }

    /** getFont. */
    public class_2960 method_27708() {
        return this.font;
    }

    /** withColor(TextColor). */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withColor(int rgb). */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withClickEvent. */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withHoverEvent. */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withInsertion. */
    public class_2583 method_10975(String insertion) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withFont. */
    public class_2583 method_27704(class_2960 font) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withFormatting(Formatting): a colour replaces the colour, a modifier is switched on, RESET gives EMPTY. */
    public class_2583 method_10977(class_124 formatting) {
        return method_27705(formatting);
    }

    /** withFormatting(Formatting...). */
    public class_2583 method_27705(class_124... formattings) {
        class_5251 color = this.color;
        Boolean bold = this.bold;
        Boolean italic = this.italic;
        Boolean underlined = this.underlined;
        Boolean strikethrough = this.strikethrough;
        Boolean obfuscated = this.obfuscated;
        for (class_124 formatting : formattings) {
            switch (formatting) {
                case field_1051 -> obfuscated = true;
                case field_1067 -> bold = true;
                case field_1055 -> strikethrough = true;
                case field_1073 -> underlined = true;
                case field_1056 -> italic = true;
                case field_1070 -> {
                    return field_24360;
                }
                default -> color = class_5251.method_27718(formatting);
            }
        }
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /** withParent: values set here win, the rest come from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        if (parent == field_24360) {
            return this;
        }
        return new class_2583(
                color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion,
                font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2583 style
                && Objects.equals(color, style.color) && Objects.equals(bold, style.bold)
                && Objects.equals(italic, style.italic) && Objects.equals(underlined, style.underlined)
                && Objects.equals(strikethrough, style.strikethrough) && Objects.equals(obfuscated, style.obfuscated)
                && Objects.equals(clickEvent, style.clickEvent) && Objects.equals(hoverEvent, style.hoverEvent)
                && Objects.equals(insertion, style.insertion) && Objects.equals(font, style.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }
}
