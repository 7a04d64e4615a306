// Stand-in for Cobblemon's HeldItemRequirement: the Pokémon holds an item matching the predicate.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2073;

public class HeldItemRequirement implements Requirement {
    private final class_2073 itemCondition;

    public HeldItemRequirement(class_2073 itemCondition) {
        this.itemCondition = itemCondition;
    }

    public class_2073 getItemCondition() {
        return itemCondition;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return itemCondition.method_8970(pokemon.heldItem());
    }
}
