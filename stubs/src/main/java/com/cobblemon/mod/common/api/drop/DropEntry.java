// Stand-in for Cobblemon's DropEntry: one entry of a Pokémon's drop table.
package com.cobblemon.mod.common.api.drop;

public interface DropEntry {
    /** Chance in percent that this entry drops. */
    float getPercentage();
}
