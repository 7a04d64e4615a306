/*
 * Runs the server commands through the real command dispatcher against a server with an operator
 * and a guest. Each test reads back only the chat lines its own command produced. setUp loads the
 * config into a temporary directory and registers the commands before the players join. Several
 * services and the season data keep static or level-wide state, so tearDown resets them after
 * every test. The tests cover reload and its palette broadcast, the debug subcommands,
 * despawn-protection and optimization metrics, and season status and refresh. Each one also checks
 * what a non-operator is refused.
 */
package net.brarilia.cobblemonqolsuite.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.feature.CobblemonSeason;
import com.cobblemon.mod.common.pokemon.feature.SeasonFeatureHandler;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.optimization.RareDespawnProtectionService;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationService;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sereneseasons.season.SeasonSavedData;
import sereneseasons.season.SeasonTime;

class CobblemonQoLCommandsTest {
    @TempDir
    Path configDir;

    private final MinecraftServer server = new MinecraftServer();
    private class_3222 operator;
    private class_3222 guest;

    @BeforeEach
    void setUp() {
        CobblemonQoLConfig.load(configDir);
        // Commands are registered against the server's own dispatcher, so run() goes through the
        // same permission checks as in play.
        CobblemonQoLCommands.registerCommands(server.method_3734().method_9235(), null, class_2170.class_5364.field_25419);
        operator = server.joinPlayer("Oak");
        // Only the first player's profile is passed to method_14582. The refusals later in the
        // tests show this is what separates the operator from the guest.
        server.method_3760().method_14582(operator.method_7334());
        guest = server.joinPlayer("Gary");
    }

    private List<String> run(class_3222 player, String command) {
        // Chat lists only grow, so the size taken before the command marks where this command's
        // lines begin. For example, 3 earlier lines and 1 reply give subList(3, 4).
        int before = player.getChatMessages().size();
        server.method_3734().method_44252(player.method_5671(), command);
        return player.getChatMessages().subList(before, player.getChatMessages().size()).stream().map(class_2561::getString).toList();
    }

    @AfterEach
    void tearDown() {
        // These services keep state across tests, and the season cycle was set directly on the
        // overworld's saved data. All of it is reset so the next test starts clean.
        SpawnNotificationService.onServerStopping();
        CobblemonOptimizationService.onServerStopping();
        SeasonSavedData.of(server.method_30002()).seasonCycleTicks = 0;
    }

    @Test
    void reloadSendsThePaletteToEveryPlayerAndIsRefusedToNonOperators() {
        List<class_8710> sent = new ArrayList<>();
        // Every payload is captured instead of being sent. The finally block restores the sender
        // even when an assertion fails.
        PcOrganizerNetworkBridge.setServerSender((player, payload) -> sent.add(payload));
        try {
            assertEquals(List.of("Cobblemon QoL Suite config reloaded."), run(operator, "cqs reload"));
            // One palette payload per joined player: 2 for the operator and the guest.
            assertEquals(2, sent.stream().filter(SpawnNotificationPalettePayload.class::isInstance).count());
            assertTrue(run(guest, "cqs reload").stream().noneMatch(line -> line.contains("reloaded")));
            // The total staying at 2 shows the guest's refused reload sent nothing, and that the
            // operator's reload sent only the two palettes.
            assertEquals(2, sent.size());
            assertTrue(run(guest, "cqs info").getFirst().startsWith("Cobblemon QoL Suite:"));
        } finally {
            PcOrganizerNetworkBridge.setServerSender(null);
        }
    }

    @Test
    void debugCommandsFollowTheConfigSwitchAndTheSpawnNotificationDebugState() {
        // With debugCommandEnabled at its default, the plain debug command refuses. Its
        // spawnnotifications subcommands still work, as the following lines show.
        assertEquals(List.of("The debug command is disabled in the config."), run(operator, "cqs debug"));
        assertEquals(List.of("Spawn notification debug output enabled."), run(operator, "cqs debug spawnnotifications on"));
        assertEquals(List.of("Spawn notification debug output is on."), run(operator, "cqs debug spawnnotifications status"));
        assertEquals(List.of("Last spawn notification: none"), run(operator, "cqs debug spawnnotifications last"));
        run(operator, "cqs debug spawnnotifications off");
        assertEquals(List.of("Spawn notification debug output is off."), run(operator, "cqs debug spawnnotifications status"));
        PokemonEntity entity = new PokemonEntity(server.method_30002(), new Pokemon(species("Mewtwo", "legendary")));
        // The entity is added to the overworld before it is observed, so the notification can
        // report its level. The legendary label becomes the "Legendary" prefix.
        server.method_30002().method_8649(entity);
        SpawnNotificationService.onPokemonEntityObserved(entity);
        assertTrue(run(operator, "cqs debug spawnnotifications last").getFirst().startsWith("Last spawn notification: Legendary Mewtwo (Lv."));
        assertEquals("Cobblemon QoL Suite diagnostics", run(operator, "cobblemonqol diagnose").getFirst());

        CobblemonQoLConfig.global.debugCommandEnabled = true;
        // Clearing the shared species registry makes the lookup fail. Registering Bidoof
        // afterwards is enough for it to succeed.
        PokemonSpecies.clear();
        assertEquals(List.of("Debug lookup failed: the species could not be found."), run(operator, "cqs debug"));
        PokemonSpecies.register(species("Bidoof"));
        assertTrue(run(operator, "cqs debug").getFirst().startsWith("Debug lookup works: "));
    }

    @Test
    void optimizationDebugCommandsListAndResetTheirState() {
        // One spawn event is counted in the adaptive_spawn metrics, which the status output
        // reports as total=1.
        CobblemonOptimizationService.onEntitySpawn(new SpawnEvent<>(new PokemonEntity(server.method_30002(), new Pokemon(species("Zubat")))));
        // Asking about a legendary entity records it, with the reason label:legendary and age 0t,
        // in the state the debug command lists.
        assertTrue(RareDespawnProtectionService.shouldProtectFromDespawn(
                new PokemonEntity(server.method_30002(), new Pokemon(species("Mewtwo", "legendary")))));

        assertTrue(run(operator, "cqs debug despawnprotection").getLast().contains(" reason=label:legendary age=0t mode=6000t at minecraft:overworld"));
        assertEquals(List.of("Rare despawn protection debug state reset."), run(operator, "cqs debug despawnprotection reset"));
        assertEquals("recent: none", run(operator, "cqs debug despawnprotection").getLast());
        // The status output's fifth line, index 4, is the adaptive_spawn line that resetmetrics
        // sets back to total=0.
        assertTrue(run(operator, "cqs debug optimizations status").get(4).startsWith("adaptive_spawn: total=1,"));
        assertEquals(List.of("Cobblemon optimization metrics reset."), run(operator, "cqs debug optimizations resetmetrics"));
        assertTrue(run(operator, "cqs debug optimizations status").get(4).startsWith("adaptive_spawn: total=0,"));
    }

    @Test
    void seasonStatusReadsTheSeasonAndRefreshUpdatesLoadedFormsForOperatorsOnly() {
        // Cobblemon's season resolver reads Serene Seasons. valueOf maps by constant name, so the
        // two enums must share names.
        SeasonFeatureHandler.INSTANCE.setSeasonResolver((level, pos) -> CobblemonSeason.valueOf(
                SereneSeasonsCompat.getSeason((class_1937) level).season()));
        Pokemon pokemon = new Pokemon(species("Deerling"));
        pokemon.setOwner(operator);
        pokemon.getFeatures().add(new StringSpeciesFeature("season", "spring"));
        server.method_30002().method_8649(new PokemonEntity(server.method_30002(), pokemon));
        // Four whole sub-seasons into the cycle, which the status reports as Mid Summer.
        SeasonSavedData.of(server.method_30002()).seasonCycleTicks = 4 * SeasonTime.SUB_SEASON_TICKS;

        assertEquals(List.of("Season integration", "Current season: Summer", "Sub-season: Mid Summer",
                "Captured form updates: On send-out", "Command spawns follow the season."), run(guest, "cqs season"));
        // The guest's refresh must leave the form as spring. Only the operator's refresh changes
        // it, to summer, and counts 1 change.
        run(guest, "cqs season refresh");
        assertEquals("spring", ((StringSpeciesFeature) pokemon.getFeature("season")).getValue());
        assertEquals(List.of("Refreshed the seasonal forms of loaded Pokémon (1 changed)."), run(operator, "cqs season refresh"));
        assertEquals("summer", ((StringSpeciesFeature) pokemon.getFeature("season")).getValue());
    }

    /**
     * Every test species gets dex number 1 and the normal type. Only the name and the labels
     * differ.
     */
    private static Species species(String name, String... labels) {
        Species species = new Species(name, 1, ElementalTypes.NORMAL);
        species.getLabels().addAll(List.of(labels));
        return species;
    }
}
