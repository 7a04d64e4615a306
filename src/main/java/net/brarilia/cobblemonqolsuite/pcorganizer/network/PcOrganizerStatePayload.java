/*
 * Payload carrying a PcOrganizerStateSnapshot as JSON under the 524288-character state limit.
 * Building it from a snapshot trims the snapshot first. The no-argument constructor stores an
 * empty snapshot and trims nothing.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;

import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.ProfileValidationSnapshot;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerStatePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerStatePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_state"));
	public static final class_9139<class_9129, PcOrganizerStatePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerStatePayload.class, PcOrganizerPayloadJson.STATE_CHARS);

	public PcOrganizerStateSnapshot snapshot = new PcOrganizerStateSnapshot();

	public PcOrganizerStatePayload() {
	}

	public PcOrganizerStatePayload(PcOrganizerStateSnapshot snapshot) {
		// Only this constructor trims. A snapshot assigned later through the public field goes out
		// unchanged.
		this.snapshot = slimSnapshot(snapshot);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	// Copies the snapshot and drops validation details and living dex placements to keep the packet small.
	private static PcOrganizerStateSnapshot slimSnapshot(PcOrganizerStateSnapshot snapshot) {
		// A null input becomes an empty snapshot. Otherwise the edits below are made on the value
		// that PcOrganizerJson.copy returns.
		PcOrganizerStateSnapshot slim = snapshot == null ? new PcOrganizerStateSnapshot() : PcOrganizerJson.copy(snapshot, PcOrganizerStateSnapshot.class);
		if (slim == null || slim.profiles == null) {
			// A null result from copy also yields an empty snapshot. A snapshot with no profile
			// list is returned without changes.
			return slim == null ? new PcOrganizerStateSnapshot() : slim;
		}

		for (PcOrganizerProfileState state : slim.profiles) {
			// Null entries in the list are skipped, not removed.
			if (state == null) {
				continue;
			}
			if (state.profile != null) {
				// Replaced with the default validation snapshot instead of null, so readers still
				// find a value.
				state.profile.validation = ProfileValidationSnapshot.createDefault();
			}
			if (state.resolved != null && state.resolved.livingDexLayout != null) {
				// Set to an empty list rather than null. The layout object itself is kept.
				state.resolved.livingDexLayout.placements = new ArrayList<>();
			}
		}
		return slim;
	}
}
