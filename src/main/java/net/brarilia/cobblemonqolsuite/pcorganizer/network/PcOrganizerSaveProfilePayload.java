/*
 * Payload carrying a whole PcOrganizerProfile, together with a profile id and an expected
 * revision, encoded under the 131072-character profile limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerSaveProfilePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerSaveProfilePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_save_profile"));
	public static final class_9139<class_9129, PcOrganizerSaveProfilePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerSaveProfilePayload.class, PcOrganizerPayloadJson.PROFILE_CHARS);

	public UUID profileId;
	/**
	 * Zero until a sender sets it.
	 */
	public long expectedRevision;
	/**
	 * Starts as a fresh empty profile, so a default-built payload never holds null here. Only JSON
	 * that explicitly sets it to null leaves it null.
	 */
	public PcOrganizerProfile profile = new PcOrganizerProfile();

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
