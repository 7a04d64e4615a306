/*
 * Sizes and places Cobblemon's battle message pane from BattleMessagePaneLayout and hands its
 * text, hover and click work to BattleMessagePaneTextLayout. The constructor hook links the pane
 * to its queue. Each correctSize applies fresh geometry and reflows the text, and after that
 * getAppropriateY follows the same layout. Fixed sizes in the draw and click code become values
 * derived from the live width and height. The stock frame blit is swapped for a nine-slice frame
 * of matching size.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneFrameRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BattleMessagePane.class)
public abstract class BattleMessagePaneWindowMixin {
    /**
     * The queue is captured in the constructor; reflow in correctSize is skipped while it is null.
     */
    @Unique
    private ClientBattleMessageQueue cobblemonQolSuite$messageQueue;

    /**
     * Stays false until the first correctSize, so getAppropriateY keeps its original answer before
     * any geometry exists.
     */
    @Unique
    private boolean cobblemonQolSuite$layoutReady;

    /**
     * Height beyond the collapsed 46 pixels as of the last correctSize, reused by getAppropriateY
     * so that its Y matches the applied layout.
     */
    @Unique
    private int cobblemonQolSuite$expandedExtra;

    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$rememberMessageQueue(ClientBattleMessageQueue messageQueue, CallbackInfo callbackInfo) {
        this.cobblemonQolSuite$messageQueue = messageQueue;
        // attach runs for every new pane, so the text layout knows which queue feeds which pane.
        BattleMessagePaneTextLayout.attach(messageQueue, (BattleMessagePane) (Object) this);
    }

    @Inject(method = "correctSize", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$applyStoredLayout(CallbackInfo callbackInfo) {
        BattleMessagePane pane = (BattleMessagePane) (Object) this;
        // Height over 46 counts as the expanded part: a pane 92 high gives 46, a pane 46 high
        // gives 0, and smaller heights clamp to 0.
        int expandedExtra = Math.max(0, pane.method_25364() - 46);
        this.cobblemonQolSuite$expandedExtra = expandedExtra;
        class_310 minecraft = class_310.method_1551();
        // Geometry comes from the window size given by method_22683. The list is then placed 6
        // pixels below geometry.y(), while getAppropriateY and the frame use geometry.y() itself.
        // A frame of height plus 9 therefore leaves 6 pixels above the rows and 3 below.
        BattleMessagePaneLayout.Geometry geometry = BattleMessagePaneLayout.resolve(
            minecraft.method_22683().method_4486(),
            minecraft.method_22683().method_4502(),
            expandedExtra
        );
        ((class_350) (Object) this).method_55444(
            geometry.innerWidth(),
            geometry.contentHeight() + expandedExtra,
            geometry.x(),
            geometry.y() + 6
        );
        this.cobblemonQolSuite$layoutReady = true;
        // Reflow runs after the bounds change, so wrapping can use the new width.
        if (this.cobblemonQolSuite$messageQueue != null) {
            BattleMessagePaneTextLayout.reflowIfNeeded(pane, this.cobblemonQolSuite$messageQueue);
        }
    }

    @Inject(method = "getAppropriateY", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonQolSuite$useStoredY(CallbackInfoReturnable<Integer> callbackInfo) {
        if (!this.cobblemonQolSuite$layoutReady) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        // Recomputes the geometry with the same window size and expandedExtra, so the frame top
        // matches the list Y minus 6 while the window is unchanged.
        callbackInfo.setReturnValue(BattleMessagePaneLayout.resolve(
            minecraft.method_22683().method_4486(),
            minecraft.method_22683().method_4502(),
            this.cobblemonQolSuite$expandedExtra
        ).y());
    }

    @Inject(method = "method_25322", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonQolSuite$resizeMessageRows(CallbackInfoReturnable<Integer> callbackInfo) {
        BattleMessagePane pane = (BattleMessagePane) (Object) this;
        // Row width is pane width minus 7, at least 1; a width of 153 gives the stock 146.
        callbackInfo.setReturnValue(Math.max(1, pane.method_25368() - 7));
    }

    @Inject(method = "method_25329", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonQolSuite$moveScrollbarWithWidth(CallbackInfoReturnable<Integer> callbackInfo) {
        BattleMessagePane pane = (BattleMessagePane) (Object) this;
        // The scrollbar sits one pixel right of the pane's right edge.
        callbackInfo.setReturnValue(pane.method_46426() + pane.method_25368() + 1);
    }

    @ModifyConstant(method = "method_44397", constant = @Constant(intValue = 146), remap = false)
    private int cobblemonQolSuite$resizeRowHighlight(int original) {
        // Uses the same width-minus-7 rule as the rows, so highlights match them.
        return Math.max(1, ((BattleMessagePane) (Object) this).method_25368() - 7);
    }

    @Inject(method = "method_48579", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$handlePointerInput(class_332 graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        BattleMessagePane pane = (BattleMessagePane) (Object) this;
        // Runs at the tail, so the latest button and the tooltip paint over the rows and frame
        // drawn in this call.
        BattleMessagePaneLayout.handlePointerState(pane, mouseX, mouseY);
        BattleMessagePaneTextLayout.renderLatestButton(pane, graphics);
        BattleMessagePaneTextLayout.renderHoveredTooltip(pane, graphics, mouseX, mouseY);
    }

    @Inject(method = "method_48579", at = @At("HEAD"), remap = false)
    private void cobblemonQolSuite$beginHoverFrame(class_332 graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        // Called before any row of this frame reports hover through captureLineHover.
        BattleMessagePaneTextLayout.beginHoverFrame((BattleMessagePane) (Object) this);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true, remap = false)
    private void cobblemonQolSuite$ignoreTurnDividerClicks(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callbackInfo) {
        BattleMessagePane pane = (BattleMessagePane) (Object) this;
        // A left click on a turn divider passes null to method_25313 and returns false, cancelling
        // the original handler; other buttons and positions fall through.
        if (button == 0 && BattleMessagePaneTextLayout.isTurnDividerAt(pane, mouseX, mouseY)) {
            pane.method_25313(null);
            callbackInfo.setReturnValue(false);
        }
    }

    @ModifyConstant(method = "method_48579", constant = @Constant(intValue = 169), remap = false)
    private int cobblemonQolSuite$frameWidth(int original) {
        // Frame width is pane width plus 16; a width of 153 gives the stock 169.
        return ((BattleMessagePane) (Object) this).method_25368() + 16;
    }

    /**
     * Both frame heights become pane height plus 9, matching the stock 55 and 101 at heights 46
     * and 92.
     */
    @ModifyConstant(method = "method_48579", constant = @Constant(intValue = 55), remap = false)
    private int cobblemonQolSuite$collapsedFrameHeight(int original) {
        return ((BattleMessagePane) (Object) this).method_25364() + 9;
    }

    @ModifyConstant(method = "method_48579", constant = @Constant(intValue = 101), remap = false)
    private int cobblemonQolSuite$expandedFrameHeight(int original) {
        return ((BattleMessagePane) (Object) this).method_25364() + 9;
    }

    /**
     * Both stock content heights are replaced by the live pane height.
     */
    @ModifyConstant(method = "method_48579", constant = @Constant(intValue = 46), remap = false)
    private int cobblemonQolSuite$collapsedContentHeight(int original) {
        return ((BattleMessagePane) (Object) this).method_25364();
    }

    @ModifyConstant(method = "method_48579", constant = @Constant(intValue = 92), remap = false)
    private int cobblemonQolSuite$expandedContentHeight(int original) {
        return ((BattleMessagePane) (Object) this).method_25364();
    }

    /**
     * The toggle's click X is width plus 7, giving the stock 160 at width 153.
     */
    @ModifyConstant(method = "method_25402", constant = @Constant(intValue = 160), remap = false)
    private int cobblemonQolSuite$expandToggleX(int original) {
        return ((BattleMessagePane) (Object) this).method_25368() + 7;
    }

    /**
     * The toggle's click Y constants use the live pane height, as the draw code does, so the click
     * area stays on the drawn toggle.
     */
    @ModifyConstant(method = "method_25402", constant = @Constant(intValue = 46), remap = false)
    private int cobblemonQolSuite$collapsedExpandToggleY(int original) {
        return ((BattleMessagePane) (Object) this).method_25364();
    }

    @ModifyConstant(method = "method_25402", constant = @Constant(intValue = 92), remap = false)
    private int cobblemonQolSuite$expandedExpandToggleY(int original) {
        return ((BattleMessagePane) (Object) this).method_25364();
    }

    /**
     * Replaces the stock blitk$default frame blit in method_48579; all of its numeric arguments,
     * the color flag, blend and mask are ignored.
     */
    @Redirect(
        method = "method_48579",
        at = @At(
            value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/api/gui/GuiUtilsKt;blitk$default(Lnet/minecraft/class_4587;Lnet/minecraft/class_2960;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;ZFILjava/lang/Object;)V",
            remap = false
        ),
        remap = false
    )
    private void cobblemonQolSuite$renderNineSliceFrame(
        class_4587 pose,
        class_2960 texture,
        Number value0,
        Number value1,
        Number value2,
        Number value3,
        Number value4,
        Number value5,
        Number value6,
        Number value7,
        Number value8,
        Number value9,
        Number value10,
        Number value11,
        Number value12,
        boolean drawColor,
        float blend,
        int mask,
        Object marker
    ) {
        BattleMessagePane pane = (BattleMessagePane) (Object) this;
        // Draws at the pane's x and getAppropriateY, sized width plus 16 by height plus 9 as in
        // the constant overrides, at the pane's opacity.
        BattleMessagePaneFrameRenderer.render(pose, texture, pane.method_46426(), pane.getAppropriateY(), pane.method_25368() + 16, pane.method_25364() + 9, pane.getOpacity());
    }
}
