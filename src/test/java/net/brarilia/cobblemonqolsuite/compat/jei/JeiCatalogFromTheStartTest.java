/*
 * Exercises the catalog through a started game in which players join and the game ticks, not
 * through direct cache calls. Each test gets a new game, a registry that holds only Growlithe, and
 * the JEI plugin taken from the "jei_mod_plugin" entrypoint. Catalogs reach JEI only after a join
 * followed by a tick, and after a data-pack reload followed by another tick.
 */
package net.brarilia.cobblemonqolsuite.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import kotlin.ranges.IntRange;

import mezz.jei.api.IModPlugin;
import mezz.jei.library.JeiHost;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The recipe viewers' catalog as a player gets it from the start: joined, ticked, shown by the JEI entrypoint. */
class JeiCatalogFromTheStartTest {
    /**
     * Fields start in declaration order, so the game exists before species are registered and
     * before JEI loads.
     */
    private final StandInGame game = StartedGame.start();
    /**
     * registered clears the species registry first, so Growlithe is the only species in every
     * test.
     */
    private final Species growlithe = registered("Growlithe", 58);
    /**
     * The plugin instance comes from the entrypoint list, which shows that it is declared there.
     */
    private final JeiHost jei = JeiHost.load(FabricLoaderImpl.INSTANCE.getEntrypoints("jei_mod_plugin", IModPlugin.class).getFirst());

    @AfterEach
    void tearDown() {
        game.stop();
    }

    private static Species registered(String name, int number) {
        PokemonSpecies.clear();
        return PokemonSpecies.register(new Species(name, number, ElementalTypes.FIRE));
    }

    private static void drops(Species species, String item) {
        // The entry has quantity 1, a range of 1 to 2 and a chance of 50F; the item id is not
        // checked here.
        species.getStandardForm().getDrops().getEntries().add(new ItemDropEntry(class_2960.method_60654(item), 1, new IntRange(1, 2), 50F));
    }

    /**
     * Joining alone is not enough; the catalog reaches JEI on the following tick.
     */
    private void joinAndTick() {
        game.join("Ash");
        game.tick();
    }

    @Test
    void aDataPackReloadSendsTheRebuiltCatalogToPlayersOnline() {
        joinAndTick();
        // Growlithe has no drops yet, so the first catalog holds no drop pages.
        assertTrue(jei.recipes(CobblemonQoLJeiPlugin.POKEMON_DROPS).isEmpty());

        drops(growlithe, "minecraft:string");
        game.reloadDataPacks();
        // The reload rebuilds the catalog, and the tick after it delivers the new one to the
        // player who is already online.
        game.tick();

        assertEquals(1, jei.recipes(CobblemonQoLJeiPlugin.POKEMON_DROPS).size());
    }

    @Test
    void theOverviewShowsTheSpeciesValues() {
        // With a weight of 190, the overview shows "Weight: 19 kg".
        growlithe.setWeight(190);
        joinAndTick();

        class_332 graphics = new class_332();
        jei.layout(CobblemonQoLJeiPlugin.POKEMON_OVERVIEW, jei.recipes(CobblemonQoLJeiPlugin.POKEMON_OVERVIEW).getFirst()).draw(graphics, 0, 0);

        assertTrue(graphics.texts().contains("Weight: 19 kg"), graphics.texts().toString());
    }

    @Test
    void aDropOfAnUnregisteredItemMakesNoPage() {
        drops(growlithe, "cobblemon:ghost_berry");
        joinAndTick();

        assertEquals(List.of(), jei.recipes(CobblemonQoLJeiPlugin.POKEMON_DROPS));
        // An unknown item id removes the page from both directions: no drops page and no
        // drop-sources page.
        assertEquals(List.of(), jei.recipes(CobblemonQoLJeiPlugin.POKEMON_DROP_SOURCES));
    }
}
