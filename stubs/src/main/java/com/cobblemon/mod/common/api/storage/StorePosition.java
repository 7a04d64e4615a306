// Stand-in for Cobblemon's StorePosition: a place inside a Pokémon store.
package com.cobblemon.mod.common.api.storage;

public interface StorePosition {
}
