// Stand-in for Cobblemon's OwnerHoldsItemRequirement: the online owner holds an item matching the predicate in the main hand.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2073;

public class OwnerHoldsItemRequirement implements Requirement {
    private final class_2073 itemCondition;

    public OwnerHoldsItemRequirement(class_2073 itemCondition) {
        this.itemCondition = itemCondition;
    }

    public class_2073 getItemCondition() {
        return itemCondition;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getOwnerPlayer() != null && itemCondition.method_8970(pokemon.getOwnerPlayer().method_6047());
    }
}
