// Stand-in for Cobblemon's BattleStartedEvent; Post is posted once the battle has started.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public interface BattleStartedEvent extends BattleEvent {
    record Post(PokemonBattle battle) implements BattleStartedEvent {
        @Override
        public PokemonBattle getBattle() {
            return battle;
        }
    }
}
