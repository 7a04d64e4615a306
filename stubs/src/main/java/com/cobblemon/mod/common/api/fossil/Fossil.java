// Stand-in for Cobblemon's Fossil: a fossil kind and the Pokémon it is revived into; named
// "cobblemon.fossil.<path>".
package com.cobblemon.mod.common.api.fossil;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class Fossil {
    private final class_2960 identifier;
    private final PokemonProperties result;

    public Fossil(class_2960 identifier, PokemonProperties result) {
        this.identifier = identifier;
        this.result = result;
    }

    public PokemonProperties getResult() {
        return result;
    }

    public class_2561 getName() {
        return class_2561.method_43471("cobblemon.fossil." + identifier.method_12832());
    }
}
