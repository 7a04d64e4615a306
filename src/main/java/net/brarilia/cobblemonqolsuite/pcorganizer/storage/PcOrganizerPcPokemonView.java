/*
 * Flat data read by search and sorting. matchesBaseQuery scans the name, form, nature, effective
 * nature, ability, held item, trainer and ball strings, plus moves, aspects, labels and the trait
 * flags. The current-box sort copies displayName, nationalDexNumber, level, totalIv, shiny, box
 * and slot. Strings default to empty and lists to empty collections.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

/**
 * Plain copy of one PC Pokémon for search, export and details; box and slot are 1-based.
 */
public final class PcOrganizerPcPokemonView {
	public UUID pokemonId;
	public String speciesId = "";
	public String speciesName = "";
	public String nickname = "";
	public String displayName = "";
	public String formName = "";
	public String gender = "";
	public int nationalDexNumber;
	/**
	 * The current-box sort subtracts 1 from box and slot to build a PCPosition, and compares box
	 * with the 1-based locked box numbers.
	 */
	public int box;
	public int slot;
	public int level;
	public boolean shiny;
	public boolean protectedPokemon;
	public boolean alpha;
	public boolean hiddenAbility;
	public boolean legendary;
	public boolean mythical;
	public boolean ultraBeast;
	public boolean flyTransitionCompatible;
	public boolean hasHeldItem;
	public boolean paradox;
	public int ivHp;
	public int ivAttack;
	public int ivDefense;
	public int ivSpecialAttack;
	public int ivSpecialDefense;
	public int ivSpeed;
	public int totalIv;
	public int evHp;
	public int evAttack;
	public int evDefense;
	public int evSpecialAttack;
	public int evSpecialDefense;
	public int evSpeed;
	public int totalEv;
	public int friendship;
	public int hp;
	public int attack;
	public int defense;
	public int specialAttack;
	public int specialDefense;
	public int speed;
	public String nature = "";
	public String mintedNature = "";
	public String effectiveNature = "";
	public String ability = "";
	public String heldItemName = "";
	public String heldItemId = "";
	public String pokeBall = "";
	public String originalTrainerName = "";
	public String originalTrainerRaw = "";
	public String size = "";
	public float scaleModifier;
	public List<String> aspects = new ArrayList<>();
	/**
	 * Insertion-ordered and free of duplicates by default.
	 */
	public Collection<String> labels = new LinkedHashSet<>();
	public List<String> moves = new ArrayList<>();
}
