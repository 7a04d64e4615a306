/*
 * Rebuilds the move-swap side screen as a grouped list whenever the summary's side screen changes
 * to id 1 with a `MoveSwapScreen` and a selected Pokémon. `populate` clears the screen's entries,
 * then walks the categories in declaration order (level-up, egg, TM). For each one it adds a
 * header slot, then the moves the Pokémon does not currently know. Header slots are remembered in
 * a shared static identity map that `isCategoryHeader` and `categoryHeaderLabel` consult, and
 * every side-screen change clears that map first. A move is listed at most once across all
 * categories, so a move that is both a level-up and a TM move appears only under level-up. Helper
 * methods check whether a move is selectable, find the level a move is learned at, and forget a
 * move by sending a bench packet.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.net.messages.server.BenchMovePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_364;

public final class MoveSwapCategoryController {

    /**
     * Keyed by slot identity, so only the exact header instances created in `populate` count as
     * headers. This matters because the trailing forget slot is built with the same null template
     * and zero stages.
     */
    private static final Map<MoveSwapScreen.MoveSlot, Category> CATEGORY_HEADERS = new IdentityHashMap<>();

    private MoveSwapCategoryController() {
    }

    /**
     * The map is cleared before the gate, so switching to any other side screen, or to one with no
     * Pokémon, leaves no stale header slots behind.
     */
    public static void onSideScreenChanged(int sideScreen, class_364 sideScreenWidget, Pokemon selectedPokemon) {
        CATEGORY_HEADERS.clear();
        if (sideScreen != 1 || !(sideScreenWidget instanceof MoveSwapScreen moveSwapScreen) || selectedPokemon == null) {
            return;
        }

        populate(moveSwapScreen, selectedPokemon);
    }

    public static boolean isCategoryHeader(MoveSwapScreen.MoveSlot moveSlot) {
        return CATEGORY_HEADERS.containsKey(moveSlot);
    }

    /**
     * For a slot that was never registered as a header, this falls back to the result of
     * `class_2561.method_43473()`.
     */
    public static class_2561 categoryHeaderLabel(MoveSwapScreen.MoveSlot moveSlot) {
        Category category = CATEGORY_HEADERS.get(moveSlot);
        return category == null ? class_2561.method_43473() : category.label();
    }

    /**
     * Returns true only when the move is among the Pokémon's accessible moves. A null Pokémon or
     * template gives false.
     */
    public static boolean isSelectable(Pokemon pokemon, MoveTemplate moveTemplate) {
        if (pokemon == null || moveTemplate == null) {
            return false;
        }
        List<MoveTemplate> accessibleMoves = pokemon.getAllAccessibleMoves();
        return accessibleMoves.contains(moveTemplate);
    }

    /**
     * Refuses, and returns false, when there is no Pokémon, no selected move, only one move left
     * or a move that is not in the current move set. This last-move check means the move set is
     * never emptied from here.
     */
    public static boolean forgetSelectedMove(MovesWidget movesWidget) {
        Summary summary = movesWidget.getSummary();
        Pokemon pokemon = ((SummaryMoveSwapAccess) summary).cqs$getSelectedPokemon();
        Move selectedMove = movesWidget.getSelectedMove();
        if (pokemon == null || selectedMove == null
                || pokemon.getMoveSet().getMoves().size() <= 1
                || !pokemon.getMoveSet().getMoves().contains(selectedMove)) {
            return false;
        }

        // A party position of 0 or more marks the Pokémon as a party member; otherwise the packet
        // is sent with false.
        boolean isParty = CobblemonClient.INSTANCE.getStorage().getParty().getPosition(pokemon.getUuid()) >= 0;
        CobblemonNetwork.sendToServer(new BenchMovePacket(isParty, pokemon.getUuid(), selectedMove.getTemplate(), null));
        // After sending, the selection is cleared and side screen 0 is shown, so the move-swap
        // list built for the old move set is not reused.
        movesWidget.selectMove(null);
        summary.playSound(CobblemonSounds.GUI_CLICK);
        summary.displaySideScreen(0, null);
        return true;
    }

    /**
     * Picks the smallest level key whose move list contains the template. A move learned at levels
     * 12 and 30 yields 12. The result is null for null input, a missing learnset or a move with no
     * level-up entry.
     */
    public static Integer requiredLevel(Pokemon pokemon, MoveTemplate moveTemplate) {
        if (pokemon == null || moveTemplate == null) {
            return null;
        }
        Learnset learnset = pokemon.getForm().getMoves();
        if (learnset == null) {
            return null;
        }
        return learnset.getLevelUpMoves().entrySet().stream()
                .filter(entry -> entry.getValue().contains(moveTemplate))
                .map(Map.Entry::getKey)
                .min(Integer::compareTo)
                .orElse(null);
    }

    private static void populate(MoveSwapScreen moveSwapScreen, Pokemon selectedPokemon) {
        ((MoveSwapScreenAccess) moveSwapScreen).cqs$clearMoveEntries();
        // Holds lower-cased move names gathered across all categories; `add` returns false for a
        // name that is already listed, which keeps each move to one row.
        Set<String> addedMoves = new HashSet<>();

        for (Category category : Category.values()) {
            List<MoveTemplate> moves = category == Category.LEVEL_UP
                    ? levelUpOptions(selectedPokemon)
                    : otherOptions(selectedPokemon, category);
            List<MoveTemplate> visibleMoves = new ArrayList<>();
            for (MoveTemplate moveTemplate : moves) {
                if (!isCurrentlyKnown(selectedPokemon, moveTemplate) && addedMoves.add(moveTemplate.getName().toLowerCase())) {
                    visibleMoves.add(moveTemplate);
                }
            }

            // The forget row appears only in the level-up group, only when the Pokémon has more
            // than one move, and only while the screen has a move being replaced. This matches the
            // guards in `forgetSelectedMove`.
            boolean showForgetAction = category == Category.LEVEL_UP
                    && selectedPokemon.getMoveSet().getMoves().size() > 1
                    && moveSwapScreen.getReplacedMove() != null;
            // Categories with no rows are skipped entirely, so no header is added for an empty
            // group.
            if (visibleMoves.isEmpty() && !showForgetAction) {
                continue;
            }

            MoveSwapScreen.MoveSlot header = new MoveSwapScreen.MoveSlot(moveSwapScreen, null, 0, selectedPokemon);
            CATEGORY_HEADERS.put(header, category);
            moveSwapScreen.method_25321(header);

            for (MoveTemplate moveTemplate : visibleMoves) {
                BenchedMove benchedMove = null;
                // A benched copy of the move carries over its PP raised stages; without one the
                // slot starts at 0 stages.
                for (BenchedMove candidate : selectedPokemon.getBenchedMoves()) {
                    if (Objects.equals(candidate.getMoveTemplate(), moveTemplate)) {
                        benchedMove = candidate;
                        break;
                    }
                }
                int raisedStages = benchedMove == null ? 0 : benchedMove.getPpRaisedStages();
                moveSwapScreen.method_25321(new MoveSwapScreen.MoveSlot(moveSwapScreen, moveTemplate, raisedStages, selectedPokemon));
            }

            if (showForgetAction) {
                // This trailing null-template slot is not put in the header map, which is what
                // tells it apart from a header.
                moveSwapScreen.method_25321(new MoveSwapScreen.MoveSlot(moveSwapScreen, null, 0, selectedPokemon));
            }
        }

        moveSwapScreen.method_25307(0.0);
    }

    /**
     * Entries are visited in ascending level order, so `putIfAbsent` keeps each move's lowest
     * level. Relearnable moves found in no learnset category get `Integer.MAX_VALUE`, so they sort
     * after every real level. Ties are then ordered by display name, ignoring case.
     */
    private static List<MoveTemplate> levelUpOptions(Pokemon pokemon) {
        Learnset learnset = pokemon.getForm().getMoves();
        if (learnset == null) {
            return List.of();
        }

        Map<MoveTemplate, Integer> levelByMove = new LinkedHashMap<>();
        learnset.getLevelUpMoves().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> entry.getValue().forEach(moveTemplate -> levelByMove.putIfAbsent(moveTemplate, entry.getKey())));

        Set<MoveTemplate> categorizedMoves = new HashSet<>(levelByMove.keySet());
        categorizedMoves.addAll(learnset.getEggMoves());
        categorizedMoves.addAll(learnset.getTmMoves());

        for (MoveTemplate moveTemplate : pokemon.getRelearnableMoves()) {
            if (!categorizedMoves.contains(moveTemplate)) {
                levelByMove.putIfAbsent(moveTemplate, Integer.MAX_VALUE);
            }
        }

        return levelByMove.entrySet().stream()
                .sorted(Map.Entry.<MoveTemplate, Integer>comparingByValue()
                        .thenComparing(entry -> entry.getKey().getDisplayName().getString(), String.CASE_INSENSITIVE_ORDER))
                .map(Map.Entry::getKey)
                .toList();
    }

    /**
     * Non-level-up categories use egg moves for `EGG` and TM moves otherwise, with duplicates
     * removed and sorted by display name, ignoring case.
     */
    private static List<MoveTemplate> otherOptions(Pokemon pokemon, Category category) {
        Learnset learnset = pokemon.getForm().getMoves();
        if (learnset == null) {
            return List.of();
        }
        List<MoveTemplate> moves = category == Category.EGG ? learnset.getEggMoves() : learnset.getTmMoves();
        return moves.stream()
                .distinct()
                .sorted(Comparator.comparing(moveTemplate -> moveTemplate.getDisplayName().getString(), String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    /**
     * Compares templates, not `Move` instances, so PP state does not affect whether a move counts
     * as known.
     */
    private static boolean isCurrentlyKnown(Pokemon pokemon, MoveTemplate moveTemplate) {
        return pokemon.getMoveSet().getMoves().stream()
                .anyMatch(move -> Objects.equals(move.getTemplate(), moveTemplate));
    }

    /**
     * Declaration order sets the order of the groups on screen.
     */
    private enum Category {
        LEVEL_UP("level_up"),
        EGG("egg"),
        TM("tm");

        private final String key;

        Category(String key) {
            this.key = key;
        }

        /**
         * The translation key is built from the category's key, for example
         * `text.cobblemon_qol_suite.move_swap.category.egg`.
         */
        private class_2561 label() {
            return class_2561.method_43471("text.cobblemon_qol_suite.move_swap.category." + this.key)
                    .method_27661()
                    .method_27695(class_124.field_1054, class_124.field_1067);
        }
    }
}
