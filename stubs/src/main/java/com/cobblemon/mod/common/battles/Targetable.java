// Stand-in for Cobblemon's Targetable: a battle position a move can aim at.
package com.cobblemon.mod.common.battles;

import java.util.List;

public interface Targetable {
    /** Every active position of the battle, both sides. */
    List<Targetable> getAllActivePokemon();

    /** Whether the other position stands on this one's side. */
    boolean isAllied(Targetable other);
}
