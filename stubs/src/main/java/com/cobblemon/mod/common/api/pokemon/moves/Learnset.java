// Stand-in for Cobblemon's Learnset: the moves a form learns by level, by TM and as egg moves.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Learnset {
    private final Map<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();
    private final List<MoveTemplate> tmMoves = new ArrayList<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();

    public Map<Integer, List<MoveTemplate>> getLevelUpMoves() {
        return levelUpMoves;
    }

    public List<MoveTemplate> getTmMoves() {
        return tmMoves;
    }

    public List<MoveTemplate> getEggMoves() {
        return eggMoves;
    }

    /** Adds a move learnt at the level. */
    public void addLevelUpMove(int level, MoveTemplate move) {
        levelUpMoves.computeIfAbsent(level, ignored -> new ArrayList<>()).add(move);
    }
}
