// Stand-in for Cobblemon's ClientBattlePokemon: what the client knows of a Pokémon in battle. HP is a flat
// amount out of maxHp when hpFlat, else a 0-1 ratio (opponents).
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5250;

public class ClientBattlePokemon {
    private final UUID uuid;
    private final class_5250 displayName;
    private final Species species;
    private final int level;
    private final FloatingState state = new FloatingState();
    private final Map<Stat, Integer> statChanges = new HashMap<>();
    private float hpValue;
    private float maxHp;
    private boolean hpFlat;
    private PersistentStatus status;

    public ClientBattlePokemon(UUID uuid, class_5250 displayName, Species species, int level, float hpValue, float maxHp, boolean hpFlat) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.species = species;
        this.level = level;
        this.hpValue = hpValue;
        this.maxHp = maxHp;
        this.hpFlat = hpFlat;
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_5250 getDisplayName() {
        return displayName;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public FloatingState getState() {
        return state;
    }

    public Map<Stat, Integer> getStatChanges() {
        return statChanges;
    }

    public float getHpValue() {
        return hpValue;
    }

    public void setHpValue(float hpValue) {
        this.hpValue = hpValue;
    }

    public float getMaxHp() {
        return maxHp;
    }

    public boolean isHpFlat() {
        return hpFlat;
    }

    public PersistentStatus getStatus() {
        return status;
    }

    public void setStatus(PersistentStatus status) {
        this.status = status;
    }
}
