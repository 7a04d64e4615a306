/*
 * Drives CobblemonOptimizationService through simulated server ticks while controlling the
 * TpsMonitor clock. The tests check spawn cancelling, local density caps, AI freezing and
 * throttling, batch despawn and rare despawn protection. The tick helper advances a fake
 * nanosecond counter by a fixed number of milliseconds per tick, so the monitor measures a chosen
 * rate: 125 ms gives 8 TPS and 50 ms gives 20. The spawn helper posts each entity through
 * onEntitySpawn and only adds it to the world if the event is not cancelled. Clock, config and
 * counters are static, so tearDown restores them after every test.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.stream.Stream;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdaptiveSpawnManagerTest {
    private final MinecraftServer server = new MinecraftServer();
    /**
     * Fake clock reading in nanoseconds; only tick moves it forward.
     */
    private long now;

    @AfterEach
    void tearDown() {
        // Restores the system clock and clears the service's counters and tracked entities, since
        // both are static and shared between tests.
        TpsMonitor.clock = System::nanoTime;
        CobblemonOptimizationService.onServerStopping();
    }

    /** Plays ticks ending every msPerTick milliseconds through the optimization tick hooks. */
    private void tick(int count, long msPerTick) {
        // The lambda reads the field on every call, so it sees each later increment.
        TpsMonitor.clock = () -> now;
        for (int i = 0; i < count; i++) {
            // Converts milliseconds to nanoseconds; 125 ms becomes 125,000,000.
            now += msPerTick * 1_000_000L;
            CobblemonOptimizationService.onServerTickStart(server);
            // method_3748 runs between the start and end hooks with a supplier that always returns
            // true, as one pass of the server loop.
            server.method_3748(() -> true);
            CobblemonOptimizationService.onServerTickEnd(server);
        }
        // A final start hook with no matching end leaves a tick open, so the checks that follow
        // read the state as it stands at a tick start.
        CobblemonOptimizationService.onServerTickStart(server);
    }

    private SpawnEvent<PokemonEntity> spawn(boolean shiny, double x) {
        Pokemon pokemon = new Pokemon(new Species("Zubat", 41, ElementalTypes.NORMAL));
        pokemon.setShiny(shiny);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        entity.method_5814(x, 64, 0);
        SpawnEvent<PokemonEntity> event = new SpawnEvent<>(entity);
        CobblemonOptimizationService.onEntitySpawn(event);
        // Cancelled spawns never enter the world, so they count neither toward local density nor
        // toward world population.
        if (!event.isCanceled()) {
            server.method_30002().method_8649(entity);
        }
        return event;
    }

    @Test
    void criticalTpsCancelsSpawnsButNotProtectedRareOnes() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        // Five ticks of 125 ms: 1000 / 125 = 8 TPS, which the default config treats as low enough
        // to cancel spawns.
        tick(5, 125);
        assertEquals(8.0D, TpsMonitor.getCurrentTps(), 0.001D);
        assertTrue(spawn(false, 500).isCanceled());
        // The shiny spawn goes through even at 8 TPS, so the blocked counter below holds only the
        // plain one.
        assertFalse(spawn(true, 500).isCanceled());
        assertEquals(1L, AdaptiveSpawnManager.getBlockedSpawns());
    }

    @Test
    void healthyTpsStillCapsLocalDensity() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        CobblemonQoLConfig.optimizations.adaptiveSpawn.maxLocalDensity = 2;
        // Makes the service drop its sanitized copy of the config, so the new cap of 2 takes
        // effect.
        CobblemonOptimizationService.invalidateSanitizedConfig();
        // Five ticks of 50 ms give 20 TPS, so in this test only the density cap can block a spawn.
        tick(5, 50);
        assertFalse(spawn(false, 500).isCanceled());
        assertFalse(spawn(false, 501).isCanceled());
        // The third spawn is within two blocks of the first two, which exceeds the cap of 2, so it
        // counts as density-blocked.
        assertTrue(spawn(false, 502).isCanceled());
        assertEquals(1L, AdaptiveSpawnManager.getDensityBlockedSpawns());
    }

    @Test
    void lowTpsFreezesIdleFarAiAndThrottlesMidRangeTicksUntilTpsRecovers() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        // The player stands at the origin, so each spawn's x value is its distance: 10 is near, 48
        // is mid-range, 500 and 600 are far.
        server.joinPlayer("Ash").method_5814(0, 64, 0);
        PokemonEntity near = spawn(false, 10).getEntity();
        PokemonEntity mid = spawn(false, 48).getEntity();
        PokemonEntity far = spawn(false, 500).getEntity();
        PokemonEntity walking = spawn(false, 600).getEntity();
        // The walking entity gets a target through method_6337. Although it is far away, the
        // checks below expect it not to be frozen.
        walking.method_5942().method_6337(700, 64, 0, 1.0D);
        tick(5, 125);

        assertFalse(CobblemonOptimizationService.shouldFreezeAi(near) || CobblemonOptimizationService.shouldSkipAiTick(near));
        assertFalse(CobblemonOptimizationService.shouldFreezeAi(mid) || CobblemonOptimizationService.shouldFreezeAi(walking));
        assertTrue(CobblemonOptimizationService.shouldFreezeAi(far));
        // Mid-range throttling alternates: after one more tick start the skip decision flips.
        boolean skipped = CobblemonOptimizationService.shouldSkipAiTick(mid);
        CobblemonOptimizationService.onServerTickStart(server);
        assertNotEquals(skipped, CobblemonOptimizationService.shouldSkipAiTick(mid));
        // Only the idle far entity is frozen; the walking one is left alone.
        assertEquals(1, AiFreezeManager.getFrozenCount());

        // 100 ticks at 20 TPS let the measured rate recover, which releases the freeze and stops
        // the throttling.
        tick(100, 50);
        assertFalse(CobblemonOptimizationService.shouldFreezeAi(far) || CobblemonOptimizationService.shouldSkipAiTick(mid));
        assertEquals(0, AiFreezeManager.getFrozenCount());
    }

    @Test
    void lowTpsSweepRemovesExpiredPokemonThenTrimsTheFarthestTowardTheTarget() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        CobblemonOptimizationConfig.BatchDespawnSettings batch = CobblemonQoLConfig.optimizations.batchDespawn;
        // A sweep every 20 ticks. Entities older than 100 ticks have expired. The world limit of 2
        // is trimmed toward 1, with at most one trim per cycle.
        batch.checkIntervalTicks = 20;
        batch.maxEntityAgeTicks = 100;
        batch.maxPokemonPerWorld = 2;
        batch.targetPokemonPerWorld = 1;
        batch.maxDespawnPerCycle = 1;
        server.joinPlayer("Ash").method_5814(0, 64, 0);
        PokemonEntity expired = spawn(false, 100).getEntity();
        PokemonEntity oldShiny = spawn(true, 100).getEntity();
        // Both are aged 200, past the limit of 100; the shiny one is expected to survive through
        // rare protection.
        expired.field_6012 = oldShiny.field_6012 = 200;
        List<PokemonEntity> entities = List.of(expired, oldShiny, spawn(false, 10).getEntity(),
                spawn(false, 40).getEntity(), spawn(false, 200).getEntity());
        // Twenty ticks at 8 TPS reach one sweep at the 20-tick interval.
        tick(20, 125);

        // The expired one is removed. The shiny is kept. Of the rest, only the farthest at x 200
        // is trimmed, because one trim per cycle is allowed. That makes two removals, one of them
        // expired.
        assertEquals(List.of(true, false, false, false, true), entities.stream().map(PokemonEntity::method_31481).toList());
        // get(5) reads the sixth debug line, which is the batch despawn status.
        assertEquals("batch_despawn: last_removed=2, expired_removed=1",
                CobblemonOptimizationService.buildDebugStatus().get(5).getString());
    }

    @Test
    void rareDespawnProtectionKeepsYoungRareWildPokemonOnly() {
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        Species mewtwo = new Species("Mewtwo", 150, ElementalTypes.NORMAL);
        mewtwo.getLabels().add("legendary");
        Species zubat = new Species("Zubat", 41, ElementalTypes.NORMAL);
        PokemonEntity old = entity(new Pokemon(mewtwo));
        // Age 6001: by default this old legendary is no longer protected, as the expected list
        // shows.
        old.field_6012 = 6001;
        Pokemon owned = new Pokemon(mewtwo);
        owned.setOwner(server.joinPlayer("Ash"));
        PokemonEntity bucket = entity(new Pokemon(zubat));
        // The padded, capitalised bucket name must still count as ultra-rare.
        RareDespawnProtectionService.markSpawnBucket(bucket, " Ultra-Rare ");

        // Expected: young wild legendary kept, old legendary not, owned legendary not, ultra-rare
        // bucket kept, plain Zubat not.
        assertEquals(List.of(true, false, false, true, false), Stream.of(entity(new Pokemon(mewtwo)), old, entity(owned),
                bucket, entity(new Pokemon(zubat))).map(RareDespawnProtectionService::shouldProtectFromDespawn).toList());
        // With alwaysProtectLegendary on, the legendary's age no longer matters.
        CobblemonQoLConfig.optimizations.rareDespawnProtection.alwaysProtectLegendary = true;
        assertTrue(RareDespawnProtectionService.shouldProtectFromDespawn(old));
    }

    private PokemonEntity entity(Pokemon pokemon) {
        return new PokemonEntity(server.method_30002(), pokemon);
    }
}
