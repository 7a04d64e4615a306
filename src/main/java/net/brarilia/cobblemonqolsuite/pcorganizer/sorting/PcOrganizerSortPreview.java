/*
 * Preview sent for confirmation. totalPokemon counts every candidate, movingPokemon only those
 * whose target differs from their source, and moves lists every placed Pokémon, including ones
 * that stay. errors holds translation keys.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;

/**
 * What a planned sort will do, for the player to confirm. Boxes and slots are 1-based.
 */
public final class PcOrganizerSortPreview {
	public UUID previewId;
	public UUID profileId;
	public long profileRevision;
	public boolean activeProfile;
	public boolean readyToConfirm;
	public int totalPokemon;
	public int movingPokemon;
	public List<String> errors = new ArrayList<>();
	public List<Move> moves = new ArrayList<>();

	public static final class Move {
		public UUID pokemonId;
		public String displayName;
		public PcOrganizerCategory category;
		public int fromBox;
		public int fromSlot;
		public int toBox;
		public int toSlot;
	}
}
