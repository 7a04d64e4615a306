/*
 * Server-side record pairing a preview with the planner's assignments. The assignments are keyed
 * by Pokémon id in the order they were made, and lockedBoxes holds the immutable copy the planner
 * stores.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A planned sort kept on the server until it is confirmed or cancelled; only its preview goes
 * to the client.
 */
final class PcOrganizerPendingSort {
	PcOrganizerSortPreview preview = new PcOrganizerSortPreview();
	String pcStateHash;
	Set<Integer> lockedBoxes = Set.of();
	Map<UUID, PcOrganizerSortAssignment> assignments = new LinkedHashMap<>();
}
