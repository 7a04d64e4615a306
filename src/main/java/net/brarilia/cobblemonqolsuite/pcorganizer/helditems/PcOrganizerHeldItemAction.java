/*
 * Two click actions in held-item mode: put the cursor's item on a Pokémon, or take the Pokémon's
 * item.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.helditems;

/**
 * What a click on a Pokémon does with the held-item cursor.
 */
public enum PcOrganizerHeldItemAction {
	USE_CURSOR_ON_POKEMON,
	TAKE_FROM_POKEMON
}
