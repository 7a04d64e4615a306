/*
 * Package-private checks applied before a held-item request is acted on.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.helditems;

import java.util.UUID;

/**
 * Checks of held-item requests.
 */
final class PcOrganizerHeldItemGuard {
	private PcOrganizerHeldItemGuard() {
	}

	/**
	 * The index must lie in 0 to size minus one; a size of zero rejects every index.
	 */
	static boolean isValidInventorySlot(int index, int size) {
		return index >= 0 && index < size;
	}

	/**
	 * True only for the session's own id at its current version.
	 */
	static boolean matchesSession(UUID sessionId, int version, PcOrganizerHeldItemSession session) {
		// A click carrying a different version than the session's current one fails here.
		return session != null && sessionId != null && sessionId.equals(session.sessionId) && version == session.version;
	}
}
