/*
 * Makes incoming battle messages wrap to the pane's line width instead of a fixed 146. It then
 * records the battle's message list together with the raw packet messages for the text layout.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BattleMessageHandler.class, remap = false)
public abstract class BattleMessageHandlerPaneMixin {
    /**
     * Every int constant 146 in handle is swapped, and messageLineWidth is read anew on each
     * packet.
     */
    @ModifyConstant(method = "handle", constant = @Constant(intValue = 146), remap = false)
    private int cobblemonQolSuite$wrapMessagesToPaneWidth(int original) {
        return BattleMessagePaneLayout.messageLineWidth();
    }

    @Inject(method = "handle", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$rememberOriginalMessages(BattleMessagePacket packet, class_310 client, CallbackInfo callbackInfo) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        // With no current battle nothing is recorded; this runs after the original handler, so
        // battle.getMessages() reflects whatever that handler did.
        if (battle != null) {
            BattleMessagePaneTextLayout.record(battle.getMessages(), battle, packet.getMessages());
        }
    }
}
