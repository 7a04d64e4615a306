// Stand-in for Cobblemon's ClientParty: the client's copy of the player's party of six.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class ClientParty {
    private final Pokemon[] slots = new Pokemon[6];

    public Pokemon get(int slot) {
        return slot < 0 || slot >= slots.length ? null : slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }

    /** The slot holding that Pokémon, -1 when it is not in the party. */
    public int getPosition(java.util.UUID uuid) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null && slots[slot].getUuid().equals(uuid)) {
                return slot;
            }
        }
        return -1;
    }
}
