// Stand-in for Cobblemon's BattleMoveSelection: the requesting Pokémon's moves as 92x24 tiles in two columns at the
// screen's bottom left; a move without PP left cannot be picked. Each tile aims at the opposing active Pokémon.
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.Targetable;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class BattleMoveSelection extends BattleActionSelection {
    public static final int MOVE_WIDTH = 92;
    public static final int MOVE_HEIGHT = 24;

    private final List<MoveTile> moveTiles = new ArrayList<>();

    public BattleMoveSelection(BattleGUI battleGUI, SingleActionRequest request) {
        super(battleGUI, request, 12, class_310.method_1551().method_22683().method_4502() - 84, 2 * MOVE_WIDTH + 4, 2 * MOVE_HEIGHT + 4,
                class_2561.method_43471("cobblemon.ui.battle.choose_move"));
        ActiveClientBattlePokemon active = request.getActivePokemon();
        Pokemon pokemon = active.getActor().getPokemon().stream()
                .filter(candidate -> candidate.getUuid().equals(active.getBattlePokemon().getUuid()))
                .findFirst().orElse(null);
        if (pokemon == null) {
            return;
        }
        List<Move> moves = pokemon.getMoveSet().getMoves();
        for (int index = 0; index < moves.size(); index++) {
            float x = method_46426() + (index % 2) * (MOVE_WIDTH + 4);
            float y = method_46427() + (index / 2) * (MOVE_HEIGHT + 4);
            moveTiles.add(new MoveTile(this, moves.get(index), x, y, pokemon));
        }
    }

    public List<MoveTile> getMoveTiles() {
        return moveTiles;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (MoveTile tile : moveTiles) {
            int x = Math.round(tile.getX());
            int y = Math.round(tile.getY());
            graphics.method_25294(x, y, x + MOVE_WIDTH, y + MOVE_HEIGHT, 0xFF000000 | tile.getElementalType().getHue());
            graphics.method_51439(class_310.method_1551().field_1772, tile.getMoveTemplate().getDisplayName(), x + 4, y + 4, 0xFFFFFFFF, true);
        }
    }

    /** One move's tile. */
    public static class MoveTile {
        private final BattleMoveSelection moveSelection;
        private final Move move;
        private final float x;
        private final float y;
        private final Pokemon pokemon;

        public MoveTile(BattleMoveSelection moveSelection, Move move, float x, float y, Pokemon pokemon) {
            this.moveSelection = moveSelection;
            this.move = move;
            this.x = x;
            this.y = y;
            this.pokemon = pokemon;
        }

        public BattleMoveSelection getMoveSelection() {
            return moveSelection;
        }

        public MoveTemplate getMoveTemplate() {
            return move.getTemplate();
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }

        public boolean getSelectable() {
            return move.getCurrentPp() > 0;
        }

        public ElementalType getElementalType() {
            return getMoveTemplate().getEffectiveElementalType(pokemon);
        }

        /** The type's hue as red, green and blue from 0 to 1. */
        public Triple<Double, Double, Double> getRgb() {
            int hue = getElementalType().getHue();
            return new Triple<>(((hue >> 16) & 0xFF) / 255.0, ((hue >> 8) & 0xFF) / 255.0, (hue & 0xFF) / 255.0);
        }

        /** The opposing active Pokémon. */
        public List<Targetable> getTargetList() {
            // Every opposing active Pokémon is offered in this stub, whatever the move's target
            // kind, unlike Cobblemon, which builds the list from the move's target.
            ActiveClientBattlePokemon user = moveSelection.getRequest().getActivePokemon();
            return user.getAllActivePokemon().stream().filter(target -> !target.isAllied(user)).toList();
        }

        public boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + MOVE_WIDTH && mouseY >= y && mouseY <= y + MOVE_HEIGHT;
        }
    }
}
