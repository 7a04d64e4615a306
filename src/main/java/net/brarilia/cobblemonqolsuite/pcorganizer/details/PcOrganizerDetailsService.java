/*
 * Answers a player's details and comparison requests by finding Pokémon by id in the cached PC
 * snapshot and copying the snapshot view into a details object. Both public methods go through
 * build, which returns null when the id is not in the snapshot. details turns that null into an
 * id-only answer with feedback. comparison hands both results to the payload and then picks a
 * single feedback key. Types are the only values read from the live PC store rather than the
 * snapshot, at the view's box and slot.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.details;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcPokemonView;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.minecraft.class_3222;

/**
 * Answers details and comparison requests for Pokémon in the player's PC.
 */
public final class PcOrganizerDetailsService {
	private PcOrganizerDetailsService() {
	}

	/**
	 * The id is echoed even when the Pokémon is not in the PC, so the waiting client can match
	 * the answer; the feedback key then says why nothing else is filled.
	 */
	public static PcOrganizerDetailsResponsePayload details(class_3222 player, UUID pokemonId) {
		// Null here means the snapshot holds no Pokémon with this id, including when the id is
		// null, since the filter calls equals on each candidate's id.
		PcOrganizerPokemonDetails details = build(player, pokemonId);
		if (details == null) {
			details = new PcOrganizerPokemonDetails();
			details.pokemonId = pokemonId;
			details.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.details.message.unavailable";
		}
		return new PcOrganizerDetailsResponsePayload(details);
	}

	/**
	 * A side that is not in the PC comes back without an id.
	 */
	public static PcOrganizerComparisonResponsePayload comparison(class_3222 player, UUID leftPokemonId, UUID rightPokemonId) {
		PcOrganizerComparisonResponsePayload response = new PcOrganizerComparisonResponsePayload(build(player, leftPokemonId), build(player, rightPokemonId));
		// The same-Pokémon check comes before the unavailable check, so comparing a missing
		// Pokémon with itself reports same_pokemon.
		if (leftPokemonId != null && leftPokemonId.equals(rightPokemonId)) {
			response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.compare.message.same_pokemon";
		} else if (response.left.pokemonId == null || response.right.pokemonId == null) {
			response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.compare.message.unavailable";
		}
		return response;
	}

	private static PcOrganizerPokemonDetails build(class_3222 player, UUID pokemonId) {
		PcOrganizerPcPokemonView view = PcOrganizerPcSnapshotCache.snapshot(player).pokemon.stream()
				.filter(candidate -> candidate.pokemonId.equals(pokemonId)).findFirst().orElse(null);
		if (view == null) {
			return null;
		}
		PcOrganizerPokemonDetails details = new PcOrganizerPokemonDetails();
		details.pokemonId = view.pokemonId;
		details.species = view.speciesName;
		details.speciesId = view.speciesId;
		details.nickname = view.nickname;
		details.form = view.formName;
		details.ability = view.ability;
		details.nature = view.nature;
		details.effectiveNature = view.effectiveNature;
		details.heldItem = view.heldItemName;
		details.level = view.level;
		details.hp = view.hp;
		details.attack = view.attack;
		details.defense = view.defense;
		details.specialAttack = view.specialAttack;
		details.specialDefense = view.specialDefense;
		details.speed = view.speed;
		details.totalIv = view.totalIv;
		details.totalEv = view.totalEv;
		details.shiny = view.shiny;
		details.protectedPokemon = view.protectedPokemon;
		details.moves.addAll(view.moves);
		details.aspects.addAll(view.aspects);
		// The view's box and slot are 1-based while PCPosition is 0-based, hence the minus one;
		// box 2 slot 5 in the view reads position (1, 4).
		Pokemon pokemon = PokemonStorage.pc(player).get(new PCPosition(view.box - 1, view.slot - 1));
		// When the live PC no longer holds a Pokémon at that position, both types stay empty
		// strings while everything else still comes from the snapshot.
		if (pokemon != null) {
			details.primaryType = pokemon.getPrimaryType().getDisplayName().getString();
			// A Pokémon with no secondary type gets an empty string rather than null.
			details.secondaryType = pokemon.getSecondaryType() == null ? "" : pokemon.getSecondaryType().getDisplayName().getString();
		}
		return details;
	}
}
