// Stand-in for Cobblemon's Move: a move a Pokémon knows, with its PP, shown by the lang key of its name.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class Move {
    private final String name;
    private final MoveTemplate template;
    private int currentPp;

    public Move(String name) {
        this.name = name;
        this.template = null;
    }

    /** A known move at full PP. */
    public Move(MoveTemplate template) {
        this.name = template.getName();
        this.template = template;
        this.currentPp = template.getPp();
    }

    /** The move's template: the one it was made from, else the one registered under its name. */
    public MoveTemplate getTemplate() {
        return template != null ? template : Moves.getByNameOrDummy(name);
    }

    public int getCurrentPp() {
        return currentPp;
    }

    public void setCurrentPp(int currentPp) {
        this.currentPp = currentPp;
    }

    public int getMaxPp() {
        return getTemplate().getPp();
    }

    public DamageCategory getDamageCategory() {
        return getTemplate().getDamageCategory();
    }

    public String getName() {
        return name;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.move." + name);
    }
}
