// Stand-in for Cobblemon's BattleInitializePacket: a battle starting, with its id, format and the two sides.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;

import java.util.UUID;

public record BattleInitializePacket(UUID battleId, BattleFormat battleFormat, boolean isPvW, ClientBattleSide side1, ClientBattleSide side2) {
}
