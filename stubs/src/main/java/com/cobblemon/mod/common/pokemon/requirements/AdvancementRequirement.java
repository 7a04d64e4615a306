// Stand-in for Cobblemon's AdvancementRequirement: the owner has the advancement.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2960;

public class AdvancementRequirement implements Requirement {
    private final class_2960 requiredAdvancement;

    public AdvancementRequirement(class_2960 requiredAdvancement) {
        this.requiredAdvancement = requiredAdvancement;
    }

    public class_2960 getRequiredAdvancement() {
        return requiredAdvancement;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws here, unlike Cobblemon, which checks the owner's advancement progress.
        throw new UnsupportedOperationException("The stand-in has no advancements");
    }
}
