/*
 * Server side of a group move: checks the request against the live PC, plans it again with the
 * shared planner, and applies it only when that plan matches the client's. Checks run in order:
 * request shape, box range, selection ids, lock set, plan, then target list. Each failure returns
 * a result with its status and moves nothing. After a successful move, the player's snapshot cache
 * and search sessions are invalidated, so later details, exports and searches read fresh data.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMovePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMoveResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcMoves;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import net.minecraft.class_3222;

/**
 * Performs a group move the client planned. The move is planned again from the server's PC and
 * locks and must come out the same; boxes and slots arrive 0-based, locks 1-based.
 */
public final class PcGroupMoveService {
	private PcGroupMoveService() {
	}

	public static PcGroupMoveResultPayload move(class_3222 player, PcGroupMovePayload request) {
		PCStore pc = PokemonStorage.pc(player);
		if (request.requestId == null || pc == null || request.selection == null || request.selection.isEmpty()) {
			return PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.INTERNAL_ERROR);
		}
		int boxCount = pc.getBoxes().size();
		if (request.sourceBox < 0 || request.sourceBox >= boxCount || request.destinationBox < 0 || request.destinationBox >= boxCount) {
			return PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.OUT_OF_BOUNDS);
		}
		int slotCount = PCBox.POKEMON_PER_BOX;
		// A duplicate entry for one slot finds the same Pokémon and is rejected as stale;
		// insertion order keeps the selection order for the targets below.
		Map<Pokemon, Integer> selected = new LinkedHashMap<>();
		for (PcGroupSelectionEntry entry : request.selection) {
			Pokemon pokemon = entry == null ? null : pc.get(new PCPosition(request.sourceBox, entry.sourceSlot));
			// Each entry's id must still match the Pokémon in that slot of the source box, so a PC
			// that changed since the client's view gives STALE_SELECTION.
			if (pokemon == null || !pokemon.getUuid().equals(entry.pokemonId) || selected.containsKey(pokemon)) {
				return PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.STALE_SELECTION);
			}
			selected.put(pokemon, entry.sourceSlot);
		}
		var locks = PcOrganizerSavedData.get(player.field_13995).getLockedBoxes(player.method_5667(), boxCount);
		// Locks are compared as sets; any difference means the client planned with other locks.
		if (!locks.equals(new HashSet<>(request.expectedLockedBoxes == null ? List.of() : request.expectedLockedBoxes))) {
			return PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.INCOMPATIBLE_STATE);
		}
		List<UUID> occupancy = new ArrayList<>();
		for (int slot = 0; slot < slotCount; slot++) {
			Pokemon occupant = pc.get(new PCPosition(request.destinationBox, slot));
			occupancy.add(occupant == null ? null : occupant.getUuid());
		}
		PcGroupMovePlan plan = PcGroupMovePlanner.plan(request.selection, request.sourceBox, request.destinationBox, request.destinationAnchor,
				slotCount, occupancy, locks.contains(request.sourceBox + 1), locks.contains(request.destinationBox + 1));
		if (!plan.valid()) {
			PcGroupMoveResultPayload result = PcGroupMoveResultPayload.of(request.requestId, plan.status);
			// Copying occupiedDestinations lets the client tell the player how many targets are
			// taken.
			result.occupiedDestinations = plan.occupiedDestinations;
			return result;
		}
		// The client's target list must equal the server's targets in selection order.
		if (!new ArrayList<>(plan.sourceToTarget.values()).equals(request.targetSlots)) {
			return PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.STALE_SELECTION);
		}
		Map<Pokemon, PCPosition> targets = new LinkedHashMap<>();
		selected.forEach((pokemon, slot) -> targets.put(pokemon, new PCPosition(request.destinationBox, plan.sourceToTarget.get(slot))));
		boolean moved = PcOrganizerPcMoves.move(pc, targets);
		// The PC is sent to the player even when the move failed, so the client's view matches
		// whatever the store now holds.
		pc.sendTo(player);
		if (!moved) {
			return PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.INTERNAL_ERROR);
		}
		// Invalidation happens only after a successful move.
		PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
		PcOrganizerSearchService.invalidate(player.method_5667());
		PcGroupMoveResultPayload result = PcGroupMoveResultPayload.of(request.requestId, PcGroupMoveStatus.OK);
		result.success = true;
		result.movedPokemonCount = targets.size();
		return result;
	}
}
