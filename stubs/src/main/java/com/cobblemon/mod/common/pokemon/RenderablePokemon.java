// Stand-in for Cobblemon's RenderablePokemon: what is needed to draw a Pokémon: species, aspects (the form follows
// from them) and held item.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import net.minecraft.class_1799;

public class RenderablePokemon {
    private final Species species;
    private final Set<String> aspects;
    /**
     * No getter here, unlike Cobblemon, where the held item is readable.
     */
    private final class_1799 heldItem;

    public RenderablePokemon(Species species, Set<String> aspects, class_1799 heldItem) {
        this.species = species;
        this.aspects = aspects;
        this.heldItem = heldItem;
    }

    public Species getSpecies() {
        return species;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public FormData getForm() {
        return species.getForm(aspects);
    }
}
