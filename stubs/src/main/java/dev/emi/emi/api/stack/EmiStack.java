// Stand-in for EMI's EmiStack (item stacks only): an item stack with an amount and a chance.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new EmiStack(class_1799.field_8037);

    private final class_1799 stack;
    private long amount = 1;
    private float chance = 1.0F;

    private EmiStack(class_1799 stack) {
        this.stack = stack;
    }

    public static EmiStack of(class_1799 stack) {
        // Amount stays 1 whatever the stack's count, unlike EMI, whose of(ItemStack) takes the
        // count as the amount.
        return stack.method_7960() ? EMPTY : new EmiStack(stack);
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public boolean isEmpty() {
        return stack.method_7960();
    }

    public EmiStack copy() {
        EmiStack copy = new EmiStack(stack.method_7972());
        copy.amount = amount;
        copy.chance = chance;
        return copy;
    }

    public EmiStack setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public EmiStack setChance(float chance) {
        this.chance = chance;
        return this;
    }

    public long getAmount() {
        return amount;
    }

    public float getChance() {
        return chance;
    }

    public class_1799 getItemStack() {
        return stack;
    }

    public class_2561 getName() {
        return stack.method_7964();
    }

    @Override
    public void render(class_332 draw, int x, int y, float delta) {
        if (!isEmpty()) {
            draw.method_51427(stack, x, y);
        }
    }
}
