/*
 * Tests profile requests end to end: reading the state of a new player, then creating,
 * duplicating, renaming, activating, deleting and saving profiles. Every request goes through
 * PcOrganizerTestGame.send, so it is encoded, decoded and handled by the server receivers. The
 * answer is a PcOrganizerStatePayload whose snapshot holds the profile list, the active id, and a
 * feedback key with its arguments. The helpers create and idOf let a test make a profile from a
 * base name and find its id by exact name in the returned snapshot.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerActivateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCreateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDeleteProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDuplicateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRenameProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRequestStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSaveProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStateSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import org.junit.jupiter.api.Test;

class PcOrganizerServiceTest {
	private final PcOrganizerTestGame game = new PcOrganizerTestGame();

	/**
	 * Only the base name is set; the server picks the final name and returns it in
	 * feedbackArguments when it differs.
	 */
	private PcOrganizerStateSnapshot create(String name) {
		PcOrganizerCreateProfilePayload request = new PcOrganizerCreateProfilePayload();
		request.baseName = name;
		return game.send(request, PcOrganizerStatePayload.class).snapshot;
	}

	/**
	 * Matches names exactly, including case, and throws if none matches, so a test stops as soon
	 * as an expected name was not produced.
	 */
	private UUID idOf(PcOrganizerStateSnapshot snapshot, String name) {
		return snapshot.profiles.stream().filter(state -> state.profile.name.equals(name)).findFirst().orElseThrow().profile.profileId;
	}

	@Test
	void requestStateReportsTheEmptyOrganizerOfANewPlayer() {
		// A player who never used the organizer still gets a full snapshot: the feature enabled,
		// 30 boxes, no profiles and no active id.
		PcOrganizerStateSnapshot snapshot = game.send(new PcOrganizerRequestStatePayload(), PcOrganizerStatePayload.class).snapshot;
		assertTrue(snapshot.featureEnabled);
		assertEquals(30, snapshot.capacity.boxCount);
		assertTrue(snapshot.profiles.isEmpty());
		assertNull(snapshot.activeProfileId);
	}

	@Test
	void createAndDuplicateGiveUniqueNames() {
		create("Main");
		// Names are compared without regard to case, so "main" collides with "Main" and becomes
		// "main (2)". The stored name keeps the lower case that was requested.
		PcOrganizerStateSnapshot second = create("main");
		assertEquals(List.of("main (2)"), second.feedbackArguments);
		PcOrganizerDuplicateProfilePayload duplicate = new PcOrganizerDuplicateProfilePayload();
		duplicate.sourceProfileId = idOf(second, "Main");
		// A duplicate takes the source name plus " Copy" and is appended after the existing
		// profiles, giving the order Main, main (2), Main Copy.
		PcOrganizerStateSnapshot snapshot = game.send(duplicate, PcOrganizerStatePayload.class).snapshot;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.profile_duplicated", snapshot.feedbackTranslationKey);
		assertEquals(List.of("Main", "main (2)", "Main Copy"), snapshot.profiles.stream().map(state -> state.profile.name).toList());
	}

	@Test
	void renameRefusesANameTakenByAnotherProfile() {
		create("Alpha");
		UUID beta = idOf(create("Beta"), "Beta");
		PcOrganizerRenameProfilePayload rename = new PcOrganizerRenameProfilePayload();
		rename.profileId = beta;
		// "ALPHA" is refused as taken because the comparison ignores case, even though the name
		// belongs to a different profile.
		rename.newName = "ALPHA";
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.profile_name_taken", game.send(rename, PcOrganizerStatePayload.class).snapshot.feedbackTranslationKey);
		// The same payload is resent with a padded name. The stored name is trimmed to "Gamma",
		// and the revision goes from 0 to 1, so the refused attempt did not raise it.
		rename.newName = " Gamma ";
		PcOrganizerStateSnapshot snapshot = game.send(rename, PcOrganizerStatePayload.class).snapshot;
		assertEquals(1L, snapshot.profiles.stream().filter(state -> state.profile.name.equals("Gamma")).findFirst().orElseThrow().profile.revision);
	}

	@Test
	void activateThenDeleteNeedsConfirmationAndClearsTheActiveProfile() {
		UUID id = idOf(create("Main"), "Main");
		PcOrganizerActivateProfilePayload activate = new PcOrganizerActivateProfilePayload();
		activate.profileId = id;
		assertEquals(id, game.send(activate, PcOrganizerStatePayload.class).snapshot.activeProfileId);
		PcOrganizerDeleteProfilePayload delete = new PcOrganizerDeleteProfilePayload();
		delete.profileId = id;
		// Without confirmed set, the delete is refused and the single profile stays.
		PcOrganizerStateSnapshot refused = game.send(delete, PcOrganizerStatePayload.class).snapshot;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.delete_requires_confirmation", refused.feedbackTranslationKey);
		assertEquals(1, refused.profiles.size());
		// Confirming removes the profile, and since it was the active one, the active id becomes
		// null.
		delete.confirmed = true;
		PcOrganizerStateSnapshot deleted = game.send(delete, PcOrganizerStatePayload.class).snapshot;
		assertTrue(deleted.profiles.isEmpty());
		assertNull(deleted.activeProfileId);
	}

	@Test
	void saveBumpsTheRevisionAndRefusesAStaleOne() {
		PcOrganizerProfile profile = create("Main").profiles.getFirst().profile;
		// The edit is made on the copy taken from the snapshot, and the whole profile is sent in
		// the save request.
		profile.livingDex.enabled = true;
		PcOrganizerSaveProfilePayload save = new PcOrganizerSaveProfilePayload();
		save.profileId = profile.profileId;
		// expectedRevision must equal the stored revision, which is 0 for a new profile. The save
		// then stores the edit and raises the revision to 1.
		save.expectedRevision = 0L;
		save.profile = profile;
		PcOrganizerStateSnapshot saved = game.send(save, PcOrganizerStatePayload.class).snapshot;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.profile_saved", saved.feedbackTranslationKey);
		assertEquals(1L, saved.profiles.getFirst().profile.revision);
		assertTrue(saved.profiles.getFirst().profile.livingDex.enabled);
		// Resending with expectedRevision still 0 no longer matches the stored 1. The save is
		// refused as stale and the revision stays 1.
		PcOrganizerStateSnapshot stale = game.send(save, PcOrganizerStatePayload.class).snapshot;
		assertEquals("text.cobblemon_qol_suite.pc_organizer.message.stale_profile", stale.feedbackTranslationKey);
		assertFalse(stale.profiles.getFirst().profile.revision != 1L);
	}
}
