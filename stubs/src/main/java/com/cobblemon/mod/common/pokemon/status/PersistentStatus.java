// Stand-in for Cobblemon's PersistentStatus: a status that stays after battle, by its Showdown name.
package com.cobblemon.mod.common.pokemon.status;

public final class PersistentStatus {
    private final String showdownName;

    public PersistentStatus(String showdownName) {
        this.showdownName = showdownName;
    }

    public String getShowdownName() {
        return showdownName;
    }
}
