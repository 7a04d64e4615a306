// Stand-in for Cobblemon's ActiveClientBattlePokemon: one active position on a side, the Pokémon in it and
// where its tile is drawn.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.Targetable;

import java.util.ArrayList;
import java.util.List;

public class ActiveClientBattlePokemon implements Targetable {
    private final ClientBattleActor actor;
    private final String actorShowdownId;
    private ClientBattlePokemon battlePokemon;
    private float xDisplacement;

    public ActiveClientBattlePokemon(ClientBattleActor actor, String actorShowdownId, ClientBattlePokemon battlePokemon) {
        this.actor = actor;
        this.actorShowdownId = actorShowdownId;
        this.battlePokemon = battlePokemon;
    }

    public ClientBattleActor getActor() {
        return actor;
    }

    /** The actor's Showdown id, p1 to p4. */
    public String getActorShowdownId() {
        return actorShowdownId;
    }

    public ClientBattlePokemon getBattlePokemon() {
        return battlePokemon;
    }

    public void setBattlePokemon(ClientBattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    public float getXDisplacement() {
        return xDisplacement;
    }

    public void setXDisplacement(float xDisplacement) {
        this.xDisplacement = xDisplacement;
    }

    @Override
    public List<Targetable> getAllActivePokemon() {
        List<Targetable> all = new ArrayList<>();
        for (ClientBattleSide side : actor.getSide().getBattle().getSides()) {
            all.addAll(side.getActiveClientBattlePokemon());
        }
        return all;
    }

    @Override
    public boolean isAllied(Targetable other) {
        return other instanceof ActiveClientBattlePokemon active && active.actor.getSide() == actor.getSide();
    }
}
