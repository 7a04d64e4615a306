// Stand-in for Cobblemon's ItemDropEntry: an item id dropped either in a fixed quantity or in a quantity range
// (the range, when set, wins), with a percentage chance.
package com.cobblemon.mod.common.api.drop;

import kotlin.ranges.IntRange;

import net.minecraft.class_2960;

public class ItemDropEntry implements DropEntry {
    private final class_2960 item;
    private final int quantity;
    private final IntRange quantityRange;
    private final float percentage;

    public ItemDropEntry(class_2960 item, int quantity, IntRange quantityRange, float percentage) {
        this.item = item;
        this.quantity = quantity;
        this.quantityRange = quantityRange;
        this.percentage = percentage;
    }

    public class_2960 getItem() {
        return item;
    }

    public int getQuantity() {
        return quantity;
    }

    public IntRange getQuantityRange() {
        return quantityRange;
    }

    @Override
    public float getPercentage() {
        return percentage;
    }
}
