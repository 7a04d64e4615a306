/*
 * Payload reporting whether one Pokemon, given by UUID, is marked protected, along with a
 * translation key for feedback text. It is encoded under the 512-character small-action limit.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerProtectionStatePayload implements class_8710 {
	public static final class_8710.class_9154<PcOrganizerProtectionStatePayload> TYPE = new class_8710.class_9154(class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_protection_state"));
	public static final class_9139<class_9129, PcOrganizerProtectionStatePayload> STREAM_CODEC = PcOrganizerPayloadJson.codec(PcOrganizerProtectionStatePayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

	public UUID pokemonId;
	public boolean protectedPokemon;
	/**
	 * Starts empty rather than null. The whole JSON, key included, must stay within 512 characters
	 * or encoding throws.
	 */
	public String feedbackTranslationKey = "";

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
