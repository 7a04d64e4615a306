// Stand-in for Cobblemon's ClientBox: one PC box as the client sees it, with its name and 30 slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;

public final class ClientBox {
    public static final int POKEMON_PER_BOX = 30;

    private final Pokemon[] slots = new Pokemon[POKEMON_PER_BOX];
    private class_2561 name;

    /** The box's name, null when the player never named it. */
    public class_2561 getName() {
        return name;
    }

    public void setName(class_2561 name) {
        this.name = name;
    }

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }
}
