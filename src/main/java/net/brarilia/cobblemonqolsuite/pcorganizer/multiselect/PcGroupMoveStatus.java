/*
 * Names each result a group move can end with, from OK to the kinds of error, and every constant
 * carries the translation key the client uses to show its message.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.multiselect;

/**
 * Outcome of planning or performing a group move, with the message the client shows for it.
 */
public enum PcGroupMoveStatus {
	OK(""),
	INTERNAL_ERROR("text.cobblemon_qol_suite.pc_multi.error.internal"),
	STALE_SELECTION("text.cobblemon_qol_suite.pc_multi.error.stale_selection"),
	INCOMPATIBLE_STATE("text.cobblemon_qol_suite.pc_multi.error.incompatible_state"),
	OUT_OF_BOUNDS("text.cobblemon_qol_suite.pc_multi.error.out_of_bounds"),
	DESTINATION_OCCUPIED("text.cobblemon_qol_suite.pc_multi.error.destination_occupied"),
	SOURCE_LOCKED("text.cobblemon_qol_suite.pc_multi.error.source_locked"),
	DESTINATION_LOCKED("text.cobblemon_qol_suite.pc_multi.error.destination_locked");

	/**
	 * Set once per constant at construction and read directly by callers.
	 */
	public final String translationKey;

	PcGroupMoveStatus(String translationKey) {
		this.translationKey = translationKey;
	}
}
