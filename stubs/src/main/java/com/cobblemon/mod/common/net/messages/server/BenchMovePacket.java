// Stand-in for Cobblemon's BenchMovePacket: asks the server to swap a known move for another, or to forget it
// when newMove is null.
package com.cobblemon.mod.common.net.messages.server;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.UUID;

public class BenchMovePacket {
    private final boolean isParty;
    private final UUID uuid;
    private final MoveTemplate oldMove;
    private final MoveTemplate newMove;

    public BenchMovePacket(boolean isParty, UUID uuid, MoveTemplate oldMove, MoveTemplate newMove) {
        this.isParty = isParty;
        this.uuid = uuid;
        this.oldMove = oldMove;
        this.newMove = newMove;
    }

    public boolean isParty() {
        return isParty;
    }

    public UUID getUuid() {
        return uuid;
    }

    public MoveTemplate getOldMove() {
        return oldMove;
    }

    public MoveTemplate getNewMove() {
        return newMove;
    }
}
