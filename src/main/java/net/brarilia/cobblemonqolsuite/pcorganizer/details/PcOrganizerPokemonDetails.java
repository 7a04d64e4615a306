/*
 * Plain holder filled by the details service from a PC snapshot view and sent in the details and
 * comparison payloads. Strings default to empty and lists to empty mutable lists, so an
 * unavailable answer only needs to set the id and the feedback key.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.details;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Full description of one PC Pokémon for the details panel and the comparison.
 */
public final class PcOrganizerPokemonDetails {
	public UUID pokemonId;
	public String feedbackTranslationKey = "";
	public String species = "";
	public String speciesId = "";
	public String nickname = "";
	public String form = "";
	public String ability = "";
	public String nature = "";
	public String effectiveNature = "";
	public String heldItem = "";
	public String primaryType = "";
	public String secondaryType = "";
	public int level;
	public int hp;
	public int attack;
	public int defense;
	public int specialAttack;
	public int specialDefense;
	public int speed;
	public int totalIv;
	public int totalEv;
	public boolean shiny;
	public boolean protectedPokemon;
	public List<String> moves = new ArrayList<>();
	public List<String> aspects = new ArrayList<>();
}
