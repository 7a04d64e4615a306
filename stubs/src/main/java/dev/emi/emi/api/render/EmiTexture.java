// Stand-in for EMI's EmiTexture: a region of a texture drawn by blit.
package dev.emi.emi.api.render;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public record EmiTexture(class_2960 texture, int u, int v, int width, int height) implements EmiRenderable {
    public static final EmiTexture EMPTY_ARROW =
            new EmiTexture(class_2960.method_60655("emi", "textures/gui/widgets.png"), 44, 0, 24, 17);

    @Override
    public void render(class_332 draw, int x, int y, float delta) {
        draw.method_25290(texture, x, y, u, v, width, height, 256, 256);
    }
}
