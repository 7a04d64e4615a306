/*
 * One player's overlay state: a random session id, the cursor stack, a version counter and an open
 * flag.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.helditems;

import java.util.UUID;

import net.minecraft.class_1799;

final class PcOrganizerHeldItemSession {
    UUID sessionId = UUID.randomUUID();
    class_1799 cursor = class_1799.field_8037;
    int version = 0;
    boolean overlayOpen = true;
}
