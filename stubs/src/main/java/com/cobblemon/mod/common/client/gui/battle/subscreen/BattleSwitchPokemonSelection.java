// Stand-in for Cobblemon's BattleSwitchPokemonSelection: the party as 94x30 tiles in two columns, each with its
// Showdown condition; a fainted one cannot be sent out.
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.battles.ShowdownPokemon;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class BattleSwitchPokemonSelection extends BattleActionSelection {
    public static final int TILE_WIDTH = 94;
    public static final int TILE_HEIGHT = 30;

    private final List<SwitchTile> tiles = new ArrayList<>();

    public BattleSwitchPokemonSelection(BattleGUI battleGUI, SingleActionRequest request) {
        super(battleGUI, request, 12, class_310.method_1551().method_22683().method_4502() - 110, 2 * TILE_WIDTH + 4, 3 * TILE_HEIGHT + 8,
                class_2561.method_43471("cobblemon.ui.battle.switch_pokemon"));
        List<Pokemon> party = request.getActivePokemon().getActor().getPokemon();
        for (int index = 0; index < party.size(); index++) {
            Pokemon pokemon = party.get(index);
            ShowdownPokemon showdownPokemon = request.getSide().getPokemon().stream()
                    .filter(candidate -> candidate.getUuid().equals(pokemon.getUuid()))
                    .findFirst().orElse(new ShowdownPokemon(pokemon.getUuid(), pokemon.getCurrentHealth() + "/" + pokemon.getMaxHealth()));
            float x = method_46426() + (index % 2) * (TILE_WIDTH + 4);
            float y = method_46427() + (index / 2) * (TILE_HEIGHT + 4);
            tiles.add(new SwitchTile(this, x, y, pokemon, showdownPokemon));
        }
    }

    public List<SwitchTile> getTiles() {
        return tiles;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (SwitchTile tile : tiles) {
            int x = Math.round(tile.getX());
            int y = Math.round(tile.getY());
            graphics.method_25294(x, y, x + TILE_WIDTH, y + TILE_HEIGHT, tile.isFainted() ? 0xFF402020 : 0xFF203040);
            graphics.method_51439(class_310.method_1551().field_1772, tile.getPokemon().getDisplayName(false), x + 4, y + 4, 0xFFFFFFFF, true);
        }
    }

    /** One party member's tile. */
    public static class SwitchTile {
        private final BattleSwitchPokemonSelection selection;
        private final float x;
        private final float y;
        private final Pokemon pokemon;
        private final ShowdownPokemon showdownPokemon;

        public SwitchTile(BattleSwitchPokemonSelection selection, float x, float y, Pokemon pokemon, ShowdownPokemon showdownPokemon) {
            this.selection = selection;
            this.x = x;
            this.y = y;
            this.pokemon = pokemon;
            this.showdownPokemon = showdownPokemon;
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

        public ShowdownPokemon getShowdownPokemon() {
            return showdownPokemon;
        }

        public boolean isFainted() {
            return showdownPokemon.getCondition().contains("fnt");
        }

        public boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + TILE_WIDTH && mouseY >= y && mouseY <= y + TILE_HEIGHT;
        }
    }
}
