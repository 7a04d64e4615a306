package net.brarilia.cobblemonqolsuite.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdaptiveSpawnManagerTest {
    private final MinecraftServer server = new MinecraftServer();
    private long now;

    @AfterEach
    void tearDown() {
        TpsMonitor.clock = System::nanoTime;
        CobblemonOptimizationService.onServerStopping();
    }

    /** Plays ticks ending every msPerTick milliseconds through the optimization tick hooks. */
    private void tick(int count, long msPerTick) {
        TpsMonitor.clock = () -> now;
        for (int i = 0; i < count; i++) {
            now += msPerTick * 1_000_000L;
            CobblemonOptimizationService.onServerTickStart(server);
            server.method_3748(() -> true);
            CobblemonOptimizationService.onServerTickEnd(server);
        }
        CobblemonOptimizationService.onServerTickStart(server);
    }

    private SpawnEvent<PokemonEntity> spawn(boolean shiny, double x) {
        Pokemon pokemon = new Pokemon(new Species("Zubat", 41, ElementalTypes.NORMAL));
        pokemon.setShiny(shiny);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        entity.method_5814(x, 64, 0);
        SpawnEvent<PokemonEntity> event = new SpawnEvent<>(entity);
        CobblemonOptimizationService.onEntitySpawn(event);
        if (!event.isCanceled()) {
            server.method_30002().method_8649(entity);
        }
        return event;
    }

    @Test
    void criticalTpsCancelsSpawnsButNotProtectedRareOnes() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        tick(5, 125);
        assertEquals(8.0D, TpsMonitor.getCurrentTps(), 0.001D);
        assertTrue(spawn(false, 500).isCanceled());
        assertFalse(spawn(true, 500).isCanceled());
        assertEquals(1L, AdaptiveSpawnManager.getBlockedSpawns());
    }

    @Test
    void healthyTpsStillCapsLocalDensity() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        CobblemonQoLConfig.optimizations.adaptiveSpawn.maxLocalDensity = 2;
        CobblemonOptimizationService.invalidateSanitizedConfig();
        tick(5, 50);
        assertFalse(spawn(false, 500).isCanceled());
        assertFalse(spawn(false, 501).isCanceled());
        assertTrue(spawn(false, 502).isCanceled());
        assertEquals(1L, AdaptiveSpawnManager.getDensityBlockedSpawns());
    }
}
