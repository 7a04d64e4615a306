// Stand-in for Cobblemon's SingleActionRequest: Showdown asking the client what one active position does.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.ShowdownSide;

public class SingleActionRequest {
    private final ActiveClientBattlePokemon activePokemon;
    private final ShowdownSide side;

    public SingleActionRequest(ActiveClientBattlePokemon activePokemon, ShowdownSide side) {
        this.activePokemon = activePokemon;
        this.side = side;
    }

    public ActiveClientBattlePokemon getActivePokemon() {
        return activePokemon;
    }

    public ShowdownSide getSide() {
        return side;
    }
}
