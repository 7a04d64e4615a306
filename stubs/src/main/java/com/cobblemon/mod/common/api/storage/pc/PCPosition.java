// Stand-in for Cobblemon's PCPosition: box and slot, both 0-based.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.StorePosition;

public record PCPosition(int box, int slot) implements StorePosition {
    public int getBox() {
        return box;
    }

    public int getSlot() {
        return slot;
    }
}
