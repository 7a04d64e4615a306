// Stand-in for Cobblemon's BenchedMove: a move the Pokémon knew and set aside, with its PP Ups.
package com.cobblemon.mod.common.api.moves;

public class BenchedMove {
    private final MoveTemplate moveTemplate;
    private final int ppRaisedStages;

    public BenchedMove(MoveTemplate moveTemplate, int ppRaisedStages) {
        this.moveTemplate = moveTemplate;
        this.ppRaisedStages = ppRaisedStages;
    }

    public MoveTemplate getMoveTemplate() {
        return moveTemplate;
    }

    public int getPpRaisedStages() {
        return ppRaisedStages;
    }
}
