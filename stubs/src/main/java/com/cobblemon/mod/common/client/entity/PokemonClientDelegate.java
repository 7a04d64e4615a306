// Stand-in for Cobblemon's PokemonClientDelegate: the client side of a Pokémon entity; phaseTarget is the entity
// it is phasing into (a sent-out or recalled Pokémon), null otherwise.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonSideDelegate;

import net.minecraft.class_1297;

public class PokemonClientDelegate implements PokemonSideDelegate {
    private class_1297 phaseTarget;

    public class_1297 getPhaseTarget() {
        return phaseTarget;
    }

    public void setPhaseTarget(class_1297 phaseTarget) {
        this.phaseTarget = phaseTarget;
    }
}
