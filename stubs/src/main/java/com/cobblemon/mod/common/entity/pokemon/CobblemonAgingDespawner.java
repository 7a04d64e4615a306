// Stand-in for Cobblemon's CobblemonAgingDespawner: a wild entity despawns once old enough and no player is near:
// never before minAgeTicks or within nearDistance of a player; past maxAgeTicks, or beyond farDistance of every
// player, it goes. Named or busy Pokémon stay.
package com.cobblemon.mod.common.entity.pokemon;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class CobblemonAgingDespawner<T extends class_1297> {
    private final float nearDistance;
    private final float farDistance;
    private final int minAgeTicks;
    private final int maxAgeTicks;

    public CobblemonAgingDespawner(float nearDistance, float farDistance, int minAgeTicks, int maxAgeTicks) {
        this.nearDistance = nearDistance;
        this.farDistance = farDistance;
        this.minAgeTicks = minAgeTicks;
        this.maxAgeTicks = maxAgeTicks;
    }

    public boolean shouldDespawn(T entity) {
        if (entity.method_16914() || entity instanceof PokemonEntity pokemonEntity && (pokemonEntity.isBusy() || pokemonEntity.isBattling())) {
            return false;
        }
        int age = entity.field_6012;
        if (age < minAgeTicks) {
            return false;
        }
        double closest = Double.MAX_VALUE;
        if (entity.method_37908() instanceof class_3218 world) {
            for (class_3222 player : world.method_18456()) {
                closest = Math.min(closest, Math.sqrt(player.method_5858(entity)));
            }
        }
        if (closest < nearDistance) {
            return false;
        }
        return age > maxAgeTicks || closest > farDistance;
    }
}
