// Stand-in for Cobblemon's BattleType: singles, doubles or triples, by the Pokémon each actor fields.
package com.cobblemon.mod.common.battles;

public class BattleType {
    private final int slotsPerActor;
    private final int actorsPerSide;

    public BattleType(int slotsPerActor, int actorsPerSide) {
        this.slotsPerActor = slotsPerActor;
        this.actorsPerSide = actorsPerSide;
    }

    public int getSlotsPerActor() {
        return slotsPerActor;
    }

    public int getActorsPerSide() {
        return actorsPerSide;
    }
}
