/*
 * Shows the PC organizer as four pages (sort preview, profiles with a layout editor, search, and
 * one Pokémon's details) built from state the server sends. Each button becomes a request through
 * PcOrganizerClientController or PcOrganizerNetworkBridge. Each apply method stores the new data
 * and calls rebuild, so method_25426 lays the current page's buttons out again. method_25394 then
 * draws text rows on the same fixed grid, so both passes must agree on row positions. Screen-only
 * state lives in fields and survives rebuilds: the armed delete, the edited profile, the compare
 * reference and the text field's content.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerPokemonDetails;
import net.brarilia.cobblemonqolsuite.pcorganizer.export.PcOrganizerExportRequest;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProfileState;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStateSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategoryRule;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchQuery;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchResponse;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchResult;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerSortPreview;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The organizer: the active profile's sort (preview, confirm, cancel) and the current box sort,
 * the profiles and the editor of one profile's layout, the PC search with its export and "go to",
 * and one Pokémon's details with its protection and comparison. Every action goes to the server
 * through PcOrganizerClientController; the answers come back through applySnapshot,
 * applySearchResponse and applyDetails, which rebuild the page.
 */
public final class PcOrganizerScreen extends class_437 {
    /**
     * Both layout and drawing place each row at CONTENT_TOP + row * ROW_HEIGHT. MAX_ROWS caps the
     * profile and search lists, so a ninth entry is neither drawn nor given buttons.
     */
    private static final int ROW_HEIGHT = 16;
    private static final int CONTENT_TOP = 44;
    private static final int MAX_ROWS = 8;

    /**
     * PREVIEW, PROFILES and SEARCH get tab buttons. DETAILS has no tab, and applyDetails is what
     * switches to it.
     */
    public enum Page {
        PREVIEW,
        PROFILES,
        SEARCH,
        DETAILS
    }

    /**
     * The back button returns here. When this is a PCGUI, the box sort uses its current box and
     * go-to can navigate it.
     */
    private final class_437 parent;
    private PcOrganizerStateSnapshot snapshot;
    private Page page;
    /**
     * Starts empty rather than null, so the search page can render before any response arrives.
     */
    private PcOrganizerSearchResponse searchResponse = new PcOrganizerSearchResponse();
    /**
     * Null until the first applyDetails. While it or its id is null, the details page lays out and
     * draws nothing.
     */
    private PcOrganizerPokemonDetails details;
    /**
     * Set by the first Compare press. It is kept across rebuilds and page changes until Compare is
     * pressed on a different Pokémon.
     */
    private UUID compareReference;
    /**
     * The profile whose delete button currently asks for confirmation; only one can be armed at a
     * time.
     */
    private UUID deleteArmed;
    /**
     * The profile open in the editor. When it no longer matches a profile in the snapshot, the
     * profiles page falls back to the list.
     */
    private UUID editing;
    /**
     * Shared by the profiles and search text fields, so text typed on one page is still there on
     * the other. It is the name for create and rename, and also the search text.
     */
    private String fieldText = "";

    public PcOrganizerScreen(class_437 parent, PcOrganizerStateSnapshot snapshot, Page page) {
        super(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.title"));
        this.parent = parent;
        // A null snapshot becomes an empty one, so later reads of snapshot need no null check.
        this.snapshot = snapshot == null ? new PcOrganizerStateSnapshot() : snapshot;
        this.page = PcOrganizerClientModes.normalizePage(page == null ? Page.PREVIEW : page);
    }

    public void applySnapshot(PcOrganizerStateSnapshot snapshot) {
        this.snapshot = snapshot == null ? new PcOrganizerStateSnapshot() : snapshot;
        rebuild();
    }

    public void applySearchResponse(PcOrganizerSearchResponse response) {
        this.searchResponse = response == null ? new PcOrganizerSearchResponse() : response;
        rebuild();
    }

    /**
     * Details answer a Details press, so they open the details page.
     */
    public void applyDetails(PcOrganizerPokemonDetails details) {
        // Null details are stored as well; the details page then shows nothing.
        this.details = details;
        this.page = Page.DETAILS;
        rebuild();
    }

    private void rebuild() {
        // While field_22787 is null nothing is rebuilt, but the stored data still shows once
        // method_25426 runs.
        if (field_22787 != null) {
            // Called before method_25426, which adds every widget of the page again.
            method_37067();
            method_25426();
        }
    }

    @Override
    protected void method_25426() {
        // Tabs are 70 wide and start every 74 px from x 10: PREVIEW at 10, PROFILES at 84, SEARCH
        // at 158.
        int x = 10;
        for (Page tab : List.of(Page.PREVIEW, Page.PROFILES, Page.SEARCH)) {
            class_4185 button = button("page." + tab.name().toLowerCase(java.util.Locale.ROOT), x, 6, 70, () -> {
                page = tab;
                rebuild();
            });
            // Only the tab of the page already shown gets false. On DETAILS, all three tabs stay
            // true.
            button.field_22763 = page != tab;
            x += 74;
        }
        // Always returns to parent, not to an organizer screen opened in between.
        button("back", field_22789 - 80, 6, 70, () -> field_22787.method_1507(parent));

        switch (page) {
            case PREVIEW -> initPreview();
            case PROFILES -> initProfiles();
            case SEARCH -> initSearch();
            case DETAILS -> initDetails();
        }
    }

    private void initPreview() {
        PcOrganizerProfileState active = activeProfile();
        PcOrganizerSortPreview preview = snapshot.sortPreview;
        // active may be null, but the button is only enabled when it is not, so a press never
        // reaches a null active.profile.
        button("preview_sort", 10, 24, 80, () -> PcOrganizerClientController.previewSort(active.profile.profileId, active.profile.revision))
                .field_22763 = active != null;
        // Confirm needs a preview the server marked readyToConfirm, while cancel only needs a
        // preview to exist.
        button("confirm_sort", 94, 24, 80, () -> PcOrganizerClientController.confirmSort(preview.previewId))
                .field_22763 = preview != null && preview.readyToConfirm;
        button("cancel_sort", 178, 24, 80, () -> PcOrganizerClientController.cancelSort(preview.previewId))
                .field_22763 = preview != null;
        // Sends the fixed arguments name, true, current_box, false and an empty string. The box
        // index comes from the parent PCGUI, or is 0 when the screen was opened from elsewhere.
        button("sort_box", 262, 24, 80, () -> PcOrganizerClientController.sortCurrentBox("name", true,
                parent instanceof PCGUI pcgui ? pcgui.getStorage().getBox() : 0, "current_box", false, ""));
    }

    private void initProfiles() {
        // An open editor replaces the whole list. edited returns null when editing is null or no
        // longer names a listed profile.
        PcOrganizerProfileState edited = edited();
        if (edited != null) {
            initEditor(edited.profile);
            return;
        }
        textField();
        // Create and rename both read fieldText, so the same field names a new profile or renames
        // any row's profile.
        button("create", 164, 24, 60, () -> PcOrganizerClientController.createProfile(fieldText));
        List<PcOrganizerProfileState> profiles = profiles();
        // Only the first MAX_ROWS profiles get buttons, each on the row where method_25394 draws
        // that profile's name.
        for (int index = 0; index < Math.min(MAX_ROWS, profiles.size()); index++) {
            // Copied into a local so each lambda keeps its own row's profile.
            UUID id = profiles.get(index).profile.profileId;
            int y = CONTENT_TOP + index * ROW_HEIGHT;
            // Disabled for the profile that is already active.
            button("activate", 170, y, 56, () -> PcOrganizerClientController.activateProfile(id)).field_22763 = !profiles.get(index).active;
            button("duplicate", 228, y, 56, () -> PcOrganizerClientController.duplicateProfile(id));
            button("rename", 286, y, 56, () -> PcOrganizerClientController.renameProfile(id, fieldText));
            // The first press arms the delete, a second press on the same profile confirms it.
            button(id.equals(deleteArmed) ? "delete_confirm" : "delete", 344, y, 56, () -> {
                // Example: the first press on A sets deleteArmed to A and sends false; a second
                // press on A sends true and disarms. Pressing B while A is armed moves the arming
                // to B and sends false for B.
                boolean confirmed = id.equals(deleteArmed);
                deleteArmed = confirmed ? null : id;
                // The request goes out on both presses, and confirmed tells the server which press
                // it is.
                PcOrganizerClientController.deleteProfile(id, confirmed);
                rebuild();
            });
            button("edit", 402, y, 40, () -> {
                // On the rebuild the profiles page shows initEditor for this profile instead of
                // the list.
                editing = id;
                rebuild();
            });
        }
    }

    /**
     * The edited profile's living dex settings, the categories it can add, then its categories in
     * priority order with their box counts. Changes stay on this screen until Save sends the
     * profile with the revision it was read at; the server's answer replaces it.
     */
    private void initEditor(PcOrganizerProfile profile) {
        // The change buttons below mutate this profile object inside the current snapshot. A
        // rebuild redraws those edits, but an applySnapshot arriving before Save drops them.
        button("save", 10, 24, 60, () -> PcOrganizerClientController.saveProfile(profile, profile.revision));
        button("close", 74, 24, 60, () -> {
            // Closing discards nothing: the edits stay on the snapshot's profile until a new
            // snapshot replaces it.
            editing = null;
            rebuild();
        });
        LivingDexSettings dex = profile.livingDex;
        // Each toggle writes the inverse of the value read at layout time. That value is current
        // because every change rebuilds.
        toggle("living_dex", 10, CONTENT_TOP, dex.enabled, value -> dex.enabled = value);
        // The start box never drops below 1; for example, 3 goes to 2, then 1, then stays at 1.
        // The more button has no upper bound.
        change(text("less"), 114, CONTENT_TOP, 14, () -> dex.startBox = Math.max(1, dex.startBox - 1));
        change(text("more"), 130, CONTENT_TOP, 14, () -> dex.startBox++);
        // The row below the living dex row holds the form toggles, placed 104 px apart from x 10
        // to x 530.
        int y = CONTENT_TOP + ROW_HEIGHT;
        toggle("regional_forms", 10, y, dex.includeRegionalForms, value -> dex.includeRegionalForms = value);
        toggle("alternate_forms", 114, y, dex.includeStableAlternateForms, value -> dex.includeStableAlternateForms = value);
        toggle("gender_differences", 218, y, dex.includeVisualGenderDifferences, value -> dex.includeVisualGenderDifferences = value);
        toggle("cosmetic_aspects", 322, y, dex.includeCosmeticAspects, value -> dex.includeCosmeticAspects = value);
        toggle("battle_forms", 426, y, dex.includeBattleOnlyForms, value -> dex.includeBattleOnlyForms = value);
        toggle("shiny_first", 530, y, dex.preferShinyRepresentative, value -> dex.preferShinyRepresentative = value);

        int x = 10;
        // Offers a button for each category the profile lacks, except LIVING_DEX and UNMANAGED.
        // The buttons are 66 wide, one every 70 px, on row 2.
        for (PcOrganizerCategory category : PcOrganizerCategory.values()) {
            if (category != PcOrganizerCategory.LIVING_DEX && category != PcOrganizerCategory.UNMANAGED
                    && profile.categories.stream().noneMatch(rule -> rule.category == category)) {
                // A new category goes before STORAGE, which takes every Pokémon the rules above it leave.
                change(text("add", class_2561.method_43471(category.translationKey())), x, CONTENT_TOP + 2 * ROW_HEIGHT, 66, () -> {
                    // Example: with categories [A, STORAGE], index ends at 1 and the new rule
                    // lands between A and STORAGE. With no STORAGE rule, index reaches the size
                    // and the rule is appended.
                    int index = 0;
                    while (index < profile.categories.size() && profile.categories.get(index).category != PcOrganizerCategory.STORAGE) {
                        index++;
                    }
                    // New rules start with a box count of 1.
                    profile.categories.add(index, new PcOrganizerCategoryRule(category, 1));
                });
                x += 70;
            }
        }
        for (int index = 0; index < profile.categories.size(); index++) {
            PcOrganizerCategoryRule rule = profile.categories.get(index);
            // Captured for the lambdas. Every press rebuilds, so the positions always match the
            // current list.
            int at = index;
            // Rule rows start at row 3, matching the lines renderEditor draws.
            int ruleY = CONTENT_TOP + (3 + index) * ROW_HEIGHT;
            // STORAGE gets no box count controls, and renderEditor likewise shows it without a
            // count.
            if (rule.category != PcOrganizerCategory.STORAGE) {
                change(text("less"), 170, ruleY, 14, () -> rule.boxCount = Math.max(1, rule.boxCount - 1));
                change(text("more"), 186, ruleY, 14, () -> rule.boxCount++);
            }
            // Moves the rule one place up by removing it and reinserting it at at - 1; for
            // example, up on C in [A, B, C] gives [A, C, B]. The button is disabled on the first
            // row, where at - 1 would be -1.
            change(text("up"), 202, ruleY, 14, () -> profile.categories.add(at - 1, profile.categories.remove(at))).field_22763 = index > 0;
            change(text("remove"), 218, ruleY, 56, () -> profile.categories.remove(at));
        }
    }

    private void initSearch() {
        textField();
        button("search", 164, 24, 60, () -> search(0));
        // Only the session id of the last search response is sent, so the export refers to the
        // last completed search, not to the text now in the field.
        button("export", 228, 24, 60, () -> {
            PcOrganizerExportRequest request = new PcOrganizerExportRequest();
            request.searchSessionId = searchResponse.sessionId;
            PcOrganizerClientController.requestExport(request);
        });
        // Pages are 0-based, and a response without a query counts as page 0.
        int current = searchResponse.query == null ? 0 : searchResponse.query.page;
        button("previous", 292, 24, 20, () -> search(current - 1)).field_22763 = current > 0;
        // Example: on page 2 with totalPages 3, 3 < 3 is false, so next is disabled on the last
        // page.
        button("next", 314, 24, 20, () -> search(current + 1)).field_22763 = current + 1 < searchResponse.totalPages;
        List<PcOrganizerSearchResult> results = searchResponse.results == null ? List.of() : searchResponse.results;
        for (int index = 0; index < Math.min(MAX_ROWS, results.size()); index++) {
            PcOrganizerSearchResult result = results.get(index);
            // Results sit one row below the summary line, which is why y has the extra ROW_HEIGHT.
            int y = CONTENT_TOP + ROW_HEIGHT + index * ROW_HEIGHT;
            // The answer comes back through applyDetails, which switches to the details page.
            button("details", 300, y, 56, () -> PcOrganizerClientController.requestDetails(result.pokemonId));
            // Enabled only when the organizer was opened over a PCGUI, the one case goTo acts on.
            button("go_to", 358, y, 56, () -> goTo(result)).field_22763 = parent instanceof PCGUI;
        }
    }

    private void initDetails() {
        // Without details, the page has only the tabs and the back button.
        if (details == null || details.pokemonId == null) {
            return;
        }
        UUID id = details.pokemonId;
        // The label follows details.protectedPokemon as last received, not
        // PcOrganizerProtectedPokemonClientState.
        button(details.protectedPokemon ? "unprotect" : "protect", 10, 24, 80, () -> PcOrganizerClientController.toggleProtection(id));
        button("compare", 94, 24, 80, () -> compare(id));
    }

    /**
     * The first Compare picks the reference; Compare on another Pokémon opens the comparison of
     * the two, which the server fills in.
     */
    private void compare(UUID id) {
        // Pressing Compare on the reference itself just keeps it picked.
        if (compareReference == null || compareReference.equals(id)) {
            compareReference = id;
            return;
        }
        PcOrganizerComparisonPayload payload = new PcOrganizerComparisonPayload();
        payload.leftPokemonId = compareReference;
        payload.rightPokemonId = id;
        // Cleared before leaving, so the next Compare starts a new pair.
        compareReference = null;
        // The comparison screen is opened before the payload is sent, and this screen is passed to
        // it.
        field_22787.method_1507(new PcOrganizerComparisonScreen(this));
        PcOrganizerNetworkBridge.sendToServer(payload);
    }

    private void goTo(PcOrganizerSearchResult result) {
        if (parent instanceof PCGUI pcgui) {
            // Box and slot come straight from the search result. Nothing happens when parent is
            // not a PCGUI.
            PcOrganizerPcNavigation.openBoxAndHighlight(pcgui, result.box, result.slot, result.pokemonId);
        }
    }

    private void search(int page) {
        PcOrganizerSearchQuery query = new PcOrganizerSearchQuery();
        // Always uses the field's current text, so paging after editing the field runs a search
        // for the new text.
        query.text = fieldText;
        // Clamped so a negative page is never sent; previous on page 0 would otherwise ask for -1.
        query.page = Math.max(0, page);
        PcOrganizerClientController.search(query);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 - 12, 0xFFFFFF);
        // The feedback source depends on the page: the search response, the details, or the
        // snapshot. On DETAILS, the snapshot is used until details arrive.
        String feedback = page == Page.SEARCH ? searchResponse.feedbackTranslationKey
                : page == Page.DETAILS && details != null ? details.feedbackTranslationKey : snapshot.feedbackTranslationKey;
        if (feedback != null && !feedback.isBlank()) {
            // Only snapshot feedback carries arguments; search and details keys are formatted with
            // none.
            Object[] arguments = page == Page.PREVIEW || page == Page.PROFILES ? snapshot.feedbackArguments.toArray() : new Object[0];
            guiGraphics.method_51439(field_22793, class_2561.method_43469(feedback, arguments), 10, field_22790 - 24, 0xFFF0A0, false);
        }
        switch (page) {
            case PREVIEW -> renderPreview(guiGraphics);
            case PROFILES -> {
                PcOrganizerProfileState edited = edited();
                if (edited != null) {
                    renderEditor(guiGraphics, edited);
                    return;
                }
                List<PcOrganizerProfileState> profiles = profiles();
                // Names only. The buttons initProfiles placed on the same rows sit to the right of
                // the text.
                for (int index = 0; index < Math.min(MAX_ROWS, profiles.size()); index++) {
                    PcOrganizerProfileState state = profiles.get(index);
                    line(guiGraphics, index, class_2561.method_43470(state.profile.name)
                            .method_10852(state.active ? text("active") : class_2561.method_43473()));
                }
            }
            case SEARCH -> renderSearch(guiGraphics);
            case DETAILS -> renderDetails(guiGraphics);
        }
    }

    private void renderPreview(class_332 guiGraphics) {
        PcOrganizerProfileState active = activeProfile();
        line(guiGraphics, 0, active == null ? text("no_active_profile") : text("active_profile", active.profile.name));
        PcOrganizerSortPreview preview = snapshot.sortPreview;
        if (preview == null) {
            return;
        }
        // Row 1 shows movingPokemon out of totalPokemon.
        line(guiGraphics, 1, text("preview_summary", preview.movingPokemon, preview.totalPokemon));
        int row = 2;
        // Every error is listed from row 2 with no cap, so errors use up the rows that moves would
        // take.
        for (String error : preview.errors) {
            line(guiGraphics, row++, class_2561.method_43471(error));
        }
        for (PcOrganizerSortPreview.Move move : preview.moves) {
            // Example: three errors take rows 2 to 4, so moves fill rows 5 to 9 and stop at row
            // 10, leaving five moves shown.
            if (row >= MAX_ROWS + 2) {
                break;
            }
            line(guiGraphics, row++, text("preview_move", move.displayName, move.fromBox, move.fromSlot, move.toBox, move.toSlot));
        }
    }

    /**
     * Beside the editor's controls: the profile's name, the living dex start box, each category's
     * box count and the validation messages the server stamped on its last save or state (sent in
     * the resolved profile, as the state payload drops the profile's own).
     */
    private void renderEditor(class_332 guiGraphics, PcOrganizerProfileState state) {
        PcOrganizerProfile profile = state.profile;
        guiGraphics.method_51439(field_22793, text("editing", profile.name), 140, 28, 0xE0E0E0, false);
        // Drawn at x 148, just right of the more button, which ends at x 144.
        guiGraphics.method_51439(field_22793, text("start_box", profile.livingDex.startBox), 148, CONTENT_TOP + 4, 0xE0E0E0, false);
        for (int index = 0; index < profile.categories.size(); index++) {
            PcOrganizerCategoryRule rule = profile.categories.get(index);
            class_2561 name = class_2561.method_43471(rule.category.translationKey());
            // Rows from 3 line up with initEditor's rule controls. STORAGE shows only its name
            // because it has no box count.
            line(guiGraphics, 3 + index, rule.category == PcOrganizerCategory.STORAGE ? name : text("rule", name, rule.boxCount));
        }
        // Validation errors follow directly after the last category row.
        int row = 3 + profile.categories.size();
        for (String error : state.resolved.validation.errors) {
            line(guiGraphics, row++, class_2561.method_43471(error));
        }
    }

    private void renderSearch(class_332 guiGraphics) {
        int current = searchResponse.query == null ? 0 : searchResponse.query.page;
        // Shown 1-based: page 0 with 0 total pages reads as 1 of 1, thanks to the +1 and Math.max.
        line(guiGraphics, 0, text("results", searchResponse.totalResults, current + 1, Math.max(1, searchResponse.totalPages)));
        List<PcOrganizerSearchResult> results = searchResponse.results == null ? List.of() : searchResponse.results;
        for (int index = 0; index < Math.min(MAX_ROWS, results.size()); index++) {
            PcOrganizerSearchResult result = results.get(index);
            line(guiGraphics, index + 1, text("result", result.displayName, result.level, result.box, result.slot));
        }
    }

    private void renderDetails(class_332 guiGraphics) {
        if (details == null || details.pokemonId == null) {
            return;
        }
        // A non-blank nickname is shown with the species in parentheses; otherwise the species is
        // shown alone.
        String name = details.nickname == null || details.nickname.isBlank() ? details.species : details.nickname + " (" + details.species + ")";
        line(guiGraphics, 0, class_2561.method_43470(name).method_10852(details.protectedPokemon ? text("protected") : class_2561.method_43473()));
        line(guiGraphics, 1, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.level", details.level));
        line(guiGraphics, 2, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.type",
                details.secondaryType == null || details.secondaryType.isBlank() ? details.primaryType : details.primaryType + " / " + details.secondaryType));
        line(guiGraphics, 3, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.ability", details.ability));
        line(guiGraphics, 4, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.nature",
                details.effectiveNature == null || details.effectiveNature.isBlank() ? details.nature : details.effectiveNature));
        line(guiGraphics, 5, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.held_item", details.heldItem));
        line(guiGraphics, 6, text("iv_ev", details.totalIv, details.totalEv));
        // Null moves give an empty line.
        line(guiGraphics, 7, class_2561.method_43470(String.join(", ", details.moves == null ? List.of() : details.moves)));
        if (compareReference != null) {
            // Shown on any Pokémon's details while a reference is picked, including the
            // reference's own.
            line(guiGraphics, 8, text("compare_pick"));
        }
    }

    private void line(class_332 guiGraphics, int row, class_2561 text) {
        // Each text row is drawn 12 px in and 4 px below its row's top, so it sits inside that
        // row's 14-high buttons.
        guiGraphics.method_51439(field_22793, text, 12, CONTENT_TOP + 4 + row * ROW_HEIGHT, 0xE0E0E0, false);
    }

    private void textField() {
        // A new field is made on every rebuild and seeded from fieldText; the responder keeps
        // fieldText current, so typed text survives rebuilds.
        class_342 field = new class_342(field_22793, 10, 24, 150, 16, text("name"));
        field.method_1880(64);
        field.method_1852(fieldText);
        field.method_1863(text -> fieldText = text);
        method_37063(field);
    }

    private class_4185 button(String key, int x, int y, int width, Runnable action) {
        return button(text(key), x, y, width, action);
    }

    private class_4185 button(class_2561 label, int x, int y, int width, Runnable action) {
        // Every button is 14 high. The widget is returned so callers can set field_22763 in the
        // same statement.
        return method_37063(class_4185.method_46430(label, button -> action.run()).method_46434(x, y, width, 14).method_46431());
    }

    /** A button that changes the edited profile on this screen, then shows the change. */
    private class_4185 change(class_2561 label, int x, int y, int width, Runnable change) {
        return button(label, x, y, width, () -> {
            change.run();
            rebuild();
        });
    }

    private void toggle(String key, int x, int y, boolean value, Consumer<Boolean> set) {
        // Sends !value as captured at layout time. Every change rebuilds, so the next press reads
        // the new value.
        change(text(key, text(value ? "on" : "off")), x, y, 100, () -> set.accept(!value));
    }

    private static class_2561 text(String key, Object... arguments) {
        return class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.screen." + key, arguments);
    }

    private List<PcOrganizerProfileState> profiles() {
        // Drops null entries and entries without a profile, so callers can read state.profile
        // directly.
        return snapshot.profiles == null ? List.of()
                : snapshot.profiles.stream().filter(state -> state != null && state.profile != null).toList();
    }

    private PcOrganizerProfileState edited() {
        // Returns null when editing is null, because equals(null) is false for every id.
        return profiles().stream().filter(state -> state.profile.profileId.equals(editing)).findFirst().orElse(null);
    }

    private PcOrganizerProfileState activeProfile() {
        // Takes the first profile flagged active if several are, and returns null when none is.
        return profiles().stream().filter(state -> state.active).findFirst().orElse(null);
    }
}
