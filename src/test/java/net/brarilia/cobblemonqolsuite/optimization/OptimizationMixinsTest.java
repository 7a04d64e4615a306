/*
 * Runs the optimization hooks inside a started game that ticks for real, and checks what happens
 * to entities rather than service counters. Far Pokemon stop moving on a slow server. A shiny or
 * ultra-rare Pokemon survives Cobblemon's own age-based despawn while a plain one of the same age
 * goes. Each test joins a player at the origin, spawns entities at chosen x distances, ticks, and
 * then checks position or removal. tearDown restores the static clock and stops the shared game.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The optimization mixins, applied by the stand-in loader, acting as the game ticks. */
class OptimizationMixinsTest {
    private final StandInGame game = StartedGame.start();
    private long now;

    @AfterEach
    void tearDown() {
        TpsMonitor.clock = System::nanoTime;
        game.stop();
    }

    private PokemonEntity spawn(boolean shiny, double x) {
        Pokemon pokemon = new Pokemon(new Species("Zubat", 41, ElementalTypes.NORMAL));
        pokemon.setShiny(shiny);
        PokemonEntity entity = new PokemonEntity(game.server().method_30002(), pokemon);
        entity.method_5814(x, 64, 0);
        // Added straight to the world, so no spawn event runs here; the ultra-rare test posts its
        // own events.
        game.server().method_30002().method_8649(entity);
        return entity;
    }

    @Test
    void farPokemonKeepsStillOnASlowServer() {
        game.join("Ash").method_5814(0, 64, 0);
        PokemonEntity far = spawn(false, 200);
        PokemonEntity near = spawn(false, 10);
        // Every read of the clock advances it by 100 ms, so the measured rate drops without any
        // real waiting.
        TpsMonitor.clock = () -> now += 100_000_000L;
        // Three ticks so the monitor registers the slow rate before any navigation starts.
        game.tick(3);

        far.method_5942().method_6337(210, 64, 0, 1.0D);
        near.method_5942().method_6337(20, 64, 0, 1.0D);
        game.tick();

        // The far entity stays exactly at x 200 and method_6357 returns true for it, while the
        // near one advances 0.1 in a single tick.
        assertEquals(200.0D, far.method_23317());
        assertTrue(far.method_5942().method_6357());
        assertEquals(10.1D, near.method_23317(), 1.0E-9D);
    }

    @Test
    void oldShinyIsKeptFromCobblemonsDespawnAndTheOtherGoes() {
        game.join("Ash").method_5814(0, 64, 0);
        PokemonEntity shiny = spawn(true, 500);
        PokemonEntity plain = spawn(false, 500);
        // Both reach age 4000, so Cobblemon's despawn applies to both; only shininess differs.
        shiny.field_6012 = 4000;
        plain.field_6012 = 4000;

        game.tick();

        assertFalse(shiny.method_31481());
        assertTrue(plain.method_31481());
    }

    @Test
    void youngPokemonFromTheUltraRareBucketIsKeptFromCobblemonsDespawnAndOneFromCommonGoes() {
        game.join("Ash").method_5814(0, 64, 0);
        PokemonEntity ultraRare = spawn(false, 500);
        PokemonEntity common = spawn(false, 500);
        // The spawn events are posted by hand, each with a bucket in its context, so the
        // protection service records each entity's bucket name.
        CobblemonEvents.ENTITY_SPAWN.post(new SpawnEvent<>(ultraRare, new SpawningContext(new SpawnCause(new SpawnBucket("ultra-rare")))));
        CobblemonEvents.ENTITY_SPAWN.post(new SpawnEvent<>(common, new SpawningContext(new SpawnCause(new SpawnBucket("common")))));
        ultraRare.field_6012 = 4000;
        common.field_6012 = 4000;

        game.tick();

        assertFalse(ultraRare.method_31481());
        assertTrue(common.method_31481());
    }
}
