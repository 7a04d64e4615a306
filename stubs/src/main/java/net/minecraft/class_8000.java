// Stand-in for Minecraft's TooltipPositioner (class_8000): where a tooltip of a given size goes for a mouse
// position. HOVERED places it as Minecraft's HoveredTooltipPositioner does: 12 px right of and 12 px above the
// mouse, flipped left when it would leave the screen and kept on screen.
package net.minecraft;

import org.joml.Vector2i;
import org.joml.Vector2ic;

public interface class_8000 {
    class_8000 HOVERED = (screenWidth, screenHeight, x, y, width, height) -> {
        int left = x + 12;
        int top = y - 12;
        if (left + width > screenWidth) {
            left = Math.max(x - 24 - width, 4);
        }
        if (top + height + 3 > screenHeight) {
            top = screenHeight - height - 3;
        }
        return new Vector2i(left, Math.max(top, 4));
    };

    /** getPosition */
    Vector2ic method_47944(int screenWidth, int screenHeight, int x, int y, int width, int height);
}
