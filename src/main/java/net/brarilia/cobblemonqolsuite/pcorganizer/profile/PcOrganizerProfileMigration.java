/*
 * Removes the profiles flagged automatic from a player's set and repairs the set afterwards.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

/**
 * Moves saved profiles from schema 0 to schema 1.
 */
public final class PcOrganizerProfileMigration {
	private PcOrganizerProfileMigration() {
	}

	/**
	 * Schema 1 no longer builds profiles automatically, so the automatic ones are removed. Returns
	 * true when any was removed.
	 */
	public static boolean migrateAutomaticV1Profiles(PcOrganizerPlayerProfiles profiles) {
		if (profiles == null || profiles.profiles == null) {
			return false;
		}
		boolean removed = profiles.profiles.values().removeIf(profile -> profile != null && profile.automatic);
		if (removed) {
			// sanitize clears an active id that named a removed profile, and then the set's
			// revision rises by one.
			profiles.sanitize().revision++;
		}
		return removed;
	}
}
