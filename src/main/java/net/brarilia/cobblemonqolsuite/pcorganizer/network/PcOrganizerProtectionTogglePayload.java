/*
 * Payload naming a single Pokemon by UUID and nothing else, encoded under the 512-character
 * small-action limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerProtectionTogglePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerProtectionTogglePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_protection_toggle"));
	public static final class_9139<class_9129, PcOrganizerProtectionTogglePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerProtectionTogglePayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

	/**
	 * Stays null unless set. A UUID on its own fits well under the 512-character cap.
	 */
	public UUID pokemonId;

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
