// Stand-in for Minecraft's Font (class_327): a fixed-width font, every character 6 px wide and
// lines 9 px high.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    /** lineHeight. */
    public final int field_2000 = 9;

    /** width of a string. */
    public int method_1727(String text) {
        // Section-sign formatting codes count as characters here, where Minecraft's width skips
        // them.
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

    /** width of an ordered text. */
    public int method_30880(class_5481 text) {
        return method_1727(text.getString());
    }

    /** wrapLines: the text's lines (split at line breaks), each broken at spaces to fit the width; each line keeps
     * the styles of its characters. */
    public java.util.List<class_5481> method_1728(class_2561 text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        java.util.List<class_2583> styles = new java.util.ArrayList<>();
        flatten(text, class_2583.field_24360, chars, styles);
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        int cursor = 0;
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                // A word wider than maxWidth stays whole on its own line and overruns the width,
                // where Minecraft breaks it inside the word.
                if (line.length() > 0 && method_1727(line + " " + word) > maxWidth) {
                    lines.add(new StyledLine(line.toString(), styles, cursor));
                    cursor += line.length() + 1;
                    line.setLength(0);
                } else if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(new StyledLine(line.toString(), styles, cursor));
            cursor += line.length() + 1;
        }
        return lines;
    }

    private static void flatten(class_2561 text, class_2583 parent, StringBuilder chars, java.util.List<class_2583> styles) {
        class_2583 style = text.method_10866().method_27702(parent);
        String own = text.method_10851().asString();
        chars.append(own);
        for (int index = 0; index < own.length(); index++) {
            styles.add(style);
        }
        for (class_2561 sibling : text.method_10855()) {
            flatten(sibling, style, chars, styles);
        }
    }

    /** getTextHandler */
    public class_5225 method_27527() {
        // A new handler on every call, where Minecraft's font hands back its one shared splitter.
        return new class_5225();
    }

    /** draw(Text, x, y, color, shadow, matrix, consumers, layerType, background, light): drawn in the world, recorded in
     * worldTexts; returns the x after the text. */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix,
            class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
        worldTexts.add(text.getString());
        return Math.round(x) + method_27525(text);
    }

    /** Texts drawn in the world (name tags), in order. */
    public final java.util.List<String> worldTexts = new java.util.ArrayList<>();

    /** TextLayerType (class_6415). */
    public enum class_6415 {
        /** NORMAL */
        field_33993,
        /** SEE_THROUGH */
        field_33994
    }

    /** A wrapped line with the style of each character. */
    static final class StyledLine implements class_5481 {
        private final String text;
        private final java.util.List<class_2583> styles;
        private final int offset;

        StyledLine(String text, java.util.List<class_2583> styles, int offset) {
            this.text = text;
            this.styles = styles;
            this.offset = offset;
        }

        @Override
        public String getString() {
            return text;
        }

        class_2583 styleAt(int index) {
            int at = offset + index;
            return at < styles.size() ? styles.get(at) : class_2583.field_24360;
        }
    }
}
