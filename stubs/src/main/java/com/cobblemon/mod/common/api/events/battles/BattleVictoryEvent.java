// Stand-in for Cobblemon's BattleVictoryEvent: the battle ended with these winners and losers.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

public record BattleVictoryEvent(PokemonBattle battle, List<BattleActor> winners, List<BattleActor> losers,
                                 boolean wasWildCapture) implements BattleEvent {
    @Override
    public PokemonBattle getBattle() {
        return battle;
    }

    public List<BattleActor> getWinners() {
        return winners;
    }

    public List<BattleActor> getLosers() {
        return losers;
    }

    public boolean getWasWildCapture() {
        return wasWildCapture;
    }
}
