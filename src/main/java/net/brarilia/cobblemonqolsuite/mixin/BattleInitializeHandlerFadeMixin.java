/*
 * Resets the battle overlay to half opacity whenever a battle initialize packet is handled, before
 * the original handler runs.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.net.battle.BattleInitializeHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleInitializeHandler.class)
public abstract class BattleInitializeHandlerFadeMixin {
    /**
     * HEAD placement makes the reset happen first, so anything the original handle sets on the
     * overlay afterwards wins over the 0.5.
     */
    @Inject(method = "handle", at = @At("HEAD"), remap = false)
    private void cobblemonQolSuite$resetBattleOpacity(BattleInitializePacket packet, class_310 client, CallbackInfo callbackInfo) {
        CobblemonClient.INSTANCE.getBattleOverlay().setOpacity(0.5);
    }
}
