/*
 * Result record filled by the current-box sort. The feedback key and argument list start empty,
 * and boxIndex starts at -1.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of sorting one box (or all unlocked boxes) by a single criterion.
 */
public final class PcOrganizerCurrentBoxSortResult {
	public boolean success;
	public String feedbackTranslationKey = "";
	public List<String> feedbackArguments = new ArrayList<>();
	/**
	 * 0-based, as the request gave it.
	 */
	public int boxIndex = -1;
	/**
	 * Set only on a successful move, to the number of Pokémon whose slot changed. It stays 0 on
	 * every other exit.
	 */
	public int movedPokemonCount;
}
