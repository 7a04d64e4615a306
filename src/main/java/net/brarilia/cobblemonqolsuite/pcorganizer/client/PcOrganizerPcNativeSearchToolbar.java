/*
 * One toolbar is built per PCGUI and registered in a weak map so hooks can find it through get().
 * Each toolbar holds its screen's filter-derived state, while the sort criterion, direction,
 * quick-filter choice and strip visibility live in one lazily loaded static ToolbarState that is
 * saved after every change. sync must run each frame with the native filter text before rendering
 * and input handling, because it rebuilds the search, completions and button visibility the other
 * methods read. Preview numbers, the search grid, completions and the status are drawn in one
 * pass; the input handlers return true when they consume the input.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.FilterWidget;
import com.cobblemon.mod.common.client.gui.pc.IconButton;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchAlgorithms;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchQuery;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchResult;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerCurrentBoxSortResult;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;

import org.lwjgl.glfw.GLFW;

/**
 * The organizer's additions to Cobblemon's PC screen, built around its native filter box: the sort,
 * organizer and quick-filter buttons, tag completion for the filter, a grid of the matches in every
 * box, the visual preview of a box sort, and the slot decorations that follow the filter. One
 * toolbar per PC screen; the buttons' choices persist in ToolbarState.
 */
public final class PcOrganizerPcNativeSearchToolbar {
    /**
     * Weak keys and weak values let a closed PCGUI and its toolbar be collected; the toolbar
     * refers to its PCGUI, so a strong value would keep its own key alive.
     */
    private static final Map<PCGUI, WeakReference<PcOrganizerPcNativeSearchToolbar>> TOOLBARS = new WeakHashMap<>();
    /**
     * Cycle order for nextCriterion; the same strings are sent as the sort criterion and built
     * into translation keys.
     */
    private static final String[] SORT_CRITERIA = {"name", "species", "level", "total_iv", "shiny", "box"};
    /**
     * Also the values stored in ToolbarState.quickFilter and matched by shouldDim.
     */
    private static final String[] QUICK_FILTERS = {"favorite", "shiny", "protected"};
    private static final int QUICK_FILTER_HEIGHT = 16;
    private static final int BUTTON_WIDTH = 40;
    private static final int BUTTON_HEIGHT = 13;
    /**
     * Counted in client ticks by onClientTick.
     */
    private static final int STATUS_TICKS = 100;
    private static final int LINE_HEIGHT = 10;
    /**
     * Shared by every toolbar and loaded on first use through state().
     */
    private static ToolbarState state;

    private final PCGUI pcGui;
    private final FilterWidget nativeFilter;
    private final List<class_339> widgets = new ArrayList<>();
    private final PcOrganizerChromeButton sortButton;
    private final PcOrganizerChromeButton organizerButton;
    private final PcOrganizerChromeButton filtersButton;
    private final List<PcOrganizerChromeButton> quickFilterButtons = new ArrayList<>();
    private IconButton nativeOptions;
    /**
     * The last text sync saw; a change is what triggers rebuilding search.
     */
    private String filterText = "";
    /**
     * DEFAULT until sync sees text, the same result augment gives for blank text.
     */
    private Search search = Search.Companion.getDEFAULT();
    private List<String> completions = List.of();
    /**
     * Zero-based box whose sort preview is shown, -1 for none; changing criterion or direction, a
     * server sort result and the held-items overlay all clear it.
     */
    private int visualSortBox = -1;
    /**
     * For the previewed box: the 0-based target slot of the Pokémon now in each slot, -1 for slots
     * that keep their Pokémon or are empty.
     */
    private int[] visualSortTargets = new int[0];
    /**
     * True while the grid of matches covers the box slots; blank filter text, Escape, picking a
     * match and the held-items overlay clear it.
     */
    private boolean searchGrid;
    /**
     * Captured when the grid opens and not rebuilt while it shows, so entries can point at slots
     * that have since changed.
     */
    private List<PCPosition> gridResults = List.of();
    private class_2561 status;
    /**
     * Client ticks left before status is cleared.
     */
    private int statusTicks;

    /**
     * Saved choices of the toolbar (config/cobblemon_qol_suite/internal/pc_toolbar_state.json).
     */
    public static class ToolbarState {
        /**
         * Must be one of SORT_CRITERIA; an unknown value makes indexOf give -1, so the next cycle
         * starts at name.
         */
        public String sortCriterion = "name";
        public boolean ascending = true;
        public boolean quickFiltersShown;
        /**
         * One of favorite, shiny, protected; blank for none.
         */
        public String quickFilter = "";
    }

    public PcOrganizerPcNativeSearchToolbar(PCGUI pcGui, FilterWidget nativeFilter) {
        this.pcGui = pcGui;
        this.nativeFilter = nativeFilter;
        // Centres a 349 by 205 area, the same origin slotX and slotY use, then adds the configured
        // button offsets.
        int left = (pcGui.field_22789 - 349) / 2 + offset(true);
        int top = (pcGui.field_22790 - 205) / 2 + offset(false);
        // The button gets three actions, sortPressed, nextCriterion and flipDirection; which input
        // fires each is up to PcOrganizerChromeButton.
        sortButton = new PcOrganizerChromeButton(left + 268, top + 42, BUTTON_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.sort"),
                this::sortPressed, this::nextCriterion, this::flipDirection);
        // The second action opens the organizer directly on the search page.
        organizerButton = new PcOrganizerChromeButton(left + 309, top + 42, BUTTON_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.organizer"),
                () -> PcOrganizerClientController.openFromPc(pcGui),
                () -> PcOrganizerClientController.openFromPc(pcGui, PcOrganizerScreen.Page.SEARCH), null);
        filtersButton = new PcOrganizerChromeButton(left + 268, top + 57, BUTTON_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.filters"),
                this::toggleQuickFilters, null, null);
        widgets.add(sortButton);
        widgets.add(organizerButton);
        widgets.add(filtersButton);
        for (int index = 0; index < QUICK_FILTERS.length; index++) {
            String filter = QUICK_FILTERS[index];
            // The quick-filter buttons sit in a row at steps of 42 (width 40 plus a gap of 2), so
            // their x offsets are 85, 127 and 169.
            PcOrganizerChromeButton button = new PcOrganizerChromeButton(left + 85 + index * (BUTTON_WIDTH + 2), top + 207,
                    BUTTON_WIDTH, BUTTON_HEIGHT, class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.quick." + filter),
                    () -> chooseQuickFilter(filter), null, null);
            quickFilterButtons.add(button);
            widgets.add(button);
        }
        // Registered last, so get() never returns a toolbar whose construction failed.
        TOOLBARS.put(pcGui, new WeakReference<>(this));
    }

    public static PcOrganizerPcNativeSearchToolbar get(PCGUI pcGui) {
        // Null for a null screen, a screen without a toolbar, or a toolbar already collected.
        WeakReference<PcOrganizerPcNativeSearchToolbar> ref = pcGui == null ? null : TOOLBARS.get(pcGui);
        return ref == null ? null : ref.get();
    }

    /**
     * Counts down the status line of the toolbar on screen.
     */
    public static void onClientTick(class_310 minecraft) {
        // Only a toolbar found through a PCGUI held in field_1755 counts down, so the status of
        // any other toolbar stays as it is.
        PcOrganizerPcNativeSearchToolbar toolbar = minecraft.field_1755 instanceof PCGUI pcGui ? get(pcGui) : null;
        // The pre-decrement clears status exactly when the count reaches 0, 100 ticks after
        // setStatus; a count already at 0 is left alone.
        if (toolbar != null && toolbar.statusTicks > 0 && --toolbar.statusTicks == 0) {
            toolbar.status = null;
        }
    }

    /**
     * The room the quick-filter strip takes below the PC while it is shown.
     */
    public static int quickFilterLayoutExtraHeight() {
        // Reads the shared state, so it answers even before any toolbar exists.
        return state().quickFiltersShown ? QUICK_FILTER_HEIGHT : 0;
    }

    public List<class_339> widgets() {
        return widgets;
    }

    /**
     * The toolbar's filter icon opens Cobblemon's options in place of the native options button,
     * which stays hidden and only mirrors whether the options are open.
     */
    public void syncNativeFilterButton(IconButton nativeOptions) {
        this.nativeOptions = nativeOptions;
        if (nativeOptions != null) {
            nativeOptions.field_22764 = false;
            nativeOptions.field_22763 = false;
            nativeOptions.setHighlighted(pcGui.getDisplayOptions());
        }
    }

    /**
     * Follows the native filter text every frame: the search it builds, the tag completions while
     * the box is focused, and the buttons, which make way while Cobblemon's options show.
     */
    public void sync(String nativeFilterText, boolean displayOptions) {
        String text = nativeFilterText == null ? "" : nativeFilterText;
        // The search is rebuilt only when the text changed, not on every frame.
        if (!text.equals(filterText)) {
            filterText = text;
            search = PcOrganizerNativeFilterAugmentor.augment(text);
            // Clearing the text also closes the grid, which would have no query left to show.
            if (text.isBlank()) {
                searchGrid = false;
            }
        }
        // Recomputed every frame, but only while the native filter reports method_25370, the same
        // check isSearchInputFocused uses.
        completions = nativeFilter.method_25370() ? PcOrganizerNativeFilterAugmentor.completions(text) : List.of();
        // The three main buttons hide while Cobblemon's options show; the quick-filter buttons
        // follow the strip setting instead.
        sortButton.field_22764 = !displayOptions;
        organizerButton.field_22764 = !displayOptions;
        filtersButton.field_22764 = !displayOptions;
        for (PcOrganizerChromeButton button : quickFilterButtons) {
            button.field_22764 = state().quickFiltersShown;
        }
    }

    public void renderAutocomplete(class_332 guiGraphics) {
        class_327 font = class_310.method_1551().field_1772;
        int guiLeft = (pcGui.field_22789 - 349) / 2;
        int guiTop = (pcGui.field_22790 - 205) / 2;
        var pose = guiGraphics.method_51448();
        // The pose changes made here are undone by method_22909 at the end, so any early return
        // added below must still reach it.
        pose.method_22903();
        pose.method_22904(0.0D, 0.0D, 500.0D);
        // Numbers show only while the previewed box is the open one, so switching boxes hides them
        // without ending the preview.
        if (visualSortBox == pcGui.getStorage().getBox()) {
            for (int slot = 0; slot < visualSortTargets.length; slot++) {
                if (visualSortTargets[slot] >= 0) {
                    // Targets are 0-based, so 1 is added: a Pokémon headed for the first slot
                    // shows 1.
                    guiGraphics.method_51433(font, Integer.toString(visualSortTargets[slot] + 1), slotX(slot) + 1, slotY(slot) + 1, 0xFFF4D35E, true);
                }
            }
        }
        if (searchGrid) {
            // The backdrop spans the 6 by 5 slot grid, slots 0 to 29, plus room above it for the
            // title.
            guiGraphics.method_25294(slotX(0) - 2, slotY(0) - 14, slotX(5) + 27, slotY(29) + 27, 0xF0181420);
            guiGraphics.method_51439(font, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.toolbar.grid.title", gridResults.size()),
                    slotX(0), slotY(0) - 12, 0xFFF0A0, false);
            for (int index = 0; index < gridResults.size(); index++) {
                PCPosition position = gridResults.get(index);
                // A position may be empty by now if the PC changed after the grid was built; it
                // then shows as "-".
                Pokemon pokemon = pcGui.getPc().get(position);
                String name = pokemon == null ? "-" : pokemon.getSpecies().getName();
                // Result i is drawn in slot i, which is what lets handleSearchGridSlotInteraction
                // read a clicked slot number as a result index.
                guiGraphics.method_51433(font, font.method_27523(name, 25), slotX(index), slotY(index) + 4, 0xFFFFFFFF, false);
                // Box numbers are shown 1-based.
                guiGraphics.method_51433(font, "B" + (position.getBox() + 1), slotX(index), slotY(index) + 14, 0xFFA0A0A0, false);
            }
        }
        for (int index = 0; index < completions.size(); index++) {
            // Completions stack one LINE_HEIGHT apart from completionTop down, the same geometry
            // handleAutocompleteClick uses to find the clicked row.
            int y = completionTop() + index * LINE_HEIGHT;
            guiGraphics.method_25294(nativeFilter.method_46426(), y, nativeFilter.method_46426() + nativeFilter.method_25368(), y + LINE_HEIGHT, 0xF0181420);
            guiGraphics.method_51433(font, completions.get(index), nativeFilter.method_46426() + 2, y + 1, 0xFFE0E0E0, false);
        }
        if (status != null) {
            guiGraphics.method_51439(font, status, guiLeft + 268 + offset(true), guiTop + 74 + offset(false), 0xFFF0A0, false);
        }
        pose.method_22909();
    }

    /**
     * Tab takes the first completion; Enter in the filter box shows the grid of matches in every
     * box, and Escape closes it.
     */
    public boolean handleKeyPressed(int keyCode, int scanCode, int modifiers) {
        // Tab is taken only while there are completions; otherwise it is left to the screen.
        if (keyCode == GLFW.GLFW_KEY_TAB && !completions.isEmpty()) {
            complete(completions.getFirst());
            return true;
        }
        // Enter opens the grid only with the filter box focused and some text in it, so Enter
        // anywhere else is left to the screen.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && isSearchInputFocused() && !filterText.isBlank()) {
            showSearchGrid();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && searchGrid) {
            searchGrid = false;
            return true;
        }
        return false;
    }

    public boolean handleAutocompleteClick(double x, double y, int button) {
        if (completions.isEmpty() || x < nativeFilter.method_46426() || x >= nativeFilter.method_46426() + nativeFilter.method_25368()
                || y < completionTop()) {
            return false;
        }
        // Rows are LINE_HEIGHT tall, so a click 23 below completionTop picks index 2, the third
        // completion.
        int index = (int) (y - completionTop()) / LINE_HEIGHT;
        if (index >= completions.size()) {
            return false;
        }
        complete(completions.get(index));
        return true;
    }

    /**
     * True only while the native options button is hidden and the point lies on it, counting its
     * left and top edges but not its right and bottom ones.
     */
    public boolean blocksHiddenNativeFilterButton(double x, double y) {
        return nativeOptions != null && !nativeOptions.field_22764
                && x >= nativeOptions.method_46426() && x < nativeOptions.method_46426() + nativeOptions.getButtonWidth()
                && y >= nativeOptions.method_46427() && y < nativeOptions.method_46427() + nativeOptions.getButtonHeight();
    }

    /**
     * A left click on the filter icon at the left of the filter box opens or closes Cobblemon's
     * options.
     */
    public boolean handleNativeFilterButtonClick(double x, double y, int button) {
        // Only the left button counts, and only over the leftmost 11 columns of the filter box.
        if (button != 0 || x < nativeFilter.method_46426() || x >= nativeFilter.method_46426() + 11
                || y < nativeFilter.method_46427() || y >= nativeFilter.method_46427() + nativeFilter.method_25364()) {
            return false;
        }
        pcGui.setDisplayOptions(!pcGui.getDisplayOptions());
        // Slots are set up again because their rows shift by 5 while the options show, as slotY
        // reflects.
        pcGui.getStorage().setupStorageSlots();
        return true;
    }

    public boolean renderManagedTooltip(class_332 guiGraphics, int mouseX, int mouseY) {
        class_2561 tooltip = null;
        // Only visible buttons are checked, in the order sort, organizer, filters; the first one
        // hovered gives the tooltip.
        if (sortButton.field_22764 && sortButton.method_25405(mouseX, mouseY)) {
            tooltip = class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.toolbar.sort.tooltip",
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.sort.criterion." + state().sortCriterion),
                    class_2561.method_43471(state().ascending
                            ? "text.cobblemon_qol_suite.pc_organizer.toolbar.sort.ascending"
                            : "text.cobblemon_qol_suite.pc_organizer.toolbar.sort.descending"));
        } else if (organizerButton.field_22764 && organizerButton.method_25405(mouseX, mouseY)) {
            tooltip = class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.organizer.tooltip");
        } else if (filtersButton.field_22764 && filtersButton.method_25405(mouseX, mouseY)) {
            tooltip = class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.filters.tooltip");
        }
        if (tooltip == null) {
            return false;
        }
        class_327 font = class_310.method_1551().field_1772;
        // Wrapped at a width of 200; returning true tells the caller a tooltip was drawn.
        PcOrganizerClientHooks.renderOpaqueTooltip(guiGraphics, font, font.method_1728(tooltip, 200), mouseX, mouseY);
        return true;
    }

    /**
     * Shown in the toolbar's status line instead of chat; a successful sort also ends the preview
     * and redraws the box from the synced PC.
     */
    public void handleServerSortResult(PcOrganizerCurrentBoxSortResult result) {
        // The preview ends on every result, failed or not.
        visualSortBox = -1;
        setStatus(class_2561.method_43469(result.feedbackTranslationKey,
                result.feedbackArguments == null ? new Object[0] : result.feedbackArguments.toArray()));
        if (result.success) {
            pcGui.getStorage().setupStorageSlots();
        }
    }

    public boolean isSearchInputFocused() {
        return nativeFilter.method_25370();
    }

    public boolean hasSearchGridView() {
        return searchGrid;
    }

    /**
     * True only for the box whose preview is shown; a negative argument never matches.
     */
    public boolean blocksPreviewInteraction(int zeroBasedBox) {
        return visualSortBox >= 0 && visualSortBox == zeroBasedBox;
    }

    public void clearVisualSortForInteraction(int zeroBasedBox) {
        if (visualSortBox == zeroBasedBox) {
            visualSortBox = -1;
        }
    }

    /**
     * While the grid shows, every click on a box slot is its own: a left click on a match opens that
     * match's box with it selected.
     */
    public boolean handleSearchGridSlotInteraction(BoxStorageSlot slot, int button) {
        if (!searchGrid) {
            return false;
        }
        // The clicked slot number is the grid index, since result i is drawn in slot i.
        int index = slot.getPosition().getSlot();
        // Other buttons and clicks past the last result change nothing, yet the click is still
        // consumed below.
        if (button == 0 && index < gridResults.size()) {
            PCPosition target = gridResults.get(index);
            StorageWidget storage = pcGui.getStorage();
            storage.setBox(target.getBox());
            // The old selection is cleared before the match is selected, so only the match ends up
            // selected.
            storage.resetSelected();
            storage.setSelectedPosition(target);
            searchGrid = false;
        }
        return true;
    }

    public void closePanelsForHeldItemsOverlay() {
        searchGrid = false;
        completions = List.of();
        visualSortBox = -1;
        // Saved only when the strip was actually shown, so the overlay does not rewrite the state
        // each time.
        if (state().quickFiltersShown) {
            state().quickFiltersShown = false;
            PcOrganizerNativeToolbarStateStore.save(state());
        }
    }

    /**
     * Pokémon left out by the chosen quick filter are dimmed.
     */
    public boolean shouldDim(Pokemon pokemon) {
        // A null choice counts as none, and an unknown value dims nothing.
        return switch (state().quickFilter == null ? "" : state().quickFilter) {
            case "favorite" -> !isFavorite(pokemon);
            case "shiny" -> !pokemon.getShiny();
            case "protected" -> !PcOrganizerProtectedPokemonClientState.isProtected(pokemon.getUuid());
            default -> false;
        };
    }

    /**
     * Pokémon the filter text finds get the search highlight.
     */
    public boolean shouldHighlight(Pokemon pokemon) {
        // Blank text highlights nothing, even though the default search would pass every Pokémon.
        return !filterText.isBlank() && search.passes(pokemon);
    }

    public boolean isFavorite(Pokemon pokemon) {
        return PcOrganizerNativeFavoritesStore.isFavorite(pokemon.getUuid());
    }

    public void toggleFavorite(Pokemon pokemon) {
        PcOrganizerNativeFavoritesStore.toggle(pokemon.getUuid());
    }

    /**
     * With sort focus mode the first press shows where each Pokémon will go and a second press on
     * the same box sends the sort; without it the first press sends. With filter text, only the
     * matching Pokémon are sorted.
     */
    private void sortPressed() {
        int box = pcGui.getStorage().getBox();
        // Any missing config part means no focus mode, so the sort is sent at once.
        boolean focusMode = CobblemonQoLConfig.pc != null && CobblemonQoLConfig.pc.organizer != null
                && CobblemonQoLConfig.pc.organizer.sortFocusMode;
        // A press on a box other than the previewed one starts a new preview; only a second press
        // on the same box sends the sort.
        if (focusMode && visualSortBox != box) {
            visualSortBox = box;
            visualSortTargets = previewTargets(box);
            setStatus(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.sort.preview"));
            return;
        }
        // The request carries the filter text and whether it is non-blank; the status then shows
        // the sort as pending until handleServerSortResult replaces it.
        PcOrganizerClientController.sortCurrentBox(state().sortCriterion, state().ascending, box, "current_box",
                !filterText.isBlank(), filterText);
        setStatus(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.toolbar.sort.pending"));
    }

    /**
     * Orders the box as the server's box sort does (same comparator), packed from the first slot,
     * or with filter text only the matches among the slots they hold.
     */
    private int[] previewTargets(int box) {
        ClientPC pc = pcGui.getPc();
        List<PcOrganizerSearchResult> entries = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        // A box is taken as 30 slots, 0 to 29, the same count the grid drawing uses.
        for (int slot = 0; slot < 30; slot++) {
            Pokemon pokemon = pc.get(new PCPosition(box, slot));
            if (pokemon != null && (filterText.isBlank() || search.passes(pokemon))) {
                PcOrganizerSearchResult entry = new PcOrganizerSearchResult();
                entry.displayName = pokemon.getDisplayName(true).getString();
                entry.nationalDexNumber = pokemon.getSpecies().getNationalPokedexNumber();
                entry.level = pokemon.getLevel();
                // The total IV is the sum of the six stats' IVs.
                entry.totalIv = pokemon.getIvs().getOrDefault(Stats.HP) + pokemon.getIvs().getOrDefault(Stats.ATTACK)
                        + pokemon.getIvs().getOrDefault(Stats.DEFENCE) + pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK)
                        + pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE) + pokemon.getIvs().getOrDefault(Stats.SPEED);
                entry.shiny = pokemon.getShiny();
                // Box and slot are stored 1-based like the search results, and the slot is turned
                // back to 0-based below.
                entry.box = box + 1;
                entry.slot = slot + 1;
                entries.add(entry);
                slots.add(slot);
            }
        }
        PcOrganizerSearchQuery query = new PcOrganizerSearchQuery();
        query.sortBy = state().sortCriterion;
        // Only sortBy is set on the query; sanitize() fills the rest before the comparator is
        // built.
        var comparator = PcOrganizerSearchAlgorithms.comparator(query.sanitize());
        // Descending reverses the whole comparator, any tie-breaking included.
        entries.sort(state().ascending ? comparator : comparator.reversed());
        int[] targets = new int[30];
        java.util.Arrays.fill(targets, -1);
        for (int index = 0; index < entries.size(); index++) {
            // Without filter text the sorted entries pack into slots 0, 1, 2 and on; with it they
            // refill only the slots the matches held, in ascending slot order. Example: matches in
            // slots 3 and 7 sorted as [7, 3] give targets[7] = 3 and targets[3] = 7.
            int target = filterText.isBlank() ? index : slots.get(index);
            int from = entries.get(index).slot - 1;
            // A Pokémon that would stay put keeps -1 and shows no number.
            if (from != target) {
                targets[from] = target;
            }
        }
        return targets;
    }

    private void nextCriterion() {
        int index = java.util.Arrays.asList(SORT_CRITERIA).indexOf(state().sortCriterion);
        // Wraps from the last criterion back to name, and -1 from an unknown value also lands on
        // name.
        state().sortCriterion = SORT_CRITERIA[(index + 1) % SORT_CRITERIA.length];
        // A changed criterion invalidates the preview.
        visualSortBox = -1;
        PcOrganizerNativeToolbarStateStore.save(state());
    }

    private void flipDirection() {
        state().ascending = !state().ascending;
        visualSortBox = -1;
        PcOrganizerNativeToolbarStateStore.save(state());
    }

    /**
     * The strip changes the PC's height, so the screen is laid out again on the same box.
     */
    private void toggleQuickFilters() {
        state().quickFiltersShown = !state().quickFiltersShown;
        PcOrganizerNativeToolbarStateStore.save(state());
        class_310 minecraft = class_310.method_1551();
        int box = pcGui.getStorage().getBox();
        // The layout is redone with method_25410 at the window's current sizes; the box is read
        // before and set after so the PC stays on the same box.
        pcGui.method_25410(minecraft, minecraft.method_22683().method_4486(), minecraft.method_22683().method_4502());
        pcGui.getStorage().setBox(box);
    }

    private void chooseQuickFilter(String filter) {
        // Pressing the chosen filter again clears it, and pressing another one switches to it.
        state().quickFilter = filter.equals(state().quickFilter) ? "" : filter;
        PcOrganizerNativeToolbarStateStore.save(state());
    }

    /**
     * Lists up to 30 matches of the filter, box by box, in the grid.
     */
    private void showSearchGrid() {
        List<PCPosition> results = new ArrayList<>();
        ClientPC pc = pcGui.getPc();
        // Boxes are scanned in order, and the scan stops at 30 matches, one grid's worth; later
        // matches are not listed.
        for (int box = 0; box < pc.getBoxes().size() && results.size() < 30; box++) {
            for (int slot = 0; slot < 30 && results.size() < 30; slot++) {
                Pokemon pokemon = pc.get(new PCPosition(box, slot));
                if (pokemon != null && search.passes(pokemon)) {
                    results.add(new PCPosition(box, slot));
                }
            }
        }
        gridResults = results;
        searchGrid = true;
        // Completions are emptied at once, and the next sync computes them again from the focus.
        completions = List.of();
    }

    private void complete(String completion) {
        String text = nativeFilter.method_1882();
        // Replaces the last space-separated word with the completion plus a space, so "pika is:sh"
        // becomes "pika is:shiny " and completions offers nothing until a new word starts.
        nativeFilter.method_1852(text.substring(0, text.lastIndexOf(' ') + 1) + completion + " ");
    }

    private void setStatus(class_2561 status) {
        this.status = status;
        this.statusTicks = STATUS_TICKS;
    }

    /**
     * Just below the bottom edge of the filter box.
     */
    private int completionTop() {
        return nativeFilter.method_46427() + nativeFilter.method_25364() + 1;
    }

    private int slotX(int slot) {
        // Six slots per row, 27 apart, so slot 7 is in column 1 of row 1.
        return (pcGui.field_22789 - 349) / 2 + 85 + 7 + (slot % 6) * 27;
    }

    private int slotY(int slot) {
        // Rows move down by 5 while Cobblemon's options show.
        return (pcGui.field_22790 - 205) / 2 + 27 + 11 + (pcGui.getDisplayOptions() ? 5 : 0) + (slot / 6) * 27;
    }

    /**
     * Without the config parts both offsets are 0.
     */
    private static int offset(boolean x) {
        if (CobblemonQoLConfig.pc == null || CobblemonQoLConfig.pc.organizer == null) {
            return 0;
        }
        return x ? CobblemonQoLConfig.pc.organizer.buttonOffsetX : CobblemonQoLConfig.pc.organizer.buttonOffsetY;
    }

    /**
     * Loaded once and kept for the rest of the run; every change to it is followed by a save
     * through PcOrganizerNativeToolbarStateStore.
     */
    private static ToolbarState state() {
        if (state == null) {
            state = PcOrganizerNativeToolbarStateStore.load();
        }
        return state;
    }
}
