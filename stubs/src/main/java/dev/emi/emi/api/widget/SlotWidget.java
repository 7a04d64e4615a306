// Stand-in for EMI's SlotWidget: an 18x18 slot showing an ingredient, with extra tooltip lines.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5684;

public class SlotWidget extends Widget {
    private final EmiIngredient stack;
    private final Bounds bounds;
    private final List<class_2561> extraTooltip = new ArrayList<>();

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.bounds = new Bounds(x, y, 18, 18);
    }

    public EmiIngredient getStack() {
        return stack;
    }

    public SlotWidget appendTooltip(class_2561 text) {
        extraTooltip.add(text);
        return this;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(class_332 draw, int mouseX, int mouseY, float delta) {
        // EMI's SlotWidget also draws the slot background by default; this stub draws only the
        // ingredient.
        stack.render(draw, bounds.x() + 1, bounds.y() + 1, delta);
    }

    /**
     * The stack's name, then the lines appended by the recipe.
     */
    @Override
    public List<class_5684> getTooltip(int mouseX, int mouseY) {
        // Only the name line, unlike EMI, which shows the stack's full tooltip.
        List<class_5684> tooltip = new ArrayList<>();
        List<EmiStack> stacks = stack.getEmiStacks();
        if (!stacks.isEmpty() && !stacks.getFirst().isEmpty()) {
            tooltip.add(class_5684.method_32662(stacks.getFirst().getName().method_30937()));
        }
        extraTooltip.forEach(line -> tooltip.add(class_5684.method_32662(line.method_30937())));
        return tooltip;
    }
}
