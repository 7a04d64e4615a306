// Stand-in for Cobblemon's MoveSwapScreen: the list of moves the selected Pokémon could learn in place of the
// replaced one, each with the PP Ups it kept; picking one asks the server to swap (a row without a move forgets
// the replaced one) and goes back to the party.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.net.messages.server.BenchMovePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;

public class MoveSwapScreen extends class_350<MoveSwapScreen.MoveSlot> {
    public static final int SLOT_HEIGHT = 20;

    private final MovesWidget movesWidget;
    private final Move replacedMove;
    private final int listX;
    private final int listY;

    public MoveSwapScreen(int x, int y, MovesWidget movesWidget, Move replacedMove) {
        super(class_310.method_1551(), 108, 120, y, SLOT_HEIGHT);
        method_46421(x);
        this.listX = x;
        this.listY = y;
        this.movesWidget = movesWidget;
        this.replacedMove = replacedMove;
        Pokemon pokemon = movesWidget.getSummary().getSelectedPokemon();
        for (MoveTemplate template : pokemon.getRelearnableMoves()) {
            int raised = 0;
            for (BenchedMove benched : pokemon.getBenchedMoves()) {
                if (benched.getMoveTemplate() == template) {
                    raised = benched.getPpRaisedStages();
                }
            }
            method_25321(new MoveSlot(this, template, raised, pokemon));
        }
    }

    public MovesWidget getMovesWidget() {
        return movesWidget;
    }

    public Move getReplacedMove() {
        return replacedMove;
    }

    public int getListX() {
        return listX;
    }

    public int getListY() {
        return listY;
    }

    @Override
    public int method_25321(MoveSlot entry) {
        return super.method_25321(entry);
    }

    @Override
    public int method_25322() {
        return 98;
    }

    /** One move the Pokémon can take, or with no move, forgetting the replaced one. */
    public static class MoveSlot extends class_350.class_351<MoveSlot> {
        private final MoveSwapScreen pane;
        private final MoveTemplate move;
        private final int ppRaisedStages;
        private final Pokemon pokemon;

        public MoveSlot(MoveSwapScreen pane, MoveTemplate move, int ppRaisedStages, Pokemon pokemon) {
            this.pane = pane;
            this.move = move;
            this.ppRaisedStages = ppRaisedStages;
            this.pokemon = pokemon;
        }

        public MoveSwapScreen getPane() {
            return pane;
        }

        public MoveTemplate getMove() {
            return move;
        }

        public int getPpRaisedStages() {
            return ppRaisedStages;
        }

        @Override
        public void method_25343(class_332 graphics, int index, int rowTop, int rowLeft, int rowWidth, int rowHeight, int mouseX,
                int mouseY, boolean isHovered, float partialTicks) {
            class_2561 name = move == null ? class_2561.method_43471("cobblemon.ui.moves.forget") : move.getDisplayName();
            graphics.method_25294(rowLeft - 9, rowTop, rowLeft + rowWidth, rowTop + 18, 0xFF3A3A3A);
            graphics.method_51439(class_310.method_1551().field_1772, name, rowLeft, rowTop + 5, 0xFFFFFFFF, true);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (!method_25405(mouseX, mouseY) || pane.replacedMove == null) {
                return false;
            }
            boolean isParty = CobblemonClient.INSTANCE.getStorage().getParty().getPosition(pokemon.getUuid()) >= 0;
            CobblemonNetwork.sendToServer(new BenchMovePacket(isParty, pokemon.getUuid(), pane.replacedMove.getTemplate(), move));
            pane.movesWidget.getSummary().displaySideScreen(Summary.PARTY, null);
            return true;
        }
    }
}
