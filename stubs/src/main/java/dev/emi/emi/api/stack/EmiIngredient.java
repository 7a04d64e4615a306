// Stand-in for EMI's EmiIngredient: one or more stacks a slot cycles through.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.render.EmiRenderable;
import java.util.List;

public interface EmiIngredient extends EmiRenderable {
    List<EmiStack> getEmiStacks();

    default boolean isEmpty() {
        return getEmiStacks().stream().allMatch(EmiStack::isEmpty);
    }

    static EmiIngredient of(List<? extends EmiIngredient> list) {
        if (list.size() == 1) {
            return list.getFirst();
        }
        List<EmiStack> stacks = list.stream().flatMap(ingredient -> ingredient.getEmiStacks().stream()).toList();
        return new EmiIngredient() {
            @Override
            public List<EmiStack> getEmiStacks() {
                return stacks;
            }

            @Override
            public void render(net.minecraft.class_332 draw, int x, int y, float delta) {
                if (!stacks.isEmpty()) {
                    // An ingredient of several stacks always draws its first one here, where EMI's
                    // cycles through them.
                    stacks.getFirst().render(draw, x, y, delta);
                }
            }
        };
    }
}
