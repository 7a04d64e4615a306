// Stand-in for Cobblemon's AttackDefenceRatioRequirement: how Attack compares with Defence.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class AttackDefenceRatioRequirement implements Requirement {
    private final AttackDefenceRatio ratio;

    public AttackDefenceRatioRequirement(AttackDefenceRatio ratio) {
        this.ratio = ratio;
    }

    public AttackDefenceRatio getRatio() {
        return ratio;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        int compared = Integer.compare(pokemon.getAttack(), pokemon.getDefence());
        return switch (ratio) {
            case ATTACK_HIGHER -> compared > 0;
            case DEFENCE_HIGHER -> compared < 0;
            case EQUAL -> compared == 0;
        };
    }

    public enum AttackDefenceRatio {
        ATTACK_HIGHER, DEFENCE_HIGHER, EQUAL
    }
}
