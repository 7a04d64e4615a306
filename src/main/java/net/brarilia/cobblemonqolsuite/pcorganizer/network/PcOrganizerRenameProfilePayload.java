/*
 * Payload carrying a profile id and a new name for that profile, encoded under the 8192-character
 * search limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerRenameProfilePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerRenameProfilePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_rename_profile"));
	public static final class_9139<class_9129, PcOrganizerRenameProfilePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerRenameProfilePayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

	public UUID profileId;
	/**
	 * Starts empty rather than null. Characters that JSON escapes take extra room, so the usable
	 * name length is somewhat below 8192.
	 */
	public String newName = "";

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
