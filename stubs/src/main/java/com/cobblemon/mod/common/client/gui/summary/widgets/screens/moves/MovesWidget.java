// Stand-in for Cobblemon's MovesWidget: the selected Pokémon's moves, one 20-high row each; clicking a row selects
// that move and opens the swap list for it.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class MovesWidget extends class_339 {
    public static final int ROW_HEIGHT = 20;

    private final Pokemon pokemon;
    private final Summary summary;
    private Move selectedMove;

    public MovesWidget(int x, int y, Pokemon pokemon, Summary summary) {
        super(x, y, 100, 4 * ROW_HEIGHT, class_2561.method_43471("cobblemon.ui.moves"));
        this.pokemon = pokemon;
        this.summary = summary;
    }

    public Summary getSummary() {
        return summary;
    }

    public Move getSelectedMove() {
        return selectedMove;
    }

    public void selectMove(Move move) {
        selectedMove = move;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        List<Move> moves = pokemon.getMoveSet().getMoves();
        for (int index = 0; index < moves.size(); index++) {
            graphics.method_51439(class_310.method_1551().field_1772, moves.get(index).getDisplayName(), method_46426() + 4,
                    method_46427() + index * ROW_HEIGHT + 6, moves.get(index) == selectedMove ? 0xFFFFFF55 : 0xFFFFFFFF, true);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        List<Move> moves = pokemon.getMoveSet().getMoves();
        int index = (int) ((mouseY - method_46427()) / ROW_HEIGHT);
        if (button != 0 || !method_25405(mouseX, mouseY) || index >= moves.size()) {
            return false;
        }
        selectMove(moves.get(index));
        summary.displaySideScreen(Summary.MOVE_SWAP, moves.get(index));
        return true;
    }
}
