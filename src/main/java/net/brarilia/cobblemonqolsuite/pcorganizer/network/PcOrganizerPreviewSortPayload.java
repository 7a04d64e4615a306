/*
 * Payload naming a profile, an expected revision and locked box numbers, encoded under the
 * 8192-character search limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerPreviewSortPayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerPreviewSortPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_preview_sort"));
	public static final class_9139<class_9129, PcOrganizerPreviewSortPayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerPreviewSortPayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

	/**
	 * There is only the default constructor, so senders set these fields directly. An unset
	 * profileId stays null.
	 */
	public UUID profileId;
	/**
	 * Zero until a sender sets it.
	 */
	public long expectedRevision;
	public List<Integer> lockedBoxes = new ArrayList<>();

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
