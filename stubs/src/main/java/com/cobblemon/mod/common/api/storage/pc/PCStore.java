// Stand-in for Cobblemon's PCStore: a player's PC as boxes of 30 slots. Setting or removing a Pokémon updates its
// store coordinates and emits the PC change observable; sendTo counts the syncs sent to the owner.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import net.minecraft.class_3222;

public class PCStore extends PokemonStore<PCPosition> {
    private final UUID uuid;
    private final List<PCBox> boxes = new ArrayList<>();
    private final SimpleObservable<Unit> pcChangeObservable = new SimpleObservable<>();
    private int syncs;

    public PCStore(UUID uuid, int boxCount) {
        this.uuid = uuid;
        for (int box = 0; box < boxCount; box++) {
            boxes.add(new PCBox());
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<PCBox> getBoxes() {
        return boxes;
    }

    public boolean isValidPosition(PCPosition position) {
        return position.getBox() >= 0 && position.getBox() < boxes.size()
                && position.getSlot() >= 0 && position.getSlot() < PCBox.POKEMON_PER_BOX;
    }

    @Override
    public Pokemon get(PCPosition position) {
        return isValidPosition(position) ? boxes.get(position.getBox()).pokemon[position.getSlot()] : null;
    }

    public void set(PCPosition position, Pokemon pokemon) {
        boxes.get(position.getBox()).pokemon[position.getSlot()] = pokemon;
        if (pokemon != null) {
            pokemon.getStoreCoordinates().set(new StoreCoordinates<>(this, position));
        }
        pcChangeObservable.emit(Unit.INSTANCE);
    }

    /** Puts the Pokémon into the first empty slot; false when the PC is full. */
    public boolean add(Pokemon pokemon) {
        for (int box = 0; box < boxes.size(); box++) {
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                if (boxes.get(box).pokemon[slot] == null) {
                    set(new PCPosition(box, slot), pokemon);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean remove(Pokemon pokemon) {
        for (PCBox box : boxes) {
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                if (box.pokemon[slot] == pokemon) {
                    box.pokemon[slot] = null;
                    pokemon.getStoreCoordinates().set(null);
                    pcChangeObservable.emit(Unit.INSTANCE);
                    return true;
                }
            }
        }
        return false;
    }

    public SimpleObservable<Unit> getPcChangeObservable() {
        return pcChangeObservable;
    }

    /**
     * Ignores the player and only counts the call, which getSyncCount returns; Cobblemon's PCStore
     * instead sends the PC's contents to that player over the network.
     */
    public void sendTo(class_3222 player) {
        syncs++;
    }

    public int getSyncCount() {
        return syncs;
    }
}
