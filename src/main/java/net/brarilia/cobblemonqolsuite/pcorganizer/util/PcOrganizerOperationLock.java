/*
 * Holds a lazily created ReentrantLock per player in a concurrent map. Callers lock and unlock it
 * themselves.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per player, so a sort preview and a sort confirm of the same player never overlap.
 */
public final class PcOrganizerOperationLock {
	private static final Map<UUID, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

	private PcOrganizerOperationLock() {
	}

	public static ReentrantLock forPlayer(UUID playerId) {
		// computeIfAbsent is atomic on ConcurrentHashMap, so concurrent first calls for one player
		// get the same lock.
		return LOCKS.computeIfAbsent(playerId, ignored -> new ReentrantLock());
	}

	public static void releasePlayer(UUID playerId) {
		// A null id is ignored. Once an entry is removed, the next forPlayer builds a new lock
		// that does not exclude holders of the old one.
		if (playerId != null) {
			LOCKS.remove(playerId);
		}
	}

	public static void clearAll() {
		LOCKS.clear();
	}
}
