/*
 * Gives the recipe-viewer tests a fixed catalog. It is built by the server-side generator and fed
 * into the client cache as one fragment per kind. Generation 1 resets the client cache and
 * rebuilds the species and the spawn pool. Any later generation only regenerates from whatever the
 * registries hold at that moment. Callers pass increasing generations so that each call's
 * fragments replace the previous catalog.
 */
package net.brarilia.cobblemonqolsuite.compat.jei;

import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.evolution.variants.LevelUpEvolution;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;

import java.util.Map;

import kotlin.ranges.IntRange;

import net.brarilia.cobblemonqolsuite.compat.jei.client.JeiCatalogClientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;
import net.brarilia.cobblemonqolsuite.compat.jei.server.JeiCatalogGenerator;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/** The recipe-viewer tests' game: a catalog the server builds and the client receives. */
public final class VulpixCatalog {
    /** A line each category draws for this catalog's first recipe. */
    public static final Map<String, String> DRAWN_TEXT = Map.of("pokemon_drops", "1 drops", "pokemon_drop_sources", "x 1 - 2",
            "evolution_items", "2 conditions", "pokemon_spawns", "Rarity: common", "pokemon_moves", "Level-up moves",
            "pokemon_overview", "Weight: 10 kg");

    /**
     * Construction is blocked, so all use goes through the static members.
     */
    private VulpixCatalog() {
    }

    /**
     * Generation 1 starts over with Vulpix (a drop, a level-up evolution, a move, a desert spawn) and Ninetales;
     * each generation is the catalog the server builds then, as the client receives it.
     */
    public static void send(long generation) {
        // The global config is reset on every call, because the generator reads it.
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        // Only generation 1 rebuilds the world, so edits a test makes between calls show up in the
        // next generation.
        if (generation == 1L) {
            JeiCatalogClientCache.reset();
            PokemonSpecies.clear();
            Species vulpix = PokemonSpecies.register(new Species("Vulpix", 37, ElementalTypes.FIRE));
            PokemonSpecies.register(new Species("Ninetales", 38, ElementalTypes.FIRE));
            vulpix.getStandardForm().getDrops().getEntries().add(
                    new ItemDropEntry(class_2960.method_60655("minecraft", "string"), 1, new IntRange(1, 2), 25F));
            LevelUpEvolution evolution = new LevelUpEvolution(PokemonProperties.Companion.parse("ninetales"));
            // The requirement's range runs from 30 up to Integer.MAX_VALUE, so there is no upper
            // bound in practice.
            evolution.getRequirements().add(new LevelRequirement(30, Integer.MAX_VALUE));
            vulpix.getStandardForm().getEvolutions().add(evolution);
            // A level-1 move gives the moves page a level-up section to draw.
            vulpix.getStandardForm().getMoves().addLevelUpMove(1, new MoveTemplate("ember", ElementalTypes.FIRE, 40));
            // Clearing the shared world pool first means the desert spawn is the only spawn
            // detail.
            CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails().clear();
            PokemonSpawnDetail spawn = new PokemonSpawnDetail("vulpix-desert", new SpawnBucket("common"),
                    new SpawnablePositionType("grounded"), PokemonProperties.Companion.parse("vulpix"), new IntRange(10, 20));
            spawn.getValidBiomes().add(class_2960.method_60655("minecraft", "desert"));
            CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails().add(spawn);
        }
        // Each call generates from a fresh server, so the catalog depends only on the registries
        // and config.
        JeiCatalogData catalog = JeiCatalogGenerator.generate(new MinecraftServer());
        // Each kind goes as fragment 0 of a total of 1, with only its own list set and the other
        // two null.
        JeiCatalogClientCache.handleFragment(new JeiCatalogFragmentPayload(JeiCatalogData.Kind.POKEMON_DROPS, generation, 0, 1,
                catalog.drops, null, null));
        JeiCatalogClientCache.handleFragment(new JeiCatalogFragmentPayload(JeiCatalogData.Kind.EVOLUTION_ITEMS, generation, 0, 1,
                null, catalog.evolutions, null));
        // Spawns go last; per the client cache test, the catalog completes only once all three
        // kinds of the newest generation have arrived.
        JeiCatalogClientCache.handleFragment(new JeiCatalogFragmentPayload(JeiCatalogData.Kind.POKEMON_SPAWNS, generation, 0, 1,
                null, null, catalog.spawns));
    }
}
