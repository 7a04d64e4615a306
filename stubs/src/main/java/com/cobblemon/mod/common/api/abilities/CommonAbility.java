// Stand-in for Cobblemon's CommonAbility: a regular ability, available when the Pokémon has all the listed aspects.
package com.cobblemon.mod.common.api.abilities;

import java.util.Set;

public class CommonAbility implements PotentialAbility {
    private final AbilityTemplate template;
    private final Set<String> requiredAspects;

    public CommonAbility(AbilityTemplate template, Set<String> requiredAspects) {
        this.template = template;
        this.requiredAspects = requiredAspects;
    }

    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }

    @Override
    public boolean isSatisfiedBy(Set<String> aspects) {
        return aspects.containsAll(requiredAspects);
    }
}
