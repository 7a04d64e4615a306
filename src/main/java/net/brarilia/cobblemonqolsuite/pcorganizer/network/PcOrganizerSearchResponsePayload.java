/*
 * Payload wrapping one PcOrganizerSearchResponse, encoded under the 524288-character state limit,
 * the largest used by these payloads.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchResponse;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerSearchResponsePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerSearchResponsePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_search_response"));
	public static final class_9139<class_9129, PcOrganizerSearchResponsePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerSearchResponsePayload.class, PcOrganizerPayloadJson.STATE_CHARS);

	public PcOrganizerSearchResponse response = new PcOrganizerSearchResponse();

	/**
	 * Keeps the empty default response.
	 */
	public PcOrganizerSearchResponsePayload() {
	}

	/**
	 * Stores the given response object as it is, without copying. A null argument leaves the field
	 * null, and the JSON then carries no response.
	 */
	public PcOrganizerSearchResponsePayload(PcOrganizerSearchResponse response) {
		this.response = response;
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
