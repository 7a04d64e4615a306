// Stand-in for Cobblemon's Stat: a Pokémon stat with its Showdown id and display name.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2561;

public interface Stat {
    String getShowdownId();

    class_2561 getDisplayName();
}
