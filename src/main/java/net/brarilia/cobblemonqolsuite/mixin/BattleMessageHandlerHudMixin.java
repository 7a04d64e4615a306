package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import net.brarilia.cobblemonqolsuite.client.battle.BattleHudState;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonInfoPanelRenderer;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleMessageHandler.class)
public abstract class BattleMessageHandlerHudMixin {
    /**
     * Runs after the original handler. Each packet's messages go to the HUD state and the info panel
     * with the current client battle, which is passed on without a null check.
     */
    @Inject(method = "handle", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$trackBattleMessages(BattleMessagePacket packet, class_310 client, CallbackInfo callbackInfo) {
        BattleHudState.accept(CobblemonClient.INSTANCE.getBattle(), packet.getMessages());
        BattlePokemonInfoPanelRenderer.observeMessages(CobblemonClient.INSTANCE.getBattle(), packet.getMessages());
    }
}
