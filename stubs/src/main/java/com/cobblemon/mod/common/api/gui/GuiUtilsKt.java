// Stand-in for Cobblemon's GuiUtils: blitk draws a region of a texture through the pose. There is no GPU here, so
// each blit is recorded with the texture, the screen rectangle the pose maps it to and its colour, in blits().
package com.cobblemon.mod.common.api.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

import org.joml.Vector3f;

public final class GuiUtilsKt {
    /** One blit: texture, screen rectangle, texture region and RGBA. */
    public record Blit(String texture, float x1, float y1, float x2, float y2, int u, int v, int width, int height,
            float red, float green, float blue, float alpha) {
    }

    private static final List<Blit> BLITS = new ArrayList<>();

    private GuiUtilsKt() {
    }

    public static List<Blit> blits() {
        return BLITS;
    }

    public static void blitk(class_4587 matrixStack, class_2960 texture, Number x, Number y, Number height, Number width,
            Number uOffset, Number vOffset, Number textureWidth, Number textureHeight, Number blitOffset, Number red,
            Number green, Number blue, Number alpha, boolean blend, float scale) {
        Vector3f from = matrixStack.method_23760().method_23761().transformPosition(x.floatValue(), y.floatValue(), 0, new Vector3f());
        Vector3f to = matrixStack.method_23760().method_23761().transformPosition(x.floatValue() + width.floatValue() * scale,
                y.floatValue() + height.floatValue() * scale, 0, new Vector3f());
        // This stub never uses textureWidth, textureHeight, blitOffset or blend, and it records
        // width and height without the scale, while Cobblemon's blitk draws with all of them.
        BLITS.add(new Blit(texture.toString(), from.x, from.y, to.x, to.y, uOffset.intValue(), vOffset.intValue(),
                width.intValue(), height.intValue(), red.floatValue(), green.floatValue(), blue.floatValue(), alpha.floatValue()));
    }

    /** Kotlin's defaults call: each argument whose mask bit is set takes its default. */
    public static void blitk$default(class_4587 matrixStack, class_2960 texture, Number x, Number y, Number height, Number width,
            Number uOffset, Number vOffset, Number textureWidth, Number textureHeight, Number blitOffset, Number red,
            Number green, Number blue, Number alpha, boolean blend, float scale, int mask, Object marker) {
        Number zero = 0;
        Number one = 1;
        blitk(matrixStack, texture,
                (mask & 4) != 0 ? zero : x, (mask & 8) != 0 ? zero : y, height, width,
                (mask & 64) != 0 ? zero : uOffset, (mask & 128) != 0 ? zero : vOffset,
                (mask & 256) != 0 ? width : textureWidth, (mask & 512) != 0 ? height : textureHeight,
                (mask & 1024) != 0 ? zero : blitOffset, (mask & 2048) != 0 ? one : red, (mask & 4096) != 0 ? one : green,
                (mask & 8192) != 0 ? one : blue, (mask & 16384) != 0 ? one : alpha, (mask & 32768) != 0 || blend,
                (mask & 65536) != 0 ? 1F : scale);
    }
}
