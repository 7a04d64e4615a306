// Stand-in for Cobblemon's PokedexEntryProgress: how much a player knows of a species, least first.
package com.cobblemon.mod.common.api.pokedex;

public enum PokedexEntryProgress {
    UNREGISTERED, SEEN, OWNED
}
