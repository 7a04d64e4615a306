// Stand-in for Cobblemon's HealingMachineBlockEntity: the healer's stored charge out of its maximum.
package com.cobblemon.mod.common.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class HealingMachineBlockEntity extends class_2586 {
    private final float maxCharge;
    private float healingCharge;

    public HealingMachineBlockEntity(class_2338 pos, class_2680 state, float maxCharge) {
        super(pos, state);
        this.maxCharge = maxCharge;
    }

    public float getHealingCharge() {
        return healingCharge;
    }

    public void setHealingCharge(float healingCharge) {
        this.healingCharge = Math.min(maxCharge, healingCharge);
    }

    public float getMaxCharge() {
        return maxCharge;
    }
}
