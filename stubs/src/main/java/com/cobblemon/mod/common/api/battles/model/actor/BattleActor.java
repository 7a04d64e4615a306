// Stand-in for Cobblemon's BattleActor: one participant of a battle (a player, a wild Pokémon or an NPC) with its
// Pokémon. player(...) and wild(...) build the two common kinds.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

public class BattleActor {
    private final UUID uuid;
    private final ActorType type;
    private final class_3222 player;
    private final List<BattlePokemon> pokemonList = new ArrayList<>();

    public BattleActor(UUID uuid, ActorType type, class_3222 player, List<Pokemon> pokemon) {
        this.uuid = uuid;
        this.type = type;
        this.player = player;
        for (Pokemon member : pokemon) {
            pokemonList.add(new BattlePokemon(member, this));
        }
    }

    public static BattleActor player(class_3222 player, Pokemon... team) {
        return new BattleActor(player.method_5667(), ActorType.PLAYER, player, List.of(team));
    }

    public static BattleActor wild(Pokemon pokemon) {
        return new BattleActor(pokemon.getUuid(), ActorType.WILD, null, List.of(pokemon));
    }

    public UUID getUuid() {
        return uuid;
    }

    public ActorType getType() {
        return type;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    public List<UUID> getPlayerUUIDs() {
        return player == null ? List.of() : List.of(player.method_5667());
    }

    /** The player behind a PLAYER actor, else null. */
    public class_3222 getEntity() {
        return player;
    }
}
