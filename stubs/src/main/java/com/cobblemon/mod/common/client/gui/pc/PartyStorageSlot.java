// Stand-in for Cobblemon's PartyStorageSlot: a party slot beside the PC box.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PartyStorageSlot extends StorageSlot {
    private final PartyPosition position;

    public PartyStorageSlot(int x, int y, StorageWidget parent, PartyPosition position, class_4241 onPress) {
        super(x, y, parent, onPress);
        this.position = position;
    }

    public PartyPosition getPosition() {
        return position;
    }

    @Override
    public Pokemon getPokemon() {
        return parentWidget().getParty().get(position.getSlot());
    }
}
