// Stand-in for Cobblemon's MoveTemplate: a move's data (name, type, power); display name
// "cobblemon.move.<name>".
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final double power;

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
}
