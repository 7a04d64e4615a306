/*
 * Pairs a stored profile with whether it is the player's active one and with its resolved layout.
 * There is one per entry of a snapshot's profile list.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;

/**
 * One profile in a state snapshot, with its layout resolved against the player's PC.
 */
public final class PcOrganizerProfileState {
	public PcOrganizerProfile profile;
	public boolean active;
	public PcOrganizerResolvedProfile resolved;
}
