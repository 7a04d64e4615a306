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
        draws.add(new Draw(kind, Math.round(pose.x() + x * pose.scaleX()), Math.round(pose.y() + y * pose.scaleY()),
                Math.round(pose.x() + x2 * pose.scaleX()), Math.round(pose.y() + y2 * pose.scaleY()), color, text));
    }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Corners are recorded as given, unlike Minecraft, which swaps them so that the first
        // corner is the smaller.
        record("fill", x1, y1, x2, y2, color, null);
    }

    /** renderOutline. */
    public void method_49601(int x, int y, int width, int height, int color) {
        record("outline", x, y, x + width, y + height, color, null);
    }

    /** drawString of a string; returns the x after the text. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored and no shadow is recorded, unlike Minecraft, which draws one
        // when the flag is true.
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
        ITEM_SHADER.method_23516();
        itemRenders.add(stack + " shader=" + (com.mojang.blaze3d.systems.RenderSystem.getShader() == null ? "none"
                : com.mojang.blaze3d.systems.RenderSystem.getShader().getName()) + " foil=" + stack.method_7958());
    }

    /** blit of a texture region. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The u, v and texture size arguments are ignored, so the recorded blit holds only the
        // target rectangle and the texture id.
        record("blit", x, y, x + width, y + height, 0, texture.toString());
    }

    /** blitSprite. */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        record("blit", x, y, x + width, y + height, 0, sprite.toString());
    }

    /** fillGradient: recorded as a fill of the top colour. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        record("fill", x1, y1, x2, y2, colorStart, null);
    }

    /** drawText of an ordered text. */
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    /** drawItemInSlot: the count of a stack of more than one, at the slot's bottom right. */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        if (stack.method_7947() > 1) {
            String count = Integer.toString(stack.method_7947());
            // Only the count is drawn here, unlike Minecraft, which also draws the durability bar
            // and the cooldown overlay.
            method_51433(font, count, x + 17 - font.method_1727(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** drawTooltip of text lines (the tooltip data is not drawn by the stand-in). */
    public void method_51437(class_327 font, java.util.List<class_2561> lines, java.util.Optional<?> data, int x, int y) {
        method_51435(font, lines.stream().map(line -> class_5684.method_32662(line.method_30937())).toList(), x, y, class_8000.HOVERED);
    }

    /** renderTooltipInternal: a background box, then each line, 10 px apart (12 after the first), placed by the
     * positioner on the current screen. */
    public void method_51435(class_327 font, java.util.List<class_5684> components, int x, int y, class_8000 positioner) {
        if (components.isEmpty()) {
            return;
        }
        int width = 0;
        for (class_5684 component : components) {
            width = Math.max(width, font.method_1727(component.getString()));
        }
        int height = components.size() == 1 ? 8 : 10 + components.size() * 10 - 10;
        class_1041 window = class_310.method_1551().method_22683();
        org.joml.Vector2ic position = positioner.method_47944(window.method_4486(), window.method_4502(), x, y, width, height);
        record("tooltip", position.x() - 3, position.y() - 3, position.x() + width + 3, position.y() + height + 3, 0xF0100010, null);
        int lineY = position.y();
        for (int index = 0; index < components.size(); index++) {
            method_51433(font, components.get(index).getString(), position.x(), lineY, 0xFFFFFF, true);
            lineY += index == 0 ? 12 : 10;
        }
    }

    /** Colours set by setColor, as RGBA; white while none is set. */
    public float[] shaderColor = {1F, 1F, 1F, 1F};

    /** setColor */
    public void method_51422(float red, float green, float blue, float alpha) {
        // The colours are only stored, unlike Minecraft, which sets the shader colour, so nothing
        // drawn afterwards is tinted.
        shaderColor = new float[] {red, green, blue, alpha};
    }

    /** enableScissor: recorded as a "scissor" draw. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Nothing is clipped, and draws outside the rectangle are still recorded, unlike
        // Minecraft, which cuts them off.
        record("scissor", x1, y1, x2, y2, 0, null);
    }

    /** disableScissor */
    public void method_44380() {
        record("scissor_end", 0, 0, 0, 0, 0, null);
    }

    /** draw: flushes buffered draws; everything is recorded at once here. */
    public void method_51452() {
    }

    /** drawTextWithShadow of a text. */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_51439(font, text, x, y, color, true);
    }

    /** drawTextWithShadow of an ordered text. */
    public int method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        return method_51430(font, text, x, y, color, true);
    }

    /** drawTextWithShadow of a string. */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    /** drawTooltip of one text: recorded as a "tooltip" draw. */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        // Recorded at the given point with no offset and no screen-edge placement, unlike
        // Minecraft, which places it through the hovered positioner.
        record("tooltip", x, y, x + font.method_27525(text), y + font.field_2000, 0, text.getString());
    }

    /** drawHoverEvent: a style's show-text hover drawn as a tooltip; other hovers and none draw nothing. */
    public void method_51441(class_327 font, class_2583 style, int x, int y) {
        if (style != null && style.method_10969() != null) {
            class_2561 text = style.method_10969().method_10891(class_2568.class_5247.field_24342);
            if (text != null) {
                method_51438(font, text, x, y);
            }
        }
    }

    /** The render phase items set their shader with; the vanilla item shader has no stand-in, so it sets none. */
    private static final class_4668.class_5942 ITEM_SHADER = new class_4668.class_5942(() -> null);

    /** Each item drawn: the stack, the shader its render phase left set, and whether it drew the glint. */
    public final List<String> itemRenders = new ArrayList<>();
}
