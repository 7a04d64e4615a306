/*
 * Builds new profiles ready to store, each with a fresh random id.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

import java.util.UUID;

/**
 * Starting points for new profiles.
 */
public final class PcOrganizerTemplateFactory {
	private PcOrganizerTemplateFactory() {
	}

	/**
	 * A new profile at revision 0 with the living dex off and one STORAGE category, so every
	 * Pokémon is simply packed into the PC.
	 */
	public static PcOrganizerProfile createMinimalStorageTemplate(String name) {
		PcOrganizerProfile profile = new PcOrganizerProfile();
		profile.profileId = UUID.randomUUID();
		profile.name = name;
		profile.categories.add(new PcOrganizerCategoryRule(PcOrganizerCategory.STORAGE, 1));
		// sanitize trims the given name and cuts it to the name limit before the profile is
		// returned.
		return profile.sanitize();
	}
}
