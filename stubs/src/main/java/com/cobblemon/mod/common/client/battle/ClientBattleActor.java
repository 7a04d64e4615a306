// Stand-in for Cobblemon's ClientBattleActor: a trainer or wild Pokémon on a side; pokemon is the party the
// client knows (its own), activePokemon the positions it fills.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattleActor {
    private final String showdownId;
    private final UUID uuid;
    private final List<Pokemon> pokemon = new ArrayList<>();
    private final List<ActiveClientBattlePokemon> activePokemon = new ArrayList<>();
    private ClientBattleSide side;

    public ClientBattleActor(String showdownId, UUID uuid) {
        this.showdownId = showdownId;
        this.uuid = uuid;
    }

    public String getShowdownId() {
        return showdownId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<Pokemon> getPokemon() {
        return pokemon;
    }

    public List<ActiveClientBattlePokemon> getActivePokemon() {
        return activePokemon;
    }

    public ClientBattleSide getSide() {
        return side;
    }

    public void setSide(ClientBattleSide side) {
        this.side = side;
    }
}
