/*
 * Hooks the battle screen so that it draws the info panel and the party preview over itself, and
 * so that mouse input reaches the message pane. A press first tries the pane's latest-messages
 * button and otherwise starts a pane interaction. Drags are offered to BattleMessagePaneLayout,
 * and the interaction is finished after method_25419. BattleOverlayHudMixin skips these two panels
 * while this screen is open, so they are drawn once per frame.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePartyPreviewRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonInfoPanelRenderer;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BattleGUI.class)
public abstract class BattleGUIMessagePaneMixin {
    @Shadow(remap = false)
    private BattleMessagePane messagePane;

    /**
     * Runs after method_25394 has drawn the screen, so both panels sit above its widgets.
     */
    @Inject(method = "method_25394", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$renderPokemonInfoPanel(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo callbackInfo) {
        BattlePokemonInfoPanelRenderer.render(graphics);
        BattlePartyPreviewRenderer.render(graphics);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true, remap = false)
    private void cobblemonQolSuite$beginBattleMessagePaneInteraction(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callbackInfo) {
        // A consumed click returns true and cancels, so neither the original handler nor
        // beginInteraction sees it.
        if (this.messagePane != null && BattleMessagePaneTextLayout.clickLatest(this.messagePane, mouseX, mouseY, button)) {
            callbackInfo.setReturnValue(true);
            return;
        }
        if (this.messagePane != null) {
            BattleMessagePaneLayout.beginInteraction(this.messagePane, mouseX, mouseY, button);
        }
    }

    @Inject(method = "method_25403", at = @At("HEAD"), cancellable = true, remap = false)
    private void cobblemonQolSuite$dragBattleMessagePane(double mouseX, double mouseY, int button, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> callbackInfo) {
        // When the layout claims the drag, the screen's own drag handling is skipped.
        if (BattleMessagePaneLayout.drag(this.messagePane, button, mouseX, mouseY)) {
            callbackInfo.setReturnValue(true);
        }
    }

    @Inject(method = "method_25419", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$finishBattleMessagePaneInteraction(CallbackInfo callbackInfo) {
        BattleMessagePaneLayout.finishInteraction();
    }
}
