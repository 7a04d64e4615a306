// Stand-in for Cobblemon's ClientPC: the client's copy of the player's PC, filled by the server's PC sync.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ClientPC {
    private final UUID uuid;
    private final List<ClientBox> boxes = new ArrayList<>();

    public ClientPC(UUID uuid, int boxCount) {
        this.uuid = uuid;
        for (int box = 0; box < boxCount; box++) {
            boxes.add(new ClientBox());
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<ClientBox> getBoxes() {
        return boxes;
    }

    /** The Pokémon at the position, null for an empty slot or a position outside the PC. */
    public Pokemon get(PCPosition position) {
        if (position.getBox() < 0 || position.getBox() >= boxes.size() || position.getSlot() < 0
                || position.getSlot() >= ClientBox.POKEMON_PER_BOX) {
            return null;
        }
        return boxes.get(position.getBox()).get(position.getSlot());
    }

    public void set(PCPosition position, Pokemon pokemon) {
        boxes.get(position.getBox()).set(position.getSlot(), pokemon);
    }

    public Pokemon findByUUID(UUID uuid) {
        for (ClientBox box : boxes) {
            for (int slot = 0; slot < ClientBox.POKEMON_PER_BOX; slot++) {
                Pokemon pokemon = box.get(slot);
                if (pokemon != null && pokemon.getUuid().equals(uuid)) {
                    return pokemon;
                }
            }
        }
        return null;
    }
}
