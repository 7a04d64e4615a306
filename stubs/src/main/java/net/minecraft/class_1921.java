// Stand-in for Minecraft's RenderLayer (class_1921): a named way of drawing vertices.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 TEXT_BACKGROUND = new class_1921("text_background");

    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    /** getTextBackground: flat-coloured quads with light. */
    public static class_1921 method_49045() {
        return TEXT_BACKGROUND;
    }

    @Override
    public String toString() {
        return name;
    }
}
