/*
 * Payload with no fields, so its JSON is just {}. It conveys meaning only through its TYPE
 * identifier, checked against the 512-character small-action limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerRequestStatePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerRequestStatePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_request_state"));
	public static final class_9139<class_9129, PcOrganizerRequestStatePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerRequestStatePayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
