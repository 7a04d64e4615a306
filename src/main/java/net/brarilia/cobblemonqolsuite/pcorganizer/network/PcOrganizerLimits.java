/*
 * Sets the profile-name cap, which profile sanitizing and name numbering also apply, and holds the
 * check for names sent by clients.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

/**
 * Size limits for organizer input coming from clients.
 */
public final class PcOrganizerLimits {
	public static final int MAX_PROFILE_NAME_LENGTH = 32;

	private PcOrganizerLimits() {
	}

	/**
	 * A name must be non-blank, at most 32 characters after trimming and free of control
	 * characters.
	 */
	public static boolean isValidProfileName(String name) {
		if (name == null || name.isBlank()) {
			return false;
		}
		String trimmed = name.trim();
		// Length is measured on the trimmed text, so surrounding spaces never count toward the 32.
		return trimmed.length() <= MAX_PROFILE_NAME_LENGTH && trimmed.chars().noneMatch(Character::isISOControl);
	}
}
