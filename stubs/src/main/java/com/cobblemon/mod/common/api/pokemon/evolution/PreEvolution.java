// Stand-in for Cobblemon's PreEvolution: the species and form a Pokémon evolves from.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

public record PreEvolution(Species species, FormData form) {
    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }
}
