/*
 * Checks a server group move of several selected PC Pokémon. The test builds the selection with
 * PcMultiSelectionModel, plans target slots with PcGroupMovePlanner against the target box's
 * current occupants, and sends a PcGroupMovePayload. The server refuses the move if a target slot
 * is taken or a target box is locked. It also refuses when the lock list the client sends differs
 * from the one saved for the player. Otherwise it moves every selected Pokémon while keeping the
 * offsets between them.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMovePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMoveResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import org.junit.jupiter.api.Test;

class PcGroupMoveServiceTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	/**
	 * Builds the request as the client does: selection model, planner on the target box, locks.
	 */
	private PcGroupMoveResultPayload move(PcMultiSelectionModel selection, int targetBox, int anchor, List<Integer> locks) {
		// nCopies alone would give a list that can't be changed, so it is copied into an ArrayList
		// of 30 nulls and then filled slot by slot.
		List<UUID> occupancy = new ArrayList<>(Collections.nCopies(30, null));
		for (int slot = 0; slot < 30; slot++) {
			Pokemon occupant = game.pc().get(new PCPosition(targetBox, slot));
			occupancy.set(slot, occupant == null ? null : occupant.getUuid());
		}
		// The plan maps each selected slot to a target slot starting at the anchor, for a box of
		// 30 slots.
		PcGroupMovePlan plan = PcGroupMovePlanner.plan(selection.entries(), selection.sourceBox(), targetBox, anchor, 30, occupancy, false, false);
		PcGroupMovePayload payload = new PcGroupMovePayload();
		payload.requestId = UUID.randomUUID();
		payload.sourceBox = selection.sourceBox();
		payload.destinationBox = targetBox;
		payload.destinationAnchor = anchor;
		payload.selection = new ArrayList<>(selection.entries());
		payload.targetSlots = new ArrayList<>(plan.sourceToTarget.values());
		// These are the locks the client believes in; the server compares them with its saved PC
		// context.
		payload.expectedLockedBoxes = locks;
		return game.send(payload, PcGroupMoveResultPayload.class);
	}

	@Test
	void selectionKeepsItsShapeInTheTargetBoxUnlessOccupiedOrLocked() {
		Pokemon first = game.pokemon("Bulbasaur", 1, 0, 0);
		Pokemon second = game.pokemon("Ivysaur", 2, 0, 7);
		Pokemon blocker = game.pokemon("Onix", 95, 1, 9);
		PcMultiSelectionModel selection = new PcMultiSelectionModel();
		// The rectangle from slot 0 to slot 7 holds two Pokémon, at slots 0 and 7, so two are
		// selected.
		selection.selectRectangle(0, 0, 7, Map.of(0, first.getUuid(), 7, second.getUuid()), false);
		assertEquals(2, selection.size());

		// With anchor 2, the second Pokémon's offset of 7 points at slot 9, where Onix sits, so
		// one target is occupied.
		PcGroupMoveResultPayload occupied = move(selection, 1, 2, List.of());
		assertEquals(PcGroupMoveStatus.DESTINATION_OCCUPIED, occupied.status);
		assertEquals(1, occupied.occupiedDestinations);

		// Saves box 2 as locked. Locks count from 1, so this covers target box index 1.
		PcOrganizerSavedData.get(game.server).updatePcContext(game.player.method_5667(), 1, List.of(2), 30);
		assertEquals(PcGroupMoveStatus.DESTINATION_LOCKED, move(selection, 1, 3, List.of(2)).status);
		// The client claims no locks while the server has box 2 locked, so the move is refused as
		// incompatible rather than as locked.
		assertEquals(PcGroupMoveStatus.INCOMPATIBLE_STATE, move(selection, 1, 3, List.of()).status);
		PcOrganizerSavedData.get(game.server).updatePcContext(game.player.method_5667(), 1, List.of(), 30);

		PcGroupMoveResultPayload moved = move(selection, 1, 3, List.of());
		assertTrue(moved.success);
		assertEquals(2, moved.movedPokemonCount);
		assertEquals(new PCPosition(1, 3), first.getStoreCoordinates().get().getPosition());
		// With anchor 3, the two Pokémon go to slots 3 and 10, keeping their offset of 7 clear of
		// Onix at slot 9.
		assertEquals(new PCPosition(1, 10), second.getStoreCoordinates().get().getPosition());
		assertEquals(new PCPosition(1, 9), blocker.getStoreCoordinates().get().getPosition());
		// Sending the same selection again fails once its Pokémon have left the source box.
		assertFalse(move(selection, 1, 3, List.of()).success);
	}
}
