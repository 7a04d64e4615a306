/*
 * Two calls over a list's entries: remove all of them, and report how many remain.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

/**
 * Reaches the protected entry list of a selection list such as Cobblemon's move swap screen.
 * SelectionListAccessMixin adds it to every class_350.
 */
public interface MoveSwapScreenAccess {
    void cqs$clearMoveEntries();

    int cqs$getMoveEntryCount();
}
