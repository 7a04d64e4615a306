// Stand-in for Cobblemon's ClientBattle: the battle the client is in, its two sides, log and pending requests.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattle {
    private final UUID battleId;
    private final BattleFormat battleFormat;
    private final ClientBattleSide[] sides;
    private final boolean pvW;
    private final ClientBattleMessageQueue messages = new ClientBattleMessageQueue();
    private final List<SingleActionRequest> pendingActionRequests = new ArrayList<>();
    private boolean minimised;

    public ClientBattle(UUID battleId, BattleFormat battleFormat, boolean pvW, ClientBattleSide side1, ClientBattleSide side2) {
        this.battleId = battleId;
        this.battleFormat = battleFormat;
        this.pvW = pvW;
        this.sides = new ClientBattleSide[] {side1, side2};
        side1.setBattle(this);
        side2.setBattle(this);
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleFormat getBattleFormat() {
        return battleFormat;
    }

    public ClientBattleSide[] getSides() {
        return sides;
    }

    public boolean isPvW() {
        return pvW;
    }

    public ClientBattleMessageQueue getMessages() {
        return messages;
    }

    public List<SingleActionRequest> getPendingActionRequests() {
        return pendingActionRequests;
    }

    /** The actor of that player or NPC, null when it is not in this battle. */
    public ClientBattleActor getParticipatingActor(UUID uuid) {
        for (ClientBattleSide side : sides) {
            for (ClientBattleActor actor : side.getActors()) {
                if (actor.getUuid().equals(uuid)) {
                    return actor;
                }
            }
        }
        return null;
    }

    public boolean getMinimised() {
        return minimised;
    }

    public void setMinimised(boolean minimised) {
        this.minimised = minimised;
    }
}
