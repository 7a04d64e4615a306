// Stand-in for Cobblemon's PokemonEntity: the mob in the world that shows a Pokémon, with the states Cobblemon keeps
// on it (battle, busy locks, pasture tether, evolving, despawn queue, send-out beam, owner) and the animations it
// was asked to play (getPlayedAnimations()).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_6025;

public class PokemonEntity extends class_1308 implements class_6025 {
    private final Pokemon pokemon;
    private final List<Object> busyLocks = new ArrayList<>();
    private final List<String> playedAnimations = new ArrayList<>();
    private UUID battleId;
    private Object tethering;
    private boolean evolving;
    private boolean queuedToDespawn;
    private int beamMode;
    private UUID ownerUuid;
    private static final CobblemonAgingDespawner<PokemonEntity> DEFAULT_DESPAWNER = new CobblemonAgingDespawner<>(32F, 96F, 600, 3600);

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    /** checkDespawn: a wild Pokémon asks Cobblemon's default despawner (its config defaults). */
    @Override
    public void method_5982() {
        if (pokemon.isWild() && DEFAULT_DESPAWNER.shouldDespawn(this)) {
            method_31472();
        }
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Override
    public class_2561 method_5477() {
        return pokemon.getDisplayName(false);
    }

    public UUID getBattleId() {
        return battleId;
    }

    public void setBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    public boolean isBattling() {
        return battleId != null;
    }

    /** Things holding the entity busy (Cobblemon's busyLocks); busy while any is held. */
    public List<Object> getBusyLocks() {
        return busyLocks;
    }

    public boolean isBusy() {
        return !busyLocks.isEmpty();
    }

    /** The pasture tether holding this Pokémon (Cobblemon's PokemonPastureBlockEntity.Tethering), null when free. */
    public Object getTethering() {
        return tethering;
    }

    public void setTethering(Object tethering) {
        this.tethering = tethering;
    }

    public int getTicksLived() {
        return field_6012;
    }

    public boolean isEvolving() {
        return evolving;
    }

    public void setEvolving(boolean evolving) {
        this.evolving = evolving;
    }

    public boolean getQueuedToDespawn() {
        return queuedToDespawn;
    }

    public void setQueuedToDespawn(boolean queuedToDespawn) {
        this.queuedToDespawn = queuedToDespawn;
    }

    /** 0 when no send-out or recall beam is playing. */
    public int getBeamMode() {
        return beamMode;
    }

    public void setBeamMode(int beamMode) {
        this.beamMode = beamMode;
    }

    /** getOwnerUuid: the player that sent this entity out, null for a wild one. */
    public UUID method_6139() {
        return ownerUuid;
    }

    /** setOwnerUuid */
    public void method_6174(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    /** isTamed: an owned entity counts as tamed. */
    public boolean method_6181() {
        return ownerUuid != null;
    }

    /** The level shown on the entity's label. */
    public int labelLevel() {
        return pokemon.getLevel();
    }

    public void playAnimation(String animation, List<String> expressions) {
        // Only records the name and ignores the expressions, where Cobblemon's entity sends the
        // animation to watching clients.
        playedAnimations.add(animation);
    }

    public List<String> getPlayedAnimations() {
        return playedAnimations;
    }

    /**
     * Starts as a client delegate on either side, unlike Cobblemon, which gives an entity a client
     * delegate on the client and a server delegate on the server.
     */
    private PokemonSideDelegate delegate = new com.cobblemon.mod.common.client.entity.PokemonClientDelegate();

    /** The client- or server-side half; a client delegate unless set. */
    public PokemonSideDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(PokemonSideDelegate delegate) {
        this.delegate = delegate;
    }
}
