/*
 * Adds hover tooltips to Cobblemon's battle move and switch selection screens by injecting at the
 * end of their method_48579 and passing the graphics and mouse position to the matching renderer.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleSwitchPokemonSelection;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMoveTooltipRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattleSwitchTooltipRenderer;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({BattleMoveSelection.class, BattleSwitchPokemonSelection.class})
public abstract class BattleSelectionTooltipMixin {
    /**
     * Runs after the selection's tiles are drawn, so the hovered tile's tooltip sits over them.
     */
    @Inject(method = "method_48579", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$renderHoveredTileTooltip(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo callbackInfo) {
        // The cast through Object is needed because the mixin class is no subtype of either
        // target; anything that is not a move selection is the switch selection, the only other
        // target.
        if ((Object) this instanceof BattleMoveSelection moveSelection) {
            BattleMoveTooltipRenderer.render(graphics, moveSelection, mouseX, mouseY);
        } else {
            BattleSwitchTooltipRenderer.render(graphics, (BattleSwitchPokemonSelection) (Object) this, mouseX, mouseY);
        }
    }
}
