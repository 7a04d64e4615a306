/*
 * After each battle message row is drawn, passes that row's pane, text line, bounds, mouse
 * position and hover flag to BattleMessagePaneTextLayout. BattleMessagePaneWindowMixin later calls
 * renderHoveredTooltip from the same method_48579 pass.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BattleMessagePane.BattleMessageLine.class, remap = false)
public abstract class BattleMessageLineHoverMixin {
    /**
     * These shadowed final fields give the row's owning pane and its formatted line, so the
     * capture knows which pane and line the row belongs to.
     */
    @Shadow
    @Final
    private BattleMessagePane pane;

    @Shadow
    @Final
    private class_5481 line;

    /**
     * Row index and row height are dropped; only left, top and width of the row are passed on.
     */
    @Inject(method = "method_25343", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$captureHoveredStyle(
        class_332 graphics,
        int index,
        int rowTop,
        int rowLeft,
        int rowWidth,
        int rowHeight,
        int mouseX,
        int mouseY,
        boolean isHovered,
        float partialTick,
        CallbackInfo callbackInfo
    ) {
        BattleMessagePaneTextLayout.captureLineHover(this.pane, graphics, this.line, rowLeft, rowTop, rowWidth, mouseX, mouseY, isHovered);
    }
}
