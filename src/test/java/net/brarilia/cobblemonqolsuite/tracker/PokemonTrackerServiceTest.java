/*
 * Checks the Pokémon tracker from the outside, only by posting Cobblemon events and then reading
 * the results in three places: the player's statistic profile, the session statistics service and
 * the chain payloads the network bridge would have sent. Each test starts from a fresh state.
 * Setup points the suite and its config at a new temp directory, registers two species, joins one
 * player to a new server, clears the session counts and sends outgoing payloads into the sent
 * list. Teardown puts back the sender and the two static config flags that some tests flip, so
 * those changes do not reach later tests.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerNetworkBridge;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokemonTrackerServiceTest {
    /**
     * JUnit gives each test its own directory, and both init and config loading are pointed at it,
     * so saved profiles from one test never appear in another.
     */
    @TempDir
    Path dir;

    /**
     * Every payload the server would send lands here in order, and tests read its last or
     * second-to-last entry; a payload of any other type would make the cast in setup throw.
     */
    private final List<TrackerChainMessagePayload> sent = new ArrayList<>();
    private MinecraftServer server;
    private class_3222 player;
    private Species bidoof;
    private Species pidgey;

    @BeforeEach
    void startGame() {
        CobblemonQoLSuite.init(dir);
        CobblemonQoLConfig.load(dir);
        // The registry is cleared before registering so that species from earlier tests do not
        // remain. The registered Species objects are kept in fields so a test can add forms to
        // them.
        PokemonSpecies.clear();
        bidoof = PokemonSpecies.register(new Species("Bidoof", 399, ElementalTypes.NORMAL));
        pidgey = PokemonSpecies.register(new Species("Pidgey", 16, ElementalTypes.NORMAL));
        server = new MinecraftServer();
        player = server.joinPlayer("Ash");
        // Session counts are kept outside the profile and survive between tests unless cleared
        // here, which would inflate the captures and knockouts asserted below.
        PokemonSessionStatisticsService.clearAll();
        TrackerNetworkBridge.setServerSender((target, payload) -> sent.add((TrackerChainMessagePayload) payload));
    }

    @AfterEach
    void reset() {
        // Drops this test's sender so that nothing posted after the test appends to its list.
        TrackerNetworkBridge.setServerSender(null);
        // Restores the two flags that nothingIsCountedWhileTheTrackerIsOff and
        // aStreakOnAFormRaisesShinyOddsForThatForm change.
        CobblemonQoLConfig.global.features.pokemonTracker = true;
        CobblemonQoLConfig.tracker.trackFormsSeparately = false;
    }

    @Test
    void capturesCountBySpeciesAndShinyAndSendTheChain() {
        capture(bidoof, false);
        capture(bidoof, true);

        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(server, player.method_5667());
        assertEquals(2, profile.get(StatisticKey.of("pokemon", "captured", "total")));
        assertEquals(2, profile.get(StatisticKey.of("pokemon", "captured", "bidoof")));
        assertEquals(1, profile.get(StatisticKey.of("pokemon", "shiny", "captured", "bidoof")));
        assertEquals(2, PokemonSessionStatisticsService.get(player).captures());
        assertEquals(1, PokemonSessionStatisticsService.get(player).shinyCaptures());
        TrackerChainMessagePayload last = sent.getLast();
        assertEquals("tracking", last.kind);
        assertEquals("capture", last.actionType);
        assertEquals("bidoof", last.speciesId);
        assertEquals(2, last.count);
        assertEquals("x1.0", last.shinyMultiplierText);
    }

    @Test
    void anotherSpeciesBreaksTheStreakAndKeepsTheBest() {
        capture(bidoof, false);
        capture(bidoof, false);
        capture(pidgey, false);

        // The Pidgey capture sends two payloads: first the broken notice for the Bidoof streak at
        // 2, then the tracking message for Pidgey. That is why the broken one is second to last.
        TrackerChainMessagePayload broken = sent.get(sent.size() - 2);
        assertEquals("broken", broken.kind);
        assertEquals("bidoof", broken.speciesId);
        assertEquals(2, broken.count);
        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(server, player.method_5667());
        // The active streak moves to Pidgey at 1, while the best capture streak stays Bidoof at 2.
        assertEquals(1, profile.activeStreak().countFor("pidgey", StatisticStreakType.CAPTURE));
        assertEquals(2, profile.streak(StatisticStreakType.CAPTURE).bestValue());
        assertEquals("bidoof", profile.streak(StatisticStreakType.CAPTURE).bestTarget());
    }

    @Test
    void wildFaintsInATrackedBattleCountAsKnockouts() {
        Pokemon wild = new Pokemon(pidgey);
        BattleActor ash = BattleActor.player(player, new Pokemon(bidoof));
        BattleActor foe = BattleActor.wild(wild);
        PokemonBattle battle = new PokemonBattle(List.of(ash), List.of(foe));
        // Same player actor, but a battle that never gets a start event, so the player's presence
        // alone must not make its faints count.
        PokemonBattle untracked = new PokemonBattle(List.of(ash), List.of(BattleActor.wild(new Pokemon(pidgey))));

        CobblemonEvents.BATTLE_STARTED_POST.post(new BattleStartedEvent.Post(battle));
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(battle, foe.getPokemonList().get(0)));
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(untracked, untracked.getSide2().get(0).getPokemonList().get(0)));
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle, List.of(ash), List.of(foe), false));
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(battle, foe.getPokemonList().get(0)));

        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(server, player.method_5667());
        assertEquals(1, profile.get(StatisticKey.of("pokemon", "ko", "pidgey")));
        assertEquals(1, PokemonSessionStatisticsService.get(player).knockouts());
        assertEquals("ko", sent.getLast().actionType);
    }

    @Test
    void aLongStreakRaisesShinyOddsForItsSpeciesOnly() {
        // Sets a capture streak of 20 on Bidoof directly, without posting 20 capture events.
        PokemonTrackerService.setActiveStreak(server, player.method_5667(), "Ash", "bidoof", StatisticStreakType.CAPTURE, 20);

        // With a base of 8192, a streak of 20 divides the rate by 3 to about 2730.67, and a
        // smaller number means better odds. Pidgey has no streak and stays at 8192. The delta of
        // 0.01 absorbs float rounding.
        assertEquals(8192F / 3F, shinyRate(bidoof), 0.01F);
        assertEquals(8192F, shinyRate(pidgey), 0.01F);
    }

    @Test
    void aStreakOnAFormRaisesShinyOddsForThatForm() {
        // With forms tracked separately, captures of a Pokémon carrying the alolan aspect build
        // their own streak rather than plain Bidoof's.
        CobblemonQoLConfig.tracker.trackFormsSeparately = true;
        bidoof.addForm("Alola", "alolan");
        Pokemon alolan = new Pokemon(bidoof);
        alolan.setAspects(Set.of("alolan"));
        // Builds the 20-capture streak through real capture events on the same aspected Pokémon.
        for (int capture = 0; capture < 20; capture++) {
            CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(alolan, player));
        }

        // The check uses that same aspected Pokémon, and it must get the same divide-by-3 boost
        // that a species streak of 20 gets.
        ShinyChanceCalculationEvent event = new ShinyChanceCalculationEvent(8192F, alolan);
        CobblemonEvents.SHINY_CHANCE_CALCULATION.post(event);
        assertEquals(8192F / 3F, event.calculate(player), 0.01F);
    }

    @Test
    void nothingIsCountedWhileTheTrackerIsOff() {
        // With the tracker feature off, even a shiny capture must leave the profile, which
        // getOrCreateProfile still creates, with no counters and must send no payload.
        CobblemonQoLConfig.global.features.pokemonTracker = false;

        capture(bidoof, true);

        assertEquals(0, PokemonTrackerService.getOrCreateProfile(server, player.method_5667()).countersView().size());
        assertTrue(sent.isEmpty());
    }

    @Test
    void profilesSurviveASaveAndReload() {
        capture(bidoof, true);
        capture(bidoof, false);
        // method_125 runs before unloadAll, so the profile read afterwards has to come back from
        // what was stored rather than from memory.
        server.method_30002().method_17983().method_125();
        server.method_30002().method_17983().unloadAll();

        PlayerStatisticProfile reloaded = PokemonTrackerService.getOrCreateProfile(server, player.method_5667());

        // The name comes from joinPlayer. The shiny total, the active streak of 2 and the
        // per-species best of 2 must all survive the reload.
        assertEquals("Ash", reloaded.lastKnownName());
        assertEquals(1, reloaded.get(StatisticKey.of("pokemon", "shiny", "captured", "total")));
        assertEquals(2, reloaded.activeStreak().countFor("bidoof", StatisticStreakType.CAPTURE));
        assertEquals(2, reloaded.streak(StatisticStreakType.CAPTURE).bestValueFor("bidoof"));
    }

    /**
     * Posts one capture by the test player of a new Pokémon of that species, shiny or not.
     */
    private void capture(Species species, boolean shiny) {
        Pokemon pokemon = new Pokemon(species);
        pokemon.setShiny(shiny);
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, player));
    }

    /**
     * Posts a shiny calculation with a base of 8192 for a new Pokémon so the tracker's subscriber
     * can adjust it, then evaluates the result for the test player.
     */
    private float shinyRate(Species species) {
        ShinyChanceCalculationEvent event = new ShinyChanceCalculationEvent(8192F, new Pokemon(species));
        CobblemonEvents.SHINY_CHANCE_CALCULATION.post(event);
        return event.calculate(player);
    }
}
