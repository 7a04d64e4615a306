// Stand-in for Minecraft's ScreenRectangle (class_8030): x, y, width, height.
package net.minecraft;

public record class_8030(int x, int y, int width, int height) {
    /** containsPoint. */
    public boolean method_58135(int pointX, int pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }
}
