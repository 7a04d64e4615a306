/*
 * Payload carrying a last viewed box, a list of locked box numbers and a request flag, encoded as
 * JSON under the 512-character small-action limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerPcContextPayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerPcContextPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_pc_context"));
	public static final class_9139<class_9129, PcOrganizerPcContextPayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerPcContextPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

	/**
	 * These defaults hold after the no-argument constructor: box 1, an empty list and request set
	 * to false.
	 */
	public int lastViewedBox = 1;
	public List<Integer> lockedBoxes = new ArrayList<>();
	public boolean request;

	public PcOrganizerPcContextPayload() {
	}

	public PcOrganizerPcContextPayload(int lastViewedBox, List<Integer> lockedBoxes) {
		// The two-argument form always sends request as false.
		this(lastViewedBox, lockedBoxes, false);
	}

	public PcOrganizerPcContextPayload(int lastViewedBox, List<Integer> lockedBoxes, boolean request) {
		this.lastViewedBox = lastViewedBox;
		// Copies the list so later changes to the caller's list don't reach the payload, and turns
		// null into an empty list so the field is never null here.
		this.lockedBoxes = lockedBoxes == null ? new ArrayList<>() : new ArrayList<>(lockedBoxes);
		this.request = request;
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
