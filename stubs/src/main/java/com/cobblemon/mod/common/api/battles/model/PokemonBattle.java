// Stand-in for Cobblemon's PokemonBattle: two sides of actors under one battle id.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final List<BattleActor> side1;
    private final List<BattleActor> side2;

    public PokemonBattle(List<BattleActor> side1, List<BattleActor> side2) {
        this.side1 = side1;
        this.side2 = side2;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public List<BattleActor> getSide1() {
        return side1;
    }

    public List<BattleActor> getSide2() {
        return side2;
    }

    public List<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(side1);
        actors.addAll(side2);
        return actors;
    }

    public List<class_3222> getPlayers() {
        List<class_3222> players = new ArrayList<>();
        for (BattleActor actor : getActors()) {
            if (actor.getEntity() != null) {
                players.add(actor.getEntity());
            }
        }
        return players;
    }

    /** One player actor against one wild actor. */
    public boolean isPvW() {
        return count(ActorType.PLAYER) == 1 && count(ActorType.WILD) == 1;
    }

    public boolean isPvP() {
        return count(ActorType.PLAYER) == 2 && getActors().size() == 2;
    }

    public boolean isPvN() {
        return count(ActorType.PLAYER) == 1 && count(ActorType.NPC) == 1;
    }

    private long count(ActorType type) {
        return getActors().stream().filter(actor -> actor.getType() == type).count();
    }
}
