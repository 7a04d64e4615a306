// Stand-in for Minecraft's Font (class_327): a fixed-width font, every character 6 px wide and
// lines 9 px high.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    /** lineHeight. */
    public final int field_2000 = 9;

    /** width of a string. */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** width of a text. */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** plainSubstrByWidth: the longest start of the string that fits the width. */
    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= chars ? text : text.substring(0, chars);
    }
}
