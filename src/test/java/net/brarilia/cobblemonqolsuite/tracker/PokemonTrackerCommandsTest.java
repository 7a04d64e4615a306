/*
 * Tests the tracker chat commands as run through the server dispatcher. It covers players reading
 * their own totals, session, per-species streaks and top lists, and operators editing statistics
 * and streaks under the admin branch. Before each test, the config is loaded from a temporary
 * directory, the species registry is cleared so it holds only Bidoof, the commands are registered,
 * and Oak is made an operator while Gary is not. The run helper returns only the chat lines that
 * one command produced for its sender.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.List;

import net.brarilia.cobblemonqolsuite.command.CobblemonQoLCommands;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokemonTrackerCommandsTest {
    @TempDir
    Path dir;

    private final MinecraftServer server = new MinecraftServer();
    private class_3222 oak;
    private class_3222 gary;

    @BeforeEach
    void setUp() {
        CobblemonQoLConfig.load(dir);
        // Clearing leaves Bidoof as the only known species, so any other name, such as missingno,
        // is reported as unknown.
        PokemonSpecies.clear();
        PokemonSpecies.register(new Species("Bidoof", 399, ElementalTypes.NORMAL));
        CobblemonQoLCommands.registerCommands(server.method_3734().method_9235(), null, class_2170.class_5364.field_25419);
        oak = server.joinPlayer("Oak");
        server.method_3760().method_14582(oak.method_7334());
        gary = server.joinPlayer("Gary");
    }

    @Test
    void playersSeeTheirOwnTotalsSessionAndSpecies() {
        // Admin changes to Gary's lifetime counters do not appear in his session view, which still
        // reads Captures: 0.
        run(oak, "cqs tracker admin add Gary pokemon.captured.total 3");
        // Setting a capture streak of 4 also records it as the best capture streak, both overall
        // and for Bidoof.
        run(oak, "cqs tracker admin streak set Gary capture bidoof 4");

        List<String> self = run(gary, "cqs tracker");
        assertEquals("--- Tracker of Gary ---", self.get(0));
        assertTrue(self.contains("  | Captures: 3"));
        assertTrue(self.contains("  | Current streak: capture Bidoof x4"));
        assertTrue(self.contains("  | Best capture streak: Bidoof x4"));
        assertTrue(run(gary, "cqs tracker session").contains("  | Captures: 0"));
        assertTrue(run(gary, "cqs tracker species bidoof").contains("  | Best capture streak: 4"));
        List<String> unknown = run(gary, "cqs tracker species missingno");
        assertTrue(unknown.getFirst().contains("Unknown species: missingno"), unknown.toString());
    }

    @Test
    void topListsPlayersByValue() {
        // With no values set, the list shows a single "Nobody yet" line. Once values exist,
        // players are ranked highest first.
        assertEquals(List.of("--- Top KOs ---", "  | Nobody yet"), run(gary, "cqs tracker top ko"));
        run(oak, "cqs tracker admin set Gary pokemon.ko.total 5");
        run(oak, "cqs tracker admin set Oak pokemon.ko.total 9");

        assertEquals(List.of("--- Top KOs ---", "  | 1. Oak: 9", "  | 2. Gary: 5"), run(gary, "cqs tracker top ko"));
    }

    @Test
    void operatorsEditStatsAndStreaks() {
        assertEquals(List.of("Set pokemon.ko.bidoof of Gary to 4"), run(oak, "cqs tracker admin set Gary pokemon.ko.bidoof 4"));
        assertEquals(List.of("Added to pokemon.ko.bidoof of Gary: now 6"), run(oak, "cqs tracker admin add Gary pokemon.ko.bidoof 2"));
        // Removing 10 from 6 stops at 0 rather than going negative.
        assertEquals(List.of("Removed from pokemon.ko.bidoof of Gary: now 0"), run(oak, "cqs tracker admin remove Gary pokemon.ko.bidoof 10"));
        // Statistic keys are matched without regard to case, so the mixed-case key reads the same
        // stored 0.
        assertEquals(List.of("pokemon.ko.bidoof of Gary: 0"), run(oak, "cqs tracker admin get Gary Pokemon.KO.Bidoof"));
        // A key with an empty segment, or with only one segment, is rejected as invalid.
        assertTrue(run(oak, "cqs tracker admin get Gary pokemon..total").getFirst().contains("Invalid statistic key: pokemon..total"));
        assertTrue(run(oak, "cqs tracker admin get Gary total").getFirst().contains("Invalid statistic key: total"));
        assertEquals(List.of("Cleared the streak of Gary"), run(oak, "cqs tracker admin streak clear Gary"));
    }

    @Test
    void adminBranchIsRefusedToNonOperators() {
        // The admin branch is not available to a non-operator, so the dispatcher reports an
        // incorrect argument and the statistic stays 0.
        List<String> refused = run(gary, "cqs tracker admin set Gary pokemon.ko.total 4");

        assertTrue(refused.getFirst().contains("Incorrect argument for command"), refused.toString());
        assertEquals(0, PokemonTrackerService.getOrCreateProfile(server, gary.method_5667()).get(StatisticKey.of("pokemon", "ko", "total")));
    }

    private List<String> run(class_3222 player, String command) {
        // Counts the existing messages first so that only this command's output is returned.
        int before = player.getChatMessages().size();
        server.method_3734().method_44252(player.method_5671(), command);
        return player.getChatMessages().subList(before, player.getChatMessages().size()).stream().map(class_2561::getString).toList();
    }
}
