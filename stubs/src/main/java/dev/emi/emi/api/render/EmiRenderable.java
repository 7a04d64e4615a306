// Stand-in for EMI's EmiRenderable.
package dev.emi.emi.api.render;

import net.minecraft.class_332;

@FunctionalInterface
public interface EmiRenderable {
    void render(class_332 draw, int x, int y, float delta);
}
