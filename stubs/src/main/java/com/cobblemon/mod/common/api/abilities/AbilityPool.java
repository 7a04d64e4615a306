// Stand-in for Cobblemon's AbilityPool: the abilities a form can have, in the order they were added.
package com.cobblemon.mod.common.api.abilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbilityPool implements Iterable<PotentialAbility> {
    private final List<PotentialAbility> abilities = new ArrayList<>();

    public void add(PotentialAbility ability) {
        abilities.add(ability);
    }

    @Override
    public Iterator<PotentialAbility> iterator() {
        return abilities.iterator();
    }
}
