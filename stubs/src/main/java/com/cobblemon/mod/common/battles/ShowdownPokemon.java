// Stand-in for Cobblemon's ShowdownPokemon: one Pokémon of a side in Showdown's request, with its condition
// text ("45/120", "0 fnt", "80/120 par").
package com.cobblemon.mod.common.battles;

import java.util.UUID;

public class ShowdownPokemon {
    private final UUID uuid;
    private String condition;

    public ShowdownPokemon(UUID uuid, String condition) {
        this.uuid = uuid;
        this.condition = condition;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
