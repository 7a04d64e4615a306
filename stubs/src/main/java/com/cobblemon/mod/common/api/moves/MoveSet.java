// Stand-in for Cobblemon's MoveSet: up to four known moves.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

public class MoveSet {
    private final List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() {
        return moves;
    }

    public void add(Move move) {
        if (moves.size() < 4) {
            moves.add(move);
        }
    }
}
