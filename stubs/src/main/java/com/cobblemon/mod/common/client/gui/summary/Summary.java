// Stand-in for Cobblemon's Summary: the party summary screen. The main screen shows the selected Pokémon's info or
// moves; the side screen shows the party or, while a move is being swapped, the moves it can take instead.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_364;
import net.minecraft.class_437;

public class Summary extends class_437 {
    public static final int INFO = 0;
    public static final int MOVES = 1;
    public static final int PARTY = 0;
    public static final int MOVE_SWAP = 1;

    private final List<Pokemon> party;
    private final boolean editable;
    private Pokemon selectedPokemon;
    private class_339 mainScreen;
    private class_364 sideScreen;
    private final List<class_3414> playedSounds = new ArrayList<>();

    public Summary(List<Pokemon> party, boolean editable, int selection) {
        super(class_2561.method_43471("cobblemon.ui.summary"));
        this.party = party;
        this.editable = editable;
        this.selectedPokemon = party.get(selection);
    }

    @Override
    protected void method_25426() {
        displayMainScreen(MOVES);
        displaySideScreen(PARTY, null);
    }

    public void displayMainScreen(int screen) {
        if (mainScreen != null) {
            method_37066(mainScreen);
        }
        mainScreen = screen == MOVES ? new MovesWidget(field_22789 / 2 - 100, field_22790 / 2 - 60, selectedPokemon, this)
                : new PartyPanel(field_22789 / 2 - 100, field_22790 / 2 - 60, class_2561.method_43471("cobblemon.ui.info"));
        method_37063(mainScreen);
    }

    public void displaySideScreen(int screen, Move move) {
        if (sideScreen instanceof class_339 widget) {
            method_37066(widget);
        }
        class_339 widget = screen == MOVE_SWAP && mainScreen instanceof MovesWidget movesWidget
                ? new MoveSwapScreen(field_22789 / 2 + 10, field_22790 / 2 - 60, movesWidget, move)
                : new PartyPanel(field_22789 / 2 + 10, field_22790 / 2 - 60, class_2561.method_43471("cobblemon.ui.party"));
        sideScreen = widget;
        method_37063(widget);
    }

    public Pokemon getSelectedPokemon() {
        return selectedPokemon;
    }

    public List<Pokemon> getParty() {
        return party;
    }

    public void playSound(class_3414 sound) {
        // The sound is only added to playedSounds here and never played, whereas Cobblemon's
        // Summary plays it through the client's sound manager.
        playedSounds.add(sound);
    }

    public List<class_3414> getPlayedSounds() {
        return playedSounds;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /** A panel that shows only its title. */
    private static final class PartyPanel extends class_339 {
        private PartyPanel(int x, int y, class_2561 title) {
            super(x, y, 100, 120, title);
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0xFF202020);
        }
    }
}
