// Stand-in for Cobblemon's BattleFormat: the battle's type; GEN_9_SINGLES is one actor with one Pokémon a side.
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    public static final BattleFormat GEN_9_SINGLES = new BattleFormat(new BattleType(1, 1));
    public static final BattleFormat GEN_9_DOUBLES = new BattleFormat(new BattleType(2, 1));

    private final BattleType battleType;

    /**
     * Keeps only the battle type, unlike Cobblemon's BattleFormat, which also holds mod, rules and
     * generation.
     */
    public BattleFormat(BattleType battleType) {
        this.battleType = battleType;
    }

    public BattleType getBattleType() {
        return battleType;
    }
}
