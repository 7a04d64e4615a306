package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

/**
 * A PC slot as the organizer counts it: box and slot both 1-based.
 */
public record OrganizerPcSlot(int box, int slot) {
}
