// Stand-in for Cobblemon's PotentialAbility: an ability a form may have, possibly only with certain aspects.
package com.cobblemon.mod.common.api.abilities;

import java.util.Set;

public interface PotentialAbility {
    AbilityTemplate getTemplate();

    boolean isSatisfiedBy(Set<String> aspects);
}
