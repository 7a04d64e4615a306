/*
 * Holds a player's profile map, the active id and a revision that addProfile and removeProfile
 * each raise by one. sanitize repairs loaded data, and nextAvailableName picks a free display
 * name. orderedProfiles gives a sorted copy for listing.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerLimits;

/**
 * All profiles of one player, keyed by profile id, and which one is active. No active profile
 * means the organizer leaves the PC alone.
 */
public final class PcOrganizerPlayerProfiles {
	/**
	 * The map keeps insertion order, so sanitize and iteration keep the order in which profiles
	 * were added.
	 */
	public Map<UUID, PcOrganizerProfile> profiles = new LinkedHashMap<>();
	public UUID activeProfileId;
	public long revision;

	public static PcOrganizerPlayerProfiles createDefault() {
		return new PcOrganizerPlayerProfiles();
	}

	/**
	 * Repairs this object in place and returns it: profiles without an id are dropped, each
	 * profile is keyed by its own id, and an active id that names no profile is cleared.
	 */
	public PcOrganizerPlayerProfiles sanitize() {
		Map<UUID, PcOrganizerProfile> sanitized = new LinkedHashMap<>();
		if (profiles != null) {
			for (PcOrganizerProfile profile : profiles.values()) {
				if (profile != null && profile.profileId != null) {
					// Keying by the profile's own id fixes entries stored under a wrong key. When
					// two profiles share one id, only the later one remains, in the earlier one's
					// position.
					sanitized.put(profile.profileId, profile.sanitize());
				}
			}
		}
		profiles = sanitized;
		if (activeProfileId != null && !profiles.containsKey(activeProfileId)) {
			activeProfileId = null;
		}
		revision = Math.max(0L, revision);
		return this;
	}

	/**
	 * The base name when no profile uses it (ignoring case), else the first free "base (n)" from
	 * n = 2, cut so the result stays within the name limit.
	 */
	public String nextAvailableName(String base) {
		String trimmed = base == null ? "" : base.trim();
		// If "Main" and "Main (2)" are taken, this returns "Main (3)". The check ignores case, so
		// a profile named "main" also blocks "Main".
		String candidate = cut(trimmed, "");
		for (int number = 2; nameTaken(candidate); number++) {
			candidate = cut(trimmed, " (" + number + ")");
		}
		return candidate;
	}

	public void addProfile(PcOrganizerProfile profile, boolean activate) {
		// A profile whose id is already present replaces the existing one, and the revision still
		// rises.
		profiles.put(profile.profileId, profile);
		if (activate) {
			activeProfileId = profile.profileId;
		}
		revision++;
	}

	/**
	 * Removing the active profile leaves no profile active.
	 */
	public boolean removeProfile(UUID profileId) {
		if (profileId == null || profiles.remove(profileId) == null) {
			return false;
		}
		if (profileId.equals(activeProfileId)) {
			activeProfileId = null;
		}
		revision++;
		return true;
	}

	public PcOrganizerProfile activeProfile() {
		return activeProfileId == null ? null : profiles.get(activeProfileId);
	}

	/**
	 * Sorted by name, ignoring case, for display.
	 */
	public List<PcOrganizerProfile> orderedProfiles() {
		List<PcOrganizerProfile> ordered = new ArrayList<>(profiles.values());
		// Sorts a copy, so the map's own order is left unchanged.
		ordered.sort(Comparator.comparing((PcOrganizerProfile profile) -> profile.name, String.CASE_INSENSITIVE_ORDER));
		return ordered;
	}

	private boolean nameTaken(String name) {
		return profiles.values().stream().anyMatch(profile -> profile.name.equalsIgnoreCase(name));
	}

	private static String cut(String base, String suffix) {
		int room = PcOrganizerLimits.MAX_PROFILE_NAME_LENGTH - suffix.length();
		// The base is shortened to leave room for the suffix. A 32-character base with " (2)"
		// keeps its first 28 characters, trimmed, plus the suffix, giving at most 32.
		return (base.length() > room ? base.substring(0, room).trim() : base) + suffix;
	}
}
