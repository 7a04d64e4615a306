/*
 * Flat record that the search comparators read: displayName, nationalDexNumber, level, totalIv,
 * shiny and, for PC order, box then slot. String fields start empty rather than null. The
 * current-box sort fills only the fields it orders by, plus pokemonId.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.UUID;

/**
 * One search hit, with the PC position (1-based) and what the result list shows.
 */
public final class PcOrganizerSearchResult {
	public UUID pokemonId;
	public String species = "";
	public String nickname = "";
	public String displayName = "";
	public String form = "";
	public String nature = "";
	public String ability = "";
	public String heldItem = "";
	public String organizerCategory = "";
	public String organizerCategoryTranslationKey = "";
	public int box;
	public int slot;
	public int level;
	public int totalIv;
	public int ivHp;
	public int ivAttack;
	public int ivDefense;
	public int ivSpecialAttack;
	public int ivSpecialDefense;
	public int ivSpeed;
	public int nationalDexNumber;
	public boolean shiny;
	public boolean protectedPokemon;
	public boolean alpha;
	public boolean hiddenAbility;
}
