// Stand-in for Cobblemon's PCGUIConfiguration: what a PC screen allows; canSelect says which Pokémon can be picked.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import kotlin.jvm.functions.Function1;

public final class PCGUIConfiguration {
    private final Function1<Pokemon, Boolean> canSelect;

    public PCGUIConfiguration() {
        this(pokemon -> true);
    }

    public PCGUIConfiguration(Function1<Pokemon, Boolean> canSelect) {
        this.canSelect = canSelect;
    }

    public Function1<Pokemon, Boolean> getCanSelect() {
        return canSelect;
    }
}
