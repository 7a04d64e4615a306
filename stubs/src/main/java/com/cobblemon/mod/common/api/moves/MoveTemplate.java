// Stand-in for Cobblemon's MoveTemplate: a move's data (name, type, power, category, accuracy, priority, effect
// chances, crit ratio, PP); display name "cobblemon.move.<name>".
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final double power;
    private DamageCategory damageCategory;
    private double accuracy = 100;
    private int priority;
    private Double[] effectChances = new Double[0];
    private double critRatio = 1;
    private int pp = 10;

    public MoveTemplate(String name, ElementalType elementalType, double power) {
        this.name = name;
        this.elementalType = elementalType;
        this.power = power;
    }

    public String getName() {
        return name;
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public double getPower() {
        return power;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.move." + name);
    }

    public class_5250 getDescription() {
        return class_2561.method_43471("cobblemon.move." + name + ".desc");
    }

    /** Physical when the move has power, status otherwise, until set. */
    public DamageCategory getDamageCategory() {
        return damageCategory != null ? damageCategory : power > 0 ? DamageCategories.PHYSICAL : DamageCategories.STATUS;
    }

    public MoveTemplate setDamageCategory(DamageCategory damageCategory) {
        this.damageCategory = damageCategory;
        return this;
    }

    /** Accuracy in percent; -1 never misses. */
    public double getAccuracy() {
        return accuracy;
    }

    public MoveTemplate setAccuracy(double accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public MoveTemplate setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Chance in percent of each secondary effect. */
    public Double[] getEffectChances() {
        return effectChances;
    }

    public MoveTemplate setEffectChances(Double... effectChances) {
        this.effectChances = effectChances;
        return this;
    }

    public double getCritRatio() {
        return critRatio;
    }

    public MoveTemplate setCritRatio(double critRatio) {
        this.critRatio = critRatio;
        return this;
    }

    public int getPp() {
        return pp;
    }

    public MoveTemplate setPp(int pp) {
        this.pp = pp;
        return this;
    }

    /** The type the move has when that Pokémon uses it; no move here changes type. */
    public ElementalType getEffectiveElementalType(Pokemon pokemon) {
        return elementalType;
    }

    /** Stands in for a move name no template is registered under. */
    public static class Dummy extends MoveTemplate {
        public Dummy(String name) {
            super(name, ElementalTypes.NORMAL, 0);
        }
    }
}
