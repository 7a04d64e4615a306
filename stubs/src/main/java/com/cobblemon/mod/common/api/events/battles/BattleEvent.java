// Stand-in for Cobblemon's BattleEvent: an event about one battle.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public interface BattleEvent {
    PokemonBattle getBattle();
}
