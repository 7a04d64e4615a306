// Stand-in for Minecraft's GuiGraphics (class_332): records every draw call (text, fills,
// outlines, blits, items) with its position moved by the pose, in a list a test or a run reads.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /**
     * One draw call. kind is text, fill, outline, blit or item; for text and items, text holds what
     * is shown; x2/y2 are the far corner of fills, outlines and blits.
     */
    public record Draw(String kind, int x, int y, int x2, int y2, int color, String text) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private final class_4587 pose = new class_4587();

    /** pose. */
    public class_4587 method_51448() {
        return pose;
    }

    /** The text of every text call, in order. */
    public List<String> texts() {
        return draws.stream().filter(draw -> draw.kind().equals("text")).map(Draw::text).toList();
    }

    private void record(String kind, int x, int y, int x2, int y2, int color, String text) {
        int dx = Math.round(pose.x());
        int dy = Math.round(pose.y());
        draws.add(new Draw(kind, x + dx, y + dy, x2 + dx, y2 + dy, color, text));
    }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, color, null);
    }

    /** renderOutline. */
    public void method_49601(int x, int y, int width, int height, int color) {
        record("outline", x, y, x + width, y + height, color, null);
    }

    /** drawString of a string; returns the x after the text. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, x + font.method_1727(text), y + font.field_2000, color, text);
        return x + font.method_1727(text);
    }

    /** drawString of a text. */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString of a text. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    /** drawCenteredString of a string. */
    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    /** renderItem. */
    public void method_51427(class_1799 stack, int x, int y) {
        record("item", x, y, x + 16, y + 16, 0, stack.toString());
    }

    /** blit of a texture region. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", x, y, x + width, y + height, 0, texture.toString());
    }

    /** blitSprite. */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        record("blit", x, y, x + width, y + height, 0, sprite.toString());
    }
}
