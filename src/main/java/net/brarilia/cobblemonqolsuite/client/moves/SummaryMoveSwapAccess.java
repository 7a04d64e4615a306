/*
 * A single accessor, prefixed cqs$ like the other added methods, returning the summary's selected
 * Pokémon.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

import com.cobblemon.mod.common.pokemon.Pokemon;

/**
 * The Pokémon shown by Cobblemon's summary screen. SummaryMoveSwapMixin adds it to Summary.
 */
public interface SummaryMoveSwapAccess {
    Pokemon cqs$getSelectedPokemon();
}
