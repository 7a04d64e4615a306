/*
 * Constant order here is the page order the overview registry emits.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.overview;

/**
 * The four overview pages shown for each Pokémon, in page order.
 */
public enum PokemonOverviewSection {
    PROFILE,
    BIOLOGY,
    STATS,
    TRAINING
}
