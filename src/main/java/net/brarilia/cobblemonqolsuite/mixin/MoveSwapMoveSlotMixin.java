/*
 * Makes the move swap list show category headers and locked moves. Rows that
 * MoveSwapCategoryController marks as headers draw as a dark labelled bar in place of a move and
 * refuse clicks. Move rows the selected Pokémon cannot pick are darkened, tagged with a locked or
 * level-requirement label, and refuse clicks. The selected Pokémon is read from the Summary
 * through SummaryMoveSwapAccess. Drawing hooks sit at the head and tail of method_25343, and click
 * blocking at the head of method_25402.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapCategoryController;
import net.brarilia.cobblemonqolsuite.client.moves.SummaryMoveSwapAccess;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MoveSwapScreen.MoveSlot.class, remap = false)
public abstract class MoveSwapMoveSlotMixin {
    @Inject(method = "method_25343", at = @At("HEAD"), cancellable = true, remap = false)
    private void cqs$renderCategoryHeader(
            class_332 graphics,
            int index,
            int rowTop,
            int rowLeft,
            int rowWidth,
            int rowHeight,
            int mouseX,
            int mouseY,
            boolean isHovered,
            float partialTicks,
            CallbackInfo ci
    ) {
        MoveSwapScreen.MoveSlot slot = (MoveSwapScreen.MoveSlot) (Object) this;
        if (!MoveSwapCategoryController.isCategoryHeader(slot)) {
            return;
        }

        // rowTop - 1 + 1 equals rowTop. The 18-pixel height matches the overlay drawn for locked
        // move rows.
        int top = rowTop - 1 + 1;
        int bottom = top + 18;
        // Centres a band of rowWidth within the pane, inset one pixel on each side. For example,
        // with method_46426 at 100, method_25368 at 200 and rowWidth 180, left is 100 + 10 + 1 =
        // 111 and right is 100 + 190 - 1 = 289.
        int left = slot.getPane().method_46426() + (slot.getPane().method_25368() - rowWidth) / 2 + 1;
        int right = slot.getPane().method_46426() + (slot.getPane().method_25368() + rowWidth) / 2 - 1;
        // The dark fill is drawn first, then a one-pixel lighter line along the top edge, then the
        // label centred 4 pixels below the top.
        graphics.method_25294(left, top, right, bottom, 0xFF242424);
        graphics.method_25294(left, top, right, top + 1, 0xFF686868);
        graphics.method_27534(
                class_310.method_1551().field_1772,
                MoveSwapCategoryController.categoryHeaderLabel(slot),
                (left + right) / 2,
                top + 4,
                0xFFFFFFFF
        );
        // Cancelling skips the normal row drawing, since a header has nothing else to draw.
        ci.cancel();
    }

    @Inject(method = "method_25343", at = @At("TAIL"), remap = false)
    private void cqs$dimUnavailableMoves(
            class_332 graphics,
            int index,
            int rowTop,
            int rowLeft,
            int rowWidth,
            int rowHeight,
            int mouseX,
            int mouseY,
            boolean isHovered,
            float partialTicks,
            CallbackInfo ci
    ) {
        MoveSwapScreen.MoveSlot slot = (MoveSwapScreen.MoveSlot) (Object) this;
        MoveTemplate move = slot.getMove();
        // Rows with no move, which include headers, are left as already drawn.
        if (move == null) {
            return;
        }

        Pokemon pokemon = selectedPokemon(slot);
        if (MoveSwapCategoryController.isSelectable(pokemon, move)) {
            return;
        }

        int top = rowTop - 1 + 1;
        // The overlay starts 9 pixels left of rowLeft and spans 18 pixels down. Its 0x99 alpha
        // leaves the row faintly visible beneath it.
        graphics.method_25294(rowLeft - 9, top, rowLeft + rowWidth, top + 18, 0x99000000);

        // A null level selects the plain locked text. Otherwise the level-requirement translation
        // receives the level as its argument.
        Integer requiredLevel = MoveSwapCategoryController.requiredLevel(pokemon, move);
        class_2561 status = requiredLevel == null
                ? class_2561.method_43471("text.cobblemon_qol_suite.move_swap.locked")
                : class_2561.method_43469(
                "text.cobblemon_qol_suite.move_swap.level_requirement",
                requiredLevel
        );
        // Right-aligns the label 3 pixels inside the row's right edge. For example, rowLeft 20,
        // rowWidth 200 and a label width of 50 give x = 167.
        int textX = rowLeft + rowWidth - class_310.method_1551().field_1772.method_27525(status) - 3;
        graphics.method_51439(class_310.method_1551().field_1772, status, textX, top + 4, 0xFFE0E0E0, true);
    }

    @Inject(
            method = "method_25402",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void cqs$blockUnavailableMoves(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        MoveSwapScreen.MoveSlot slot = (MoveSwapScreen.MoveSlot) (Object) this;
        // A header swallows every click, whether or not it lies within the row.
        if (MoveSwapCategoryController.isCategoryHeader(slot)) {
            cir.setReturnValue(false);
            return;
        }

        MoveTemplate move = slot.getMove();
        // Clicks outside this row, where method_25405 is false, go to the original handler
        // unchanged.
        if (move == null || !slot.method_25405(mouseX, mouseY)) {
            return;
        }

        if (!MoveSwapCategoryController.isSelectable(selectedPokemon(slot), move)) {
            // Setting false cancels the original handler, so a locked move's row never acts on the
            // click.
            cir.setReturnValue(false);
        }
    }

    /**
     * The cast fails at run time unless the Summary instance implements SummaryMoveSwapAccess.
     */
    private static Pokemon selectedPokemon(MoveSwapScreen.MoveSlot slot) {
        Summary summary = slot.getPane().getMovesWidget().getSummary();
        return ((SummaryMoveSwapAccess) summary).cqs$getSelectedPokemon();
    }
}
