/*
 * Lists the filing categories, each with a translation key for its display name.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

import java.util.Locale;

/**
 * Where the organizer files a Pokémon. A profile lists the categories it uses in priority order;
 * LIVING_DEX comes from the profile's living dex settings and UNMANAGED marks Pokémon no rule
 * took.
 */
public enum PcOrganizerCategory {
	LIVING_DEX,
	SHINY,
	ALPHA,
	LEGENDARY,
	MYTHICAL,
	ULTRA_BEAST,
	PARADOX,
	PERFECT_IV,
	STORAGE,
	UNMANAGED;

	public String translationKey() {
		// Lowercasing with Locale.ROOT keeps the keys the same in every locale. For example,
		// ULTRA_BEAST gives a key ending in category.ultra_beast.
		return "text.cobblemon_qol_suite.pc_organizer.category." + name().toLowerCase(Locale.ROOT);
	}
}
