/*
 * Hooks the battle overlay's render so the info panel starts a fresh frame at the head, and each
 * drawn tile reports its Pokemon for hover. At the tail it draws the status bar. When the current
 * screen is not a BattleGUI, it also draws the info panel and the party preview.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

import net.brarilia.cobblemonqolsuite.client.battle.BattleHudFeatureRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePartyPreviewRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonInfoPanelRenderer;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleOverlay.class)
public abstract class BattleOverlayHudMixin {
    @Inject(method = "render", at = @At("HEAD"))
    private void cobblemonQolSuite$beginPokemonInfoFrame(class_332 graphics, class_9779 tickCounter, CallbackInfo callbackInfo) {
        BattlePokemonInfoPanelRenderer.beginFrame();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonQolSuite$renderBattleStatusBar(class_332 graphics, class_9779 tickCounter, CallbackInfo callbackInfo) {
        BattleHudFeatureRenderer.renderBattleStatusBar(graphics);
        // With BattleGUI open, BattleGUIMessagePaneMixin draws these two panels after the screen
        // instead, which keeps them above its widgets and avoids drawing them twice.
        if (!(class_310.method_1551().field_1755 instanceof BattleGUI)) {
            BattlePokemonInfoPanelRenderer.render(graphics);
            BattlePartyPreviewRenderer.render(graphics);
        }
    }

    /**
     * Tiles are drawn between beginFrame and the tail render, so hover captured here is ready when
     * the panel renders in the same frame.
     */
    @Inject(method = "drawTile", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$capturePokemonInfoHover(class_332 graphics, float tickDelta, ActiveClientBattlePokemon active, boolean left, int rank, PokedexEntryProgress dexState, boolean hasCommand, boolean isHovered, boolean compact, CallbackInfo callbackInfo) {
        BattlePokemonInfoPanelRenderer.captureHoveredTile(active, left, rank, compact);
    }
}
