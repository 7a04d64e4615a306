// Stand-in for Cobblemon's BattleInitializeHandler: makes the started battle the client's battle.
package com.cobblemon.mod.common.client.net.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;

import net.minecraft.class_310;

public final class BattleInitializeHandler {
    public static final BattleInitializeHandler INSTANCE = new BattleInitializeHandler();

    private BattleInitializeHandler() {
    }

    public void handle(BattleInitializePacket packet, class_310 client) {
        CobblemonClient.INSTANCE.setBattle(new ClientBattle(packet.battleId(), packet.battleFormat(), packet.isPvW(), packet.side1(), packet.side2()));
    }
}
