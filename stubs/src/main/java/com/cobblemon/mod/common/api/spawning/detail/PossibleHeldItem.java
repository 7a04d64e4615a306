// Stand-in for Cobblemon's PossibleHeldItem: an item id a spawned Pokémon may hold, with its chance in percent.
package com.cobblemon.mod.common.api.spawning.detail;

public class PossibleHeldItem {
    private final String item;
    private final double percentage;

    public PossibleHeldItem(String item, double percentage) {
        this.item = item;
        this.percentage = percentage;
    }

    public String getItem() {
        return item;
    }

    public double getPercentage() {
        return percentage;
    }
}
