// Stand-in for Cobblemon's HiddenAbility: a form's hidden ability.
package com.cobblemon.mod.common.pokemon.abilities;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;

import java.util.Set;

public class HiddenAbility extends CommonAbility {
    public HiddenAbility(AbilityTemplate template, Set<String> requiredAspects) {
        super(template, requiredAspects);
    }
}
