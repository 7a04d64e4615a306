// Stand-in for Cobblemon's BattleFledEvent: a player ran from the battle.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public record BattleFledEvent(PokemonBattle battle, BattleActor player) implements BattleEvent {
    @Override
    public PokemonBattle getBattle() {
        return battle;
    }

    public BattleActor getPlayer() {
        return player;
    }
}
