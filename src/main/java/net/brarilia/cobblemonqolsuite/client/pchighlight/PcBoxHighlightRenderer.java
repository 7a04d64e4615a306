/*
 * Draws a glow around a PC box slot for a highlight match. Six nested one-pixel frames step inward
 * from the slot edge with falling alpha. Each frame's perimeter is split into consecutive
 * clockwise segments, one per matched color. A faint fill of the blended color then covers the
 * area left inside the frames. Opacity is the sanitized config value (defaults when the config is
 * missing) times 0.9, clamped to 0..1.
 */
package net.brarilia.cobblemonqolsuite.client.pchighlight;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_332;

public final class PcBoxHighlightRenderer {

    private static final float SLOT_OVERLAY_Z = 0.0F;
    /**
     * Index equals inset from the outer edge. The array length (6) sets both the number of frames
     * and the inset where the center fill starts.
     */
    private static final int[] FRAME_ALPHAS = new int[] {205, 150, 105, 68, 40, 22};
    private static final int INNER_FILL_ALPHA = 10;
    private static final double GLOBAL_OPACITY_SCALE = 0.9;

    private PcBoxHighlightRenderer() {
    }

    public static void render(class_332 guiGraphics, int x, int y, int width, int height, PcBoxHighlightMatch match) {
        // Slots of 2 pixels or less in either direction are skipped, as are empty matches.
        if (guiGraphics == null || match == null || match.isEmpty() || width <= 2 || height <= 2) {
            return;
        }

        PcBoxHighlightConfig config = CobblemonQoLConfig.pcBoxHighlights == null
                ? PcBoxHighlightConfig.createDefault()
                : CobblemonQoLConfig.pcBoxHighlights.sanitize();
        if (!config.enabled || config.glowOpacity <= 0.0D) {
            return;
        }
        // With `glowOpacity` 1.0 this gives 0.9. The outer frame alpha then becomes round(205 ×
        // 0.9) = 185, and the center fill becomes 9.
        double effectiveOpacity = Math.max(0.0D, Math.min(1.0D, config.glowOpacity * GLOBAL_OPACITY_SCALE));

        int left = x;
        int top = y;
        int right = x + width;
        int bottom = y + height;

        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_22904(0.0D, 0.0D, SLOT_OVERLAY_Z);
        for (int inset = 0; inset < FRAME_ALPHAS.length; inset++) {
            drawSegmentedInsetFrame(guiGraphics, left, top, right, bottom, inset, match, scaledAlpha(FRAME_ALPHAS[inset], effectiveOpacity));
        }
        // The fill starts just inside the last frame; for a 16-pixel slot that leaves a 4×4
        // center.
        fillInsetCenter(guiGraphics, left, top, right, bottom, FRAME_ALPHAS.length, withAlpha(
                match.blendedColorRgb(),
                scaledAlpha(INNER_FILL_ALPHA, effectiveOpacity)
        ));
        guiGraphics.method_51448().method_22909();
    }

    private static void drawSegmentedInsetFrame(
            class_332 guiGraphics,
            int left,
            int top,
            int right,
            int bottom,
            int inset,
            PcBoxHighlightMatch match,
            int alpha
    ) {
        int innerLeft = left + inset;
        int innerTop = top + inset;
        int innerRight = right - inset;
        int innerBottom = bottom - inset;
        // Frames that would collapse on a small slot are skipped rather than drawn inverted.
        if (innerRight <= innerLeft || innerBottom <= innerTop) {
            return;
        }

        // Segments are laid end to end from the top-left corner, so together the colors cover the
        // whole ring exactly once.
        int perimeter = perimeterLength(innerRight - innerLeft, innerBottom - innerTop);
        int start = 0;
        int colorCount = match.matches().size();
        for (int index = 0; index < colorCount; index++) {
            int length = segmentLength(perimeter, colorCount, index);
            drawPerimeterRange(
                    guiGraphics,
                    innerLeft,
                    innerTop,
                    innerRight,
                    innerBottom,
                    start,
                    length,
                    withAlpha(match.matches().get(index).colorRgb(), alpha)
            );
            start += length;
        }
    }

    /**
     * Counts each border pixel once, since the four corners are shared by two sides. A 16×16 ring
     * has 2·16 + 2·16 − 4 = 60 pixels.
     */
    static int perimeterLength(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        return Math.max(0, 2 * width + 2 * height - 4);
    }

    /**
     * The remainder goes one pixel at a time to the first segments. For 60 pixels and 7 colors, 60
     * / 7 = 8 with remainder 4, so segments 0–3 get 9 and 4–6 get 8, for a total of 60.
     */
    static int segmentLength(int perimeter, int colorCount, int index) {
        if (perimeter <= 0 || colorCount <= 0 || index < 0 || index >= colorCount) {
            return 0;
        }
        return (perimeter / colorCount) + (index < (perimeter % colorCount) ? 1 : 0);
    }

    /**
     * Walks the ring clockwise, skipping whole sides until `start` falls inside one. It then draws
     * runs that spill onto later sides with the cursor reset to 0. A range past the left side is
     * not wrapped back to the top.
     */
    private static void drawPerimeterRange(
            class_332 guiGraphics,
            int left,
            int top,
            int right,
            int bottom,
            int start,
            int length,
            int color
    ) {
        int width = right - left;
        int height = bottom - top;
        int remaining = length;
        int cursor = start;
        // The top side owns both top corners, the right side excludes the top-right corner, and
        // the bottom side excludes the bottom-right corner. The left side excludes both left
        // corners. Their sum equals `perimeterLength`.
        int[] sideLengths = new int[] {
                width,
                height - 1,
                width - 1,
                height - 2
        };

        for (int side = 0; side < sideLengths.length && remaining > 0; side++) {
            int sideLength = Math.max(0, sideLengths[side]);
            if (cursor >= sideLength) {
                cursor -= sideLength;
                continue;
            }
            int run = Math.min(remaining, sideLength - cursor);
            drawSideRun(guiGraphics, left, top, right, bottom, side, cursor, run, color);
            remaining -= run;
            cursor = 0;
        }
    }

    /**
     * Offsets run in walk direction: rightward along the top row, and downward along the right
     * column starting below the top row. Along the bottom row they run leftward starting left of
     * the right column, and up the left column above the bottom row.
     */
    private static void drawSideRun(
            class_332 guiGraphics,
            int left,
            int top,
            int right,
            int bottom,
            int side,
            int offset,
            int length,
            int color
    ) {
        if (length <= 0) {
            return;
        }
        switch (side) {
            case 0 -> guiGraphics.method_25294(left + offset, top, left + offset + length, top + 1, color);
            case 1 -> guiGraphics.method_25294(right - 1, top + 1 + offset, right, top + 1 + offset + length, color);
            case 2 -> guiGraphics.method_25294(right - 1 - offset - length, bottom - 1, right - 1 - offset, bottom, color);
            case 3 -> guiGraphics.method_25294(left, bottom - 1 - offset - length, left + 1, bottom - 1 - offset, color);
            default -> {
            }
        }
    }

    private static void fillInsetCenter(
            class_332 guiGraphics,
            int left,
            int top,
            int right,
            int bottom,
            int inset,
            int color
    ) {
        int innerLeft = left + inset;
        int innerTop = top + inset;
        int innerRight = right - inset;
        int innerBottom = bottom - inset;
        if (innerRight <= innerLeft || innerBottom <= innerTop) {
            return;
        }
        guiGraphics.method_25294(innerLeft, innerTop, innerRight, innerBottom, color);
    }

    /**
     * Clamps both the opacity and the scaled result into range before rounding, so any input
     * yields an alpha from 0 to 255.
     */
    private static int scaledAlpha(int alpha, double opacity) {
        double clampedOpacity = Math.max(0.0D, Math.min(1.0D, opacity));
        return (int) Math.round(Math.max(0.0D, Math.min(255.0D, alpha * clampedOpacity)));
    }

    /**
     * Places the clamped alpha in the top byte and keeps only the low 24 bits of the color. For
     * example, rgb 0xFF0000 with alpha 185 gives 0xB9FF0000.
     */
    private static int withAlpha(int rgb, int alpha) {
        int clampedAlpha = Math.max(0, Math.min(255, alpha));
        return (clampedAlpha << 24) | (rgb & 0x00FFFFFF);
    }
}
