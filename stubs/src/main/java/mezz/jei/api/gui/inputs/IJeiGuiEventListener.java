// Stand-in for JEI's IJeiGuiEventListener: receives clicks inside its area of a recipe.
package mezz.jei.api.gui.inputs;

import net.minecraft.class_8030;

public interface IJeiGuiEventListener {
    class_8030 getArea();

    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
