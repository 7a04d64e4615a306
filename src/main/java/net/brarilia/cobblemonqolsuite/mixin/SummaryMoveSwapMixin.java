/*
 * Adds move-swap behaviour to Cobblemon's Summary screen. The mixin exposes the selected Pokémon
 * through SummaryMoveSwapAccess. It passes the screen index, the side screen and the Pokémon to
 * MoveSwapCategoryController after each displaySideScreen. It also lets the Delete key forget the
 * selected move on an editable moves page, and draws a message when the move-swap list has no
 * entries. The empty check casts the MoveSwapScreen to MoveSwapScreenAccess, the interface that
 * SelectionListAccessMixin applies to class_350.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapCategoryController;
import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapScreenAccess;
import net.brarilia.cobblemonqolsuite.client.moves.SummaryMoveSwapAccess;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Summary.class)
public abstract class SummaryMoveSwapMixin implements SummaryMoveSwapAccess {
    @Shadow(remap = false)
    private Pokemon selectedPokemon;

    @Shadow(remap = false)
    private class_364 sideScreen;

    @Shadow(remap = false)
    private class_339 mainScreen;

    /**
     * Delete is honoured only when this flag is true.
     */
    @Shadow(remap = false)
    @Final
    private boolean editable;

    @Override
    public Pokemon cqs$getSelectedPokemon() {
        return selectedPokemon;
    }

    /**
     * TAIL, so the controller sees sideScreen as displaySideScreen left it.
     */
    @Inject(method = "displaySideScreen", at = @At("TAIL"), remap = false)
    private void cqs$configureMoveSwapCategories(int screen, Move move, CallbackInfo ci) {
        MoveSwapCategoryController.onSideScreenChanged(screen, sideScreen, selectedPokemon);
    }

    /**
     * Setting the return value cancels Summary's own key handling and reports the key as consumed;
     * in every other case the native handler runs unchanged.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void cqs$forgetSelectedMove(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        Summary summary = (Summary) (Object) this;
        // 261 is the Delete key
        if (keyCode == 261
                && this.editable
                && this.mainScreen instanceof MovesWidget movesWidget
                && !(summary.method_25399() instanceof class_342 editBox && editBox.method_25370())
                && MoveSwapCategoryController.forgetSelectedMove(movesWidget)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void cqs$renderEmptyMoveCategory(
            class_332 graphics,
            int mouseX,
            int mouseY,
            float partialTicks,
            CallbackInfo ci
    ) {
        // Drawn at the tail of render only while the side screen is a MoveSwapScreen with zero
        // entries, at the list origin offset by (54, 52).
        if (this.sideScreen instanceof MoveSwapScreen screen
                && ((MoveSwapScreenAccess) screen).cqs$getMoveEntryCount() == 0) {
            graphics.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43471("text.cobblemon_qol_suite.move_swap.empty"),
                    screen.getListX() + 54,
                    screen.getListY() + 52,
                    0xFFAAAAAA
            );
        }
    }
}
