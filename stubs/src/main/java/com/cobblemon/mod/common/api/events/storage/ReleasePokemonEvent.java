// Stand-in for Cobblemon's ReleasePokemonEvent: a player releases a Pokémon from a store; Pre may be canceled.
package com.cobblemon.mod.common.api.events.storage;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public final class ReleasePokemonEvent {
    private ReleasePokemonEvent() {
    }

    public static final class Pre extends Cancelable {
        private final class_3222 player;
        private final Pokemon pokemon;
        private final PokemonStore<?> storage;

        public Pre(class_3222 player, Pokemon pokemon, PokemonStore<?> storage) {
            this.player = player;
            this.pokemon = pokemon;
            this.storage = storage;
        }

        public class_3222 getPlayer() {
            return player;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }

        public PokemonStore<?> getStorage() {
            return storage;
        }
    }
}
