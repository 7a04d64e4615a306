// Stand-in for Cobblemon's BattleMessageHandler: each message goes into the battle log bold in Cobblemon's large
// font, wrapped to 146 wide.
package com.cobblemon.mod.common.client.net.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.CobblemonResources;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5481;

public final class BattleMessageHandler {
    public static final BattleMessageHandler INSTANCE = new BattleMessageHandler();

    private BattleMessageHandler() {
    }

    public void handle(BattleMessagePacket packet, class_310 client) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        for (class_2561 message : packet.getMessages()) {
            class_2561 line = message.method_27661().method_27694(style -> style.method_10982(true).method_27704(CobblemonResources.INSTANCE.getDEFAULT_LARGE()));
            for (class_5481 wrapped : client.field_1772.method_1728(line, 146)) {
                battle.getMessages().add(wrapped);
            }
        }
    }
}
