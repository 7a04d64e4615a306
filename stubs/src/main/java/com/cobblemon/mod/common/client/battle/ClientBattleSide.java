// Stand-in for Cobblemon's ClientBattleSide: the actors on one side and their active positions.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors = new ArrayList<>();
    private ClientBattle battle;

    public ClientBattleSide(List<ClientBattleActor> actors) {
        actors.forEach(this::addActor);
    }

    public void addActor(ClientBattleActor actor) {
        actor.setSide(this);
        actors.add(actor);
    }

    public List<ClientBattleActor> getActors() {
        return actors;
    }

    public List<ActiveClientBattlePokemon> getActiveClientBattlePokemon() {
        List<ActiveClientBattlePokemon> active = new ArrayList<>();
        actors.forEach(actor -> active.addAll(actor.getActivePokemon()));
        return active;
    }

    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }
}
