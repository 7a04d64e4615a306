/*
 * Payload carrying a last viewed box, locked box numbers and protected Pokemon ids, encoded under
 * the larger 524288-character state limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerPcContextStatePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerPcContextStatePayload> TYPE = new class_8710.class_9154(
			class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_pc_context_state"));
	public static final class_9139<class_9129, PcOrganizerPcContextStatePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(
			PcOrganizerPcContextStatePayload.class, PcOrganizerPayloadJson.STATE_CHARS);

	/**
	 * Defaults after the no-argument constructor: box 1 and two empty lists.
	 */
	public int lastViewedBox = 1;
	public List<Integer> lockedBoxes = new ArrayList<>();
	public List<UUID> protectedPokemonIds = new ArrayList<>();

	public PcOrganizerPcContextStatePayload() {
	}

	public PcOrganizerPcContextStatePayload(int lastViewedBox, List<Integer> lockedBoxes) {
		// Without ids, an empty immutable list is passed on, and the three-argument constructor
		// copies it into a mutable ArrayList.
		this(lastViewedBox, lockedBoxes, List.of());
	}

	public PcOrganizerPcContextStatePayload(int lastViewedBox, List<Integer> lockedBoxes, List<UUID> protectedPokemonIds) {
		this.lastViewedBox = lastViewedBox;
		// Both lists are copied into new ArrayLists and null becomes empty. After this constructor
		// neither field is null, and the caller's lists are not shared.
		this.lockedBoxes = lockedBoxes == null ? new ArrayList<>() : new ArrayList<>(lockedBoxes);
		this.protectedPokemonIds = protectedPokemonIds == null ? new ArrayList<>() : new ArrayList<>(protectedPokemonIds);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
