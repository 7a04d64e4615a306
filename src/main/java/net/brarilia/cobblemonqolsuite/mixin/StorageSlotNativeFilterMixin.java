/*
 * Adds the PC organizer's per-slot drawing and middle-click actions to every Cobblemon
 * StorageSlot. After the slot's own rendering, it dims or outlines the slot according to the
 * search toolbar attached to the owning PCGUI, then draws a type overlay, a favorite marker and a
 * protection border. Clicks are intercepted before the native handler and offered in a fixed
 * priority order to the held-items overlay, multi-selection, the search grid and a blocking check.
 * The first of these to claim a click makes mouseClicked return true without running the native
 * code. The decoration and click paths need the pcOrganizer flag on and a toolbar for the slot's
 * PCGUI, while the multi-selection pass checks neither.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcMultiSelectionClientController;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerClientController;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerHeldItemsClientOverlay;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerPcNativeSearchToolbar;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerProtectedPokemonClientState;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerSlotTypeOverlayRenderer;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StorageSlot.class)
public abstract class StorageSlotNativeFilterMixin {
    /**
     * Texture used by drawFavoriteMarker; FAVORITE_ICON_WIDTH and FAVORITE_ICON_HEIGHT are passed
     * both as the drawn region and as the texture size, so the whole 6 by 8 image is drawn.
     */
    private static final class_2960 FAVORITE_ICON_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/fav_icon.png");
    private static final int FAVORITE_ICON_WIDTH = 6;
    private static final int FAVORITE_ICON_HEIGHT = 8;
    private static final float FAVORITE_ICON_SCALE = 0.5F;
    /**
     * Z offset applied only around the dim fill and the highlight border; the pose is popped
     * before the type overlay, favorite and protection passes, so those draw without this offset.
     */
    private static final float SLOT_DECORATION_Z = -50.0F;

    /**
     * Owning widget, used only to reach the PCGUI and, through it, the toolbar for this screen.
     */
    @Shadow(remap = false)
    @Final
    private StorageWidget parent;

    /**
     * Runs after the native slot rendering and draws its layers in this order: dim, highlight,
     * type overlay, favorite marker, protection border.
     */
    @Inject(method = "renderWidget", at = @At("TAIL"))
    private void cobblemonQolSuite$renderNativeSearchDecorations(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        // A null config or features object counts as disabled rather than causing a failure.
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.features == null || !CobblemonQoLConfig.global.features.pcOrganizer) {
            return;
        }

        // The double cast through Object lets the mixin refer to itself as the StorageSlot it is
        // merged into; a direct cast would not compile, because the mixin class does not extend
        // StorageSlot.
        StorageSlot slot = (StorageSlot) (Object) this;
        Pokemon pokemon = slot.getPokemon();
        if (pokemon == null) {
            return;
        }

        if (!slot.shouldRender()) {
            return;
        }

        PCGUI pcGui = this.parent.getPcGui();
        PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(pcGui);
        // Without a toolbar for this PCGUI nothing below is drawn, including the type overlay and
        // protection border, which do not otherwise use the toolbar.
        if (toolbar == null) {
            return;
        }

        int x = slot.method_46426();
        int y = slot.method_46427();
        class_4587 pose = guiGraphics.method_51448();
        // Push before translating so that the z offset covers only the two toolbar layers; the
        // matching pop after the highlight restores the pose for the later layers.
        pose.method_22903();
        pose.method_22904(0D, 0D, SLOT_DECORATION_Z);
        // Dim and highlight are checked independently, so one Pokémon can be both dimmed and
        // outlined.
        if (toolbar.shouldDim(pokemon)) {
            guiGraphics.method_25294(x, y, x + slot.method_25368(), y + slot.method_25364(), 0x88000000);
        }

        if (toolbar.shouldHighlight(pokemon)) {
            this.drawBorder(guiGraphics, x, y, slot.method_25368(), slot.method_25364(), 0xFFF4D35E);
        }
        pose.method_22909();

        PcOrganizerSlotTypeOverlayRenderer.render(guiGraphics, pokemon, x, y, slot.method_25368(), slot.method_25364());

        // Favorites come from the toolbar, while protection below comes from separate client state
        // keyed by UUID.
        if (toolbar.isFavorite(pokemon)) {
            this.drawFavoriteMarker(guiGraphics, pokemon, x, y);
        }

        if (PcOrganizerProtectedPokemonClientState.isProtected(pokemon.getUuid())) {
            // Drawn with the same frame geometry as the highlight, but later and without the z
            // offset; -1 is the int with all bits set.
            this.drawBorder(guiGraphics, x, y, slot.method_25368(), slot.method_25364(), -1);
        }
    }

    /**
     * HEAD and cancellable: setting a return value on cir cancels the native mouseClicked and
     * reports the click as handled, while a plain return lets the native handler run.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$toggleFavoriteOnSlot(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.features == null || !CobblemonQoLConfig.global.features.pcOrganizer) {
            return;
        }

        StorageSlot slot = (StorageSlot) (Object) this;
        PCGUI pcGui = this.parent.getPcGui();
        PcOrganizerPcNativeSearchToolbar toolbar = PcOrganizerPcNativeSearchToolbar.get(pcGui);
        // Mouse coordinates are truncated to int for the hover test; a click outside this slot
        // falls through to native handling untouched.
        if (toolbar == null || !slot.isHovered((int) mouseX, (int) mouseY)) {
            return;
        }

        // Reordering these handlers changes which feature wins when more than one would accept the
        // same click.
        if (PcOrganizerHeldItemsClientOverlay.handleStorageSlotClick(pcGui, slot, button)) {
            cir.setReturnValue(true);
            return;
        }

        // Multi-selection and search-grid handling apply only to BoxStorageSlot, so other slot
        // kinds skip straight to the block check.
        if ((Object) slot instanceof BoxStorageSlot boxStorageSlot
                && PcMultiSelectionClientController.handleSlotClick(pcGui, boxStorageSlot, button)) {
            cir.setReturnValue(true);
            return;
        }

        if ((Object) slot instanceof BoxStorageSlot searchBoxSlot
                && toolbar.handleSearchGridSlotInteraction(searchBoxSlot, button)) {
            cir.setReturnValue(true);
            return;
        }

        // Claims the click without doing anything of its own, only keeping the native handler from
        // running.
        if (PcOrganizerHeldItemsClientOverlay.blocksNativeSlotInteraction(pcGui, slot, button)) {
            cir.setReturnValue(true);
            return;
        }

        // For a non-middle button on a box whose preview blocks interaction, the visual sort is
        // cleared first; the early return below sets no return value, so the native click still
        // runs afterwards.
        if (button != 2 && (Object) slot instanceof BoxStorageSlot interactionBoxSlot
                && toolbar.blocksPreviewInteraction(interactionBoxSlot.getPosition().getBox())) {
            toolbar.clearVisualSortForInteraction(interactionBoxSlot.getPosition().getBox());
        }

        // Only middle clicks are handled below
        if (button != 2) {
            return;
        }

        Pokemon pokemon = slot.getPokemon();
        if (pokemon == null) {
            return;
        }

        // Runs for every middle click on an occupied slot, before any choice between the actions
        // below.
        slot.method_25354(class_310.method_1551().method_1483());
        // Modifiers are tested in order: class_437.method_25441 selects for comparison, otherwise
        // class_437.method_25442 toggles protection, and only box slots qualify for either; every
        // other middle click, including a modified one on a non-box slot, toggles the favorite.
        if (class_437.method_25441() && (Object) slot instanceof BoxStorageSlot) {
            PcOrganizerClientController.selectForComparison(this.parent.getPcGui(), pokemon.getUuid());
            cir.setReturnValue(true);
            return;
        }
        if (class_437.method_25442() && (Object) slot instanceof BoxStorageSlot) {
            PcOrganizerClientController.toggleProtection(pokemon.getUuid());
            cir.setReturnValue(true);
            return;
        }
        toolbar.toggleFavorite(pokemon);
        cir.setReturnValue(true);
    }

    /**
     * Separate TAIL injection that checks neither the pcOrganizer flag nor the toolbar, so it runs
     * for every BoxStorageSlot.
     */
    @Inject(method = "renderWidget", at = @At("TAIL"))
    private void cobblemonQolSuite$renderMultiSelection(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        StorageSlot slot = (StorageSlot) (Object) this;
        if ((Object) slot instanceof BoxStorageSlot boxStorageSlot) {
            PcMultiSelectionClientController.renderSlot(this.parent.getPcGui(), boxStorageSlot, guiGraphics);
        }
    }

    /**
     * Frames the area just outside the rectangle with four bands one unit thick. The top and
     * bottom bands span x-1 to x+width+1 to include the corners, and the side bands span only y to
     * y+height, so no corner is covered twice. Example: a 25 by 25 slot at (10,10) gives
     * (9,9)-(36,10), (9,35)-(36,36), (9,10)-(10,35) and (35,10)-(36,35).
     */
    private void drawBorder(class_332 guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.method_25294(x - 1, y - 1, x + width + 1, y, color);
        guiGraphics.method_25294(x - 1, y + height, x + width + 1, y + height + 1, color);
        guiGraphics.method_25294(x - 1, y, x, y + height, color);
        guiGraphics.method_25294(x + width, y, x + width + 1, y + height, color);
    }

    private void drawFavoriteMarker(class_332 guiGraphics, Pokemon pokemon, int x, int y) {
        // A null or GENDERLESS gender puts the marker at x+22, and any other gender puts it at
        // x+17.
        int markerX = pokemon.getGender() == null || pokemon.getGender() == Gender.GENDERLESS ? x + 22 : x + 17;
        int markerY = y + 1;

        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        // The coordinates passed below are divided by the same factor given to method_22905; for
        // example, markerX 37 becomes Math.round(37 / 0.5F) = 74.
        pose.method_22905(FAVORITE_ICON_SCALE, FAVORITE_ICON_SCALE, 1.0F);
        guiGraphics.method_25290(
                FAVORITE_ICON_RESOURCE,
                Math.round(markerX / FAVORITE_ICON_SCALE),
                Math.round(markerY / FAVORITE_ICON_SCALE),
                0.0F,
                0.0F,
                FAVORITE_ICON_WIDTH,
                FAVORITE_ICON_HEIGHT,
                FAVORITE_ICON_WIDTH,
                FAVORITE_ICON_HEIGHT
        );
        pose.method_22909();
    }
}
