package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

/**
 * Draws the battle log frame texture at any size as a nine-patch. render picks the texture height
 * from the frame path and splits both the source and the destination into fixed borders and a
 * stretchable middle. It then draws each of the nine patches with drawPatch, which scales its
 * source region to fit the destination.
 */
public final class BattleMessagePaneFrameRenderer {
    /**
     * The source texture is 169 px wide in both states. The middle column is 169 - 7 - 15 = 147
     * px.
     */
    private static final int TEXTURE_WIDTH = 169;
    private static final int COLLAPSED_TEXTURE_HEIGHT = 55;
    private static final int EXPANDED_TEXTURE_HEIGHT = 101;
    private static final int LEFT_BORDER = 7;
    private static final int RIGHT_BORDER = 15;
    private static final int TOP_BORDER = 6;
    private static final int BOTTOM_BORDER = 9;

    private BattleMessagePaneFrameRenderer() {
    }

    // Draws the frame as a 3x3 grid, keeping the borders fixed and stretching the edges and centre.
    public static void render(class_4587 matrices, class_2960 frame, int x, int y, int width, int height, float tint) {
        // The expanded log texture is 101 px tall and any other frame is treated as 55 px. This
        // makes the collapsed middle row 55 - 6 - 9 = 40 px.
        int textureHeight = frame.method_12832().endsWith("battle_log_expanded.png")
                ? EXPANDED_TEXTURE_HEIGHT
                : COLLAPSED_TEXTURE_HEIGHT;
        int[] sourceWidths = {LEFT_BORDER, TEXTURE_WIDTH - LEFT_BORDER - RIGHT_BORDER, RIGHT_BORDER};
        int[] sourceHeights = {TOP_BORDER, textureHeight - TOP_BORDER - BOTTOM_BORDER, BOTTOM_BORDER};
        // The destination must be at least 22 px wide and 15 px tall, or the middle patches get a
        // negative size.
        int[] destinationWidths = {LEFT_BORDER, width - LEFT_BORDER - RIGHT_BORDER, RIGHT_BORDER};
        int[] destinationHeights = {TOP_BORDER, height - TOP_BORDER - BOTTOM_BORDER, BOTTOM_BORDER};

        // The destination and source offsets both advance by the sizes of the patch just drawn, so
        // each patch starts where the previous one ended, in the texture as well as on the screen.
        int destinationY = y;
        int sourceY = 0;
        for (int row = 0; row < sourceHeights.length; row++) {
            int destinationX = x;
            int sourceX = 0;
            for (int column = 0; column < sourceWidths.length; column++) {
                drawPatch(
                        matrices,
                        frame,
                        destinationX,
                        destinationY,
                        destinationWidths[column],
                        destinationHeights[row],
                        sourceX,
                        sourceY,
                        sourceWidths[column],
                        sourceHeights[row],
                        textureHeight,
                        tint
                );
                destinationX += destinationWidths[column];
                sourceX += sourceWidths[column];
            }
            destinationY += destinationHeights[row];
            sourceY += sourceHeights[row];
        }
    }

    private static void drawPatch(
            class_4587 matrices,
            class_2960 frame,
            int destinationX,
            int destinationY,
            int destinationWidth,
            int destinationHeight,
            int sourceX,
            int sourceY,
            int sourceWidth,
            int sourceHeight,
            int textureHeight,
            float tint
    ) {
        matrices.method_22903();
        matrices.method_46416(destinationX, destinationY, 0.0F);
        // The scale maps the source patch onto the destination. A 40 px middle row drawn 80 px
        // tall scales by 2.0, while a border patch scales by 1.0.
        matrices.method_22905((float) destinationWidth / sourceWidth, (float) destinationHeight / sourceHeight, 1.0F);
        // The patch is blitted at the translated origin at its source size, and the scale
        // stretches it. The tint is passed in the alpha slot with the colour channels at 1, so it
        // only changes opacity.
        GuiUtilsKt.blitk(
                matrices,
                frame,
                0,
                0,
                sourceHeight,
                sourceWidth,
                sourceX,
                sourceY,
                TEXTURE_WIDTH,
                textureHeight,
                0,
                1.0F,
                1.0F,
                1.0F,
                tint,
                true,
                1.0F
        );
        matrices.method_22909();
    }
}
