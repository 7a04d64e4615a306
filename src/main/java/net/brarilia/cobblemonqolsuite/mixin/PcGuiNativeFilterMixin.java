/*
 * Connects the PC organizer's search toolbar, multi-selection and comparison handling to PCGUI.
 * After init, a PcOrganizerPcNativeSearchToolbar is built around the native FilterWidget, given
 * the native options button, and its widgets are added to the screen. Each render first records
 * the mouse, updates multi-selection and syncs the toolbar, then draws autocomplete after the
 * screen. Keys and clicks are offered to these handlers in a fixed order before PCGUI sees them,
 * and closeNormally clears the multi-selection. setSearch is replaced so that any search other
 * than the default is rebuilt by PcOrganizerNativeFilterAugmentor from the filter text.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.client.gui.pc.FilterWidget;
import com.cobblemon.mod.common.client.gui.pc.IconButton;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcMultiSelectionClientController;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerClientHooks;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerNativeFilterAugmentor;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerPcNativeSearchToolbar;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PCGUI.class)
public abstract class PcGuiNativeFilterMixin {

    /**
     * These shadow PCGUI's own fields, so assigning search here changes the search PCGUI itself
     * holds.
     */
    @Shadow(remap = false)
    private FilterWidget filterWidget;

    @Shadow(remap = false)
    private Search search;

    @Shadow(remap = false)
    public abstract boolean getDisplayOptions();

    /**
     * This is null whenever the feature was off or the filter widget was missing at the last init,
     * and each hook checks it before use.
     */
    @Unique
    private PcOrganizerPcNativeSearchToolbar cobblemonQolSuite$toolbar;

    /**
     * This is looked up on each init while the feature is on and may be null. It is passed
     * unchanged to syncNativeFilterButton.
     */
    @Unique
    private IconButton cobblemonQolSuite$nativeOptionsButton;

    /**
     * This is true only while clearNativeFilterText writes the widget, so any setSearch made
     * during that write reaches PCGUI's original method unaltered.
     */
    @Unique
    private boolean cobblemonQolSuite$syncingNativeFilterValue;

    @Inject(method = "init", at = @At("TAIL"))
    private void cobblemonQolSuite$initNativeSearchToolbar(CallbackInfo ci) {
        // The toolbar is reset here so hooks do not keep using one built by an earlier init with
        // the feature on.
        if (CobblemonQoLConfig.global == null
                || CobblemonQoLConfig.global.features == null
                || !CobblemonQoLConfig.global.features.pcOrganizer
                || this.filterWidget == null) {
            this.cobblemonQolSuite$toolbar = null;
            return;
        }

        this.cobblemonQolSuite$toolbar = new PcOrganizerPcNativeSearchToolbar((PCGUI) (Object) this, this.filterWidget);
        // The lookup runs at TAIL, after PCGUI's init, because it scans the screen's children from
        // method_25396.
        this.cobblemonQolSuite$nativeOptionsButton = this.cobblemonQolSuite$findNativeOptionsButton();
        this.cobblemonQolSuite$toolbar.syncNativeFilterButton(this.cobblemonQolSuite$nativeOptionsButton);
        // The cast succeeds because ScreenWidgetAdderAccessor is applied to class_437, which PCGUI
        // extends.
        for (class_339 widget : this.cobblemonQolSuite$toolbar.widgets()) {
            ((ScreenWidgetAdderAccessor) this).cobblemonQolSuite$addRenderableWidget(widget);
        }
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void cobblemonQolSuite$syncNativeFilter(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        if (CobblemonQoLConfig.global == null
                || CobblemonQoLConfig.global.features == null
                || !CobblemonQoLConfig.global.features.pcOrganizer
                || this.filterWidget == null) {
            return;
        }

        // Mouse capture and the multi-selection update run at HEAD, so this frame's drawing
        // already reflects them, even when the toolbar is null.
        PcOrganizerClientHooks.captureMouse((PCGUI) (Object) this, mouseX, mouseY);
        PcMultiSelectionClientController.update((PCGUI) (Object) this, mouseX, mouseY);

        if (this.cobblemonQolSuite$toolbar != null) {
            // The toolbar is fed the widget's current text from method_1882 and the options flag
            // on every frame, followed by the options button state.
            this.cobblemonQolSuite$toolbar.sync(this.filterWidget.method_1882(), this.getDisplayOptions());
            this.cobblemonQolSuite$toolbar.syncNativeFilterButton(this.cobblemonQolSuite$nativeOptionsButton);
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonQolSuite$renderAutocomplete(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        if (this.cobblemonQolSuite$toolbar != null) {
            // At TAIL the autocomplete is drawn after everything PCGUI renders, which keeps it on
            // top.
            this.cobblemonQolSuite$toolbar.renderAutocomplete(guiGraphics);
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$handleToolbarKeyPress(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Multi-selection gets each key first, with no feature check. A key it handles never
        // reaches the toolbar or PCGUI.
        if (PcMultiSelectionClientController.handleKeyPressed((PCGUI) (Object) this, keyCode)) {
            cir.setReturnValue(true);
            return;
        }

        if (this.cobblemonQolSuite$toolbar != null && this.cobblemonQolSuite$toolbar.handleKeyPressed(keyCode, scanCode, modifiers)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "closeNormally", at = @At("HEAD"),remap = false)
    private void cobblemonQolSuite$clearMultiSelection(boolean unlink, CallbackInfo ci) {
        // This runs on every closeNormally, whatever the unlink argument or feature flag.
        PcMultiSelectionClientController.clear((PCGUI) (Object) this);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$handleNativeFilterButtonClick(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Handlers are tried in order: autocomplete, then comparison, then the hidden native
        // filter button guard, then the toolbar's filter button. The first to handle the click
        // returns true and cancels PCGUI's handling; if none do, the click falls through.
        if (this.cobblemonQolSuite$toolbar != null && this.cobblemonQolSuite$toolbar.handleAutocompleteClick(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
            return;
        }

        if (PcOrganizerClientHooks.handleComparisonMouseClick((PCGUI) (Object) this, mouseX, mouseY, button)) {
            cir.setReturnValue(true);
            return;
        }

        // A true result swallows the click without doing anything else.
        if (this.cobblemonQolSuite$toolbar != null && this.cobblemonQolSuite$toolbar.blocksHiddenNativeFilterButton(mouseX, mouseY)) {
            cir.setReturnValue(true);
            return;
        }

        if (this.cobblemonQolSuite$toolbar != null && this.cobblemonQolSuite$toolbar.handleNativeFilterButtonClick(mouseX, mouseY, button)) {
            // The options button is re-synced right after a handled click, not left until the next
            // render.
            this.cobblemonQolSuite$toolbar.syncNativeFilterButton(this.cobblemonQolSuite$nativeOptionsButton);
            cir.setReturnValue(true);
        }
    }

    @Unique
    private IconButton cobblemonQolSuite$findNativeOptionsButton() {
        // Returns the first child that is a 16 by 16 IconButton whose method_25369 text is exactly
        // "options". If no child matches, it returns null.
        for (class_364 child : ((PCGUI) (Object) this).method_25396()) {
            if (child instanceof IconButton iconButton
                    && iconButton.getButtonWidth() == 16
                    && iconButton.getButtonHeight() == 16
                    && "options".equals(iconButton.method_25369().getString())) {
                return iconButton;
            }
        }

        return null;
    }

    @Inject(method = "setSearch(Lcom/cobblemon/mod/common/api/storage/pc/search/Search;)V", at = @At("HEAD"), cancellable = true,remap = false)
    private void cobblemonQolSuite$augmentNativeSearch(Search incomingSearch, CallbackInfo ci) {
        if (this.cobblemonQolSuite$syncingNativeFilterValue) {
            return;
        }

        if (CobblemonQoLConfig.global == null
                || CobblemonQoLConfig.global.features == null
                || !CobblemonQoLConfig.global.features.pcOrganizer
                || this.filterWidget == null) {
            return;
        }

        // This is an identity check, so only the shared DEFAULT instance counts as a reset. That
        // path empties the filter text and stores DEFAULT, and every other instance takes the
        // augment path.
        if (incomingSearch == Search.Companion.getDEFAULT()) {
            this.cobblemonQolSuite$clearNativeFilterText();
            this.search = Search.Companion.getDEFAULT();
            ci.cancel();
            return;
        }

        // The incoming search is ignored and a new one is built from the widget's text. Cancelling
        // stops PCGUI's own assignment from overwriting it.
        this.search = PcOrganizerNativeFilterAugmentor.augment(this.filterWidget.method_1882());
        ci.cancel();
    }

    @Unique
    private void cobblemonQolSuite$clearNativeFilterText() {
        // Null or blank text needs no write, so the flag is never set.
        if (this.filterWidget.method_1882() == null || this.filterWidget.method_1882().isBlank()) {
            return;
        }

        // The finally block clears the flag even if method_1852 throws. Otherwise every later
        // setSearch would skip the augmentation.
        this.cobblemonQolSuite$syncingNativeFilterValue = true;
        try {
            this.filterWidget.method_1852("");
        } finally {
            this.cobblemonQolSuite$syncingNativeFilterValue = false;
        }
    }
}
