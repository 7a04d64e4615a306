/*
 * Draws a tinted nine-slice battle tooltip frame from Cobblemon's battle_move texture. render
 * fills a solid border-colored backing shape and hands each cell of a 3 by 3 grid of source and
 * target spans to drawPatch, which scales one texture region onto its rectangle. It then covers
 * the interior with BODY_COLOR. Everything runs inside one pushed pose, raised 200 on z and popped
 * at the end.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;

import net.minecraft.class_2960;
import net.minecraft.class_332;

final class BattleTooltipFrameRenderer {
    private static final class_2960 TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/battle/battle_move.png");
    private static final int FRAME_BORDER = 4;
    private static final int BODY_COLOR = 0xE814191C;

    private BattleTooltipFrameRenderer() {
    }

    /**
     * width and height should be at least 8, or the middle target span goes negative;
     * textureYOffset picks the top row of the 24-row band that is sampled.
     */
    static void render(class_332 graphics, int x, int y, int width, int height, int textureYOffset, float red, float green, float blue) {
        int sourceWidth = 92;
        int sourceHeight = 24;
        // Columns 4, 84, 4 cover all 92 texture pixels, so the right border samples the
        // rightmost source columns.
        int[] sourceColumns = {FRAME_BORDER, sourceWidth - FRAME_BORDER * 2, FRAME_BORDER};
        int[] sourceRows = {FRAME_BORDER, sourceHeight - FRAME_BORDER * 2, FRAME_BORDER};
        int[] targetColumns = {FRAME_BORDER, width - FRAME_BORDER * 2, FRAME_BORDER};
        // Example: width 100 and height 40 give target columns 4, 92, 4 and rows 4, 32, 4, so the
        // centre patch stretches 84 by 16 source pixels to 92 by 32.
        int[] targetRows = {FRAME_BORDER, height - FRAME_BORDER * 2, FRAME_BORDER};
        int borderColor = 0xFF000000 | channel(red) << 16 | channel(green) << 8 | channel(blue);

        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0f, 0.0f, 200.0f);
        // The four fills leave out one pixel at the top-left, bottom-left and bottom-right
        // corners, and a FRAME_BORDER-square notch at the top right.
        graphics.method_25294(x + 1, y, x + width - FRAME_BORDER, y + 1, borderColor);
        graphics.method_25294(x, y + 1, x + width - FRAME_BORDER, y + FRAME_BORDER, borderColor);
        graphics.method_25294(x, y + FRAME_BORDER, x + width, y + height - 1, borderColor);
        graphics.method_25294(x + 1, y + height - 1, x + width - 1, y + height, borderColor);
        int sourceY = textureYOffset;
        int destinationY = y;
        for (int row = 0; row < sourceRows.length; row++) {
            int sourceX = 0;
            int destinationX = x;
            for (int column = 0; column < sourceColumns.length; column++) {
                drawPatch(graphics, destinationX, destinationY, targetColumns[column], targetRows[row],
                    sourceX, sourceY, sourceColumns[column], sourceRows[row], sourceWidth, red, green, blue);
                sourceX += sourceColumns[column];
                destinationX += targetColumns[column];
            }
            sourceY += sourceRows[row];
            destinationY += targetRows[row];
        }

        graphics.method_25294(x + FRAME_BORDER, y + FRAME_BORDER, x + width - FRAME_BORDER,
            y + height - FRAME_BORDER, BODY_COLOR);
        graphics.method_51448().method_22909();
    }

    private static void drawPatch(
        class_332 graphics,
        int x,
        int y,
        int width,
        int height,
        int sourceX,
        int sourceY,
        int sourceWidth,
        int sourceHeight,
        int textureWidth,
        float red,
        float green,
        float blue
    ) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0f);
        // Scaling by target size over source size lets blitk draw at source size; the 92 by 32
        // centre patch above scales by about 1.095 across and 2 down.
        graphics.method_51448().method_22905(width / (float) sourceWidth, height / (float) sourceHeight, 1.0f);
        GuiUtilsKt.blitk(
            graphics.method_51448(),
            TEXTURE,
            0,
            0,
            sourceHeight,
            sourceWidth,
            sourceX,
            sourceY,
            textureWidth,
            48,
            0,
            red,
            green,
            blue,
            1.0f,
            true,
            1.0f
        );
        graphics.method_51448().method_22909();
    }

    /**
     * 0.5 rounds 127.5 to 128; values past 1 clamp to 255 and negatives to 0.
     */
    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255.0f)));
    }
}
