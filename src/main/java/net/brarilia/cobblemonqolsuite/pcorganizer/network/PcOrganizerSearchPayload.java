/*
 * Payload wrapping one PcOrganizerSearchQuery, encoded under the 8192-character search limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchQuery;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerSearchPayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerSearchPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_search"));
	public static final class_9139<class_9129, PcOrganizerSearchPayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerSearchPayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

	/**
	 * Starts as an empty query, so a sender can fill it in place without a null check.
	 */
	public PcOrganizerSearchQuery query = new PcOrganizerSearchQuery();

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
