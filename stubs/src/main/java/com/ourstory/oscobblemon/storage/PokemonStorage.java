// Stand-in for OS Cobblemon Library's PokemonStorage: each player's PC (30 boxes, as Cobblemon's default) and
// party, made on first use and kept in memory.
package com.ourstory.oscobblemon.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class PokemonStorage {
    private static final Map<UUID, PCStore> PCS = new ConcurrentHashMap<>();
    private static final Map<UUID, PlayerPartyStore> PARTIES = new ConcurrentHashMap<>();

    private PokemonStorage() {
    }

    public static PCStore pc(class_3222 player) {
        return PCS.computeIfAbsent(player.method_5667(), uuid -> new PCStore(uuid, 30));
    }

    public static PlayerPartyStore party(class_3222 player) {
        return PARTIES.computeIfAbsent(player.method_5667(), uuid -> new PlayerPartyStore());
    }
}
