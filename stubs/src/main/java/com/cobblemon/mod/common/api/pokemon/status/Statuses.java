// Stand-in for Cobblemon's Statuses: the persistent statuses.
package com.cobblemon.mod.common.api.pokemon.status;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public final class Statuses {
    public static final PersistentStatus POISON = new PersistentStatus("psn");
    public static final PersistentStatus POISON_BADLY = new PersistentStatus("tox");
    public static final PersistentStatus PARALYSIS = new PersistentStatus("par");
    public static final PersistentStatus SLEEP = new PersistentStatus("slp");
    public static final PersistentStatus FROZEN = new PersistentStatus("frz");
    public static final PersistentStatus BURN = new PersistentStatus("brn");

    private Statuses() {
    }
}
