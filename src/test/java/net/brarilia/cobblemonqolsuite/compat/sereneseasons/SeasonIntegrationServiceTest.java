/*
 * Checks the Serene Seasons integration through a started game and through requirement parsing. In
 * the first test, a loaded Deerling with a spring season feature is switched to summer after the
 * season cycle moves on, and the player gets an action-bar message. In the second test, a
 * "sereneseasons" requirement variant is read from JSON through Cobblemon's requirement adapter
 * once the bootstrap has run. That requirement is then checked against the world's season cycle,
 * and its seasons are formatted as a readable list.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.evolution.adapters.CobblemonRequirementAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import sereneseasons.season.SeasonSavedData;
import sereneseasons.season.SeasonTime;

class SeasonIntegrationServiceTest {
    @Test
    void seasonChangeRefreshesLoadedFormsThroughTheNativeResolverAndTellsPlayers() {
        StandInGame game = StartedGame.start();
        // The refresh is opt-in through config, and it has to be on for a loaded Pokémon's form to
        // change.
        CobblemonQoLConfig.seasonIntegration.refreshWildPokemonOnSeasonChange = true;
        class_3218 overworld = game.server().method_30002();
        class_3222 player = game.join("Ash");
        Pokemon pokemon = new Pokemon(new Species("Deerling", 585, ElementalTypes.NORMAL));
        pokemon.getFeatures().add(new StringSpeciesFeature("season", "spring"));
        overworld.method_8649(new PokemonEntity(overworld, pokemon));
        // The first 200 ticks let the entity settle under the starting season before the cycle
        // moves.
        game.tick(200);

        // With the cycle at three sub-season lengths, the feature below reads summer.
        SeasonSavedData.of(overworld).seasonCycleTicks = 3 * SeasonTime.SUB_SEASON_TICKS;
        game.tick(200);
        game.stop();

        // Cobblemon's TagSeasonResolver finds no season here; TagSeasonResolverMixin answers with Serene Seasons'.
        assertEquals("summer", ((StringSpeciesFeature) pokemon.getFeature("season")).getValue());
        // The season change also sends each player the message about the new season on the action
        // bar.
        assertEquals("Summer has arrived.", player.getActionBarMessages().getFirst().getString());
    }

    @Test
    void sereneSeasonsRequirementReadFromEvolutionDataChecksTheSeason() {
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        CobblemonQoLConfig.seasonIntegration = SeasonIntegrationConfig.createDefault();
        // The bootstrap must run before parsing, otherwise the adapter has nothing to map the
        // "sereneseasons" variant to.
        SeasonIntegrationBootstrap.init();
        Gson gson = new GsonBuilder().registerTypeAdapter(Requirement.class, CobblemonRequirementAdapter.INSTANCE).create();
        Requirement requirement = gson.fromJson("{\"variant\":\"sereneseasons\",\"sereneSeasons\":[\"winter\",\"late-autumn\"]}", Requirement.class);
        MinecraftServer server = new MinecraftServer();
        Pokemon pokemon = new Pokemon(new Species("Snover", 459, ElementalTypes.NORMAL));
        // The entity gives the requirement a world whose season it can read.
        pokemon.setEntity(new PokemonEntity(server.method_30002(), pokemon));

        // At the default cycle position, neither winter nor late autumn applies.
        assertFalse(requirement.check(pokemon));
        SeasonSavedData.of(server.method_30002()).seasonCycleTicks = 8 * SeasonTime.SUB_SEASON_TICKS;
        // At eight sub-season lengths into the cycle, one of the listed seasons applies, so the
        // check passes.
        assertTrue(requirement.check(pokemon));
        // The ids are read back from the requirement and formatted in their listed order, with
        // hyphens turned into spaces, title case and comma separators.
        assertEquals("Winter, Late Autumn", SereneSeasonsCompat.displaySeasonList(SeasonRequirementIntrospection.read(requirement).orElseThrow()));
    }
}
