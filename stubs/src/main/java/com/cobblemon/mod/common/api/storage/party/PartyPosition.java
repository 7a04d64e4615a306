// Stand-in for Cobblemon's PartyPosition: a 0-based party slot.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.StorePosition;

public record PartyPosition(int slot) implements StorePosition {
    public int getSlot() {
        return slot;
    }
}
