/*
 * State of the held-item overlay sent to the client. Text fields default to empty strings, so an
 * unfilled state has no null names.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.helditems;

import java.util.UUID;

/**
 * The held-item overlay as the client shows it: its session, the cursor version to send back
 * with the next click, and the item on the cursor.
 */
public final class PcOrganizerHeldItemState {
	public String feedbackTranslationKey = "";
	public UUID sessionId;
	public int cursorVersion;
	public boolean overlayOpen;
	public boolean hasCursorItem;
	public String cursorItemName = "";
	public String cursorItemId = "";
	public int cursorItemCount;
}
