// Stand-in for Cobblemon's BoxStorageSlot: a slot of the PC box on show; Pokémon the PC's search filters out are
// not drawn.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BoxStorageSlot extends StorageSlot {
    private final PCPosition position;

    public BoxStorageSlot(int x, int y, StorageWidget parent, PCPosition position, class_4241 onPress) {
        super(x, y, parent, onPress);
        this.position = position;
    }

    public PCPosition getPosition() {
        return position;
    }

    @Override
    public Pokemon getPokemon() {
        return parentWidget().getPc().get(position);
    }

    @Override
    public boolean shouldRender() {
        Pokemon pokemon = getPokemon();
        return pokemon != null && parentWidget().getPcGui().getSearch().passes(pokemon);
    }
}
