// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots (null = empty).
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore extends PokemonStore<PartyPosition> {
    private final Pokemon[] slots = new Pokemon[6];

    public int size() {
        return slots.length;
    }

    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    @Override
    public Pokemon get(PartyPosition position) {
        return get(position.slot());
    }

    /** Puts the Pokémon into the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                slots[slot] = pokemon;
                pokemon.getStoreCoordinates().set(new StoreCoordinates<>(this, new PartyPosition(slot)));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean remove(Pokemon pokemon) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == pokemon) {
                slots[slot] = null;
                pokemon.getStoreCoordinates().set(null);
                return true;
            }
        }
        return false;
    }
}
