/*
 * Remembers the time of the last allowed request for each player and action, in one static
 * concurrent map shared by all callers. releasePlayer and clearAll drop entries.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Minimum interval between two requests of one kind from one player. A refused request does not
 * move the window.
 */
public final class PcOrganizerRateLimiter {
	private static final Map<String, Long> LAST_ALLOWED = new ConcurrentHashMap<>();

	private PcOrganizerRateLimiter() {
	}

	public static boolean allow(UUID playerId, String actionKey, long minIntervalMs) {
		String key = playerId + "|" + actionKey;
		long now = System.currentTimeMillis();
		Long last = LAST_ALLOWED.get(key);
		// With a 500 ms interval, a request 300 ms after the last allowed one is refused, while
		// one 500 ms after it passes.
		if (last != null && now - last < minIntervalMs) {
			return false;
		}
		LAST_ALLOWED.put(key, now);
		return true;
	}

	public static void releasePlayer(UUID playerId) {
		String prefix = playerId + "|";
		LAST_ALLOWED.keySet().removeIf(key -> key.startsWith(prefix));
	}

	public static void clearAll() {
		LAST_ALLOWED.clear();
	}
}
