/*
 * Checks that the server cache builds the catalog from the registered species, evolutions and
 * spawns when a player asks for it. It then sends the catalog to that player as fragments spread
 * over several server ticks. Payloads are caught through a sender that routes them by player. A
 * second player who requests the catalog and then leaves before the next tick receives nothing.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.minecraft.class_1792;
import net.minecraft.class_2073;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class JeiCatalogServerCacheTest {
    @Test
    void requestedCatalogIsBuiltFromSpeciesAndSentOverTheTicksUntilThePlayerLeaves() {
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        // Static caches, registries and the spawn pool are shared between tests, so all of them
        // are reset first.
        JeiCatalogServerCache.invalidate();
        PokemonSpecies.clear();
        CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails().clear();
        class_2960 fireStoneId = class_2960.method_60655("cobblemon", "fire_stone");
        // fireStone is returned by this call, and the evolution recipe later reports its id as
        // fireStoneId.
        class_1792 fireStone = class_2378.method_10230(class_7923.field_41178, fireStoneId, new class_1792());
        class_2960 string = class_2960.method_60655("minecraft", "string");
        Species vulpix = PokemonSpecies.register(new Species("Vulpix", 37, ElementalTypes.FIRE));
        PokemonSpecies.register(new Species("Ninetales", 38, ElementalTypes.FIRE));
        // 150 more species with a drop each fill seven drop fragments, so the nine fragments need two ticks.
        for (int i = 0; i < 150; i++) {
            // Numbers start at 1000 so these species stay apart from Vulpix's and Ninetales's
            // numbers.
            PokemonSpecies.register(new Species("Mon" + i, 1000 + i, ElementalTypes.NORMAL))
                    .getStandardForm().getDrops().getEntries().add(new ItemDropEntry(string, 1, null, 50F));
        }
        // The range 1 to 2 with chance 25F appears in the recipe as DropStack(string, 1, 2, 25F).
        vulpix.getStandardForm().getDrops().getEntries().add(new ItemDropEntry(string, 1, new IntRange(1, 2), 25F));
        ItemInteractionEvolution evolution = new ItemInteractionEvolution(
                PokemonProperties.Companion.parse("ninetales"), new class_2073(List.of(fireStone)));
        // The level requirement becomes the min_level condition line with the argument "16".
        evolution.getRequirements().add(new LevelRequirement(16, Integer.MAX_VALUE));
        vulpix.getStandardForm().getEvolutions().add(evolution);
        PokemonSpawnDetail spawn = new PokemonSpawnDetail("vulpix-desert", new SpawnBucket("common"),
                new SpawnablePositionType("grounded"), PokemonProperties.Companion.parse("vulpix"), new IntRange(10, 20));
        spawn.getValidBiomes().add(class_2960.method_60655("minecraft", "desert"));
        CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails().add(spawn);
        MinecraftServer server = new MinecraftServer();
        class_3222 ash = server.joinPlayer("Ash");
        class_3222 misty = server.joinPlayer("Misty");
        List<JeiCatalogFragmentPayload> toAsh = new ArrayList<>();
        List<JeiCatalogFragmentPayload> toMisty = new ArrayList<>();
        // Payloads are cast to JeiCatalogFragmentPayload, so the cache must send nothing else
        // while this sender is set.
        PcOrganizerNetworkBridge.setServerSender((player, payload) ->
                (player == ash ? toAsh : toMisty).add((JeiCatalogFragmentPayload) payload));

        JeiCatalogServerCache.request(ash);
        JeiCatalogServerCache.onServerTick(server);
        // The first tick sends 8 of the 9 fragments.
        int afterFirstTick = toAsh.size();
        JeiCatalogServerCache.request(misty);
        // misty is passed to method_14611 on the server's method_3760() before the next tick, and
        // misty receives nothing.
        server.method_3760().method_14611(misty);
        JeiCatalogServerCache.onServerTick(server);
        JeiCatalogServerCache.onServerTick(server);
        // The sender is static state, so it is cleared before the assertions so that a failure
        // cannot leave it routing into these lists.
        PcOrganizerNetworkBridge.setServerSender(null);

        assertEquals(8, afterFirstTick);
        assertEquals(9, toAsh.size());
        assertTrue(toMisty.isEmpty());
        List<JeiCatalogData.PokemonDropsRecipe> drops = toAsh.stream().flatMap(payload -> payload.drops.stream()).toList();
        // That is 150 filler drops plus Vulpix's one; Ninetales has no drops and so gets no
        // recipe.
        assertEquals(151, drops.size());
        assertTrue(drops.contains(new JeiCatalogData.PokemonDropsRecipe(
                new JeiCatalogData.PokemonRef(vulpix.getResourceIdentifier(), "Normal", List.of()),
                List.of(new JeiCatalogData.DropStack(string, 1, 2, 25F)))));
        // Fragments 0 to 6 hold drops, so the evolutions fragment is index 7 and the spawns
        // fragment is index 8.
        JeiCatalogData.EvolutionItemRecipe evolutionRecipe = toAsh.get(7).evolutions.getFirst();
        assertEquals("cobblemon:ninetales", evolutionRecipe.to().speciesId().toString());
        assertEquals(List.of(fireStoneId), evolutionRecipe.itemIds());
        // The item trigger line comes before the level condition.
        assertEquals(List.of(
                new JeiCatalogData.ConditionLine("text.cobblemon_qol_suite.jei.evolution.trigger.item", List.of()),
                new JeiCatalogData.ConditionLine("text.cobblemon_qol_suite.jei.condition.min_level", List.of("16"))),
                evolutionRecipe.conditions());
        JeiCatalogData.SpawnInfoRecipe spawnRecipe = toAsh.get(8).spawns.getFirst();
        // The biome id minecraft:desert is shown by its display name.
        assertEquals(List.of("Desert"), spawnRecipe.biomes());
        assertTrue(spawnRecipe.lines().contains(
                new JeiCatalogData.ConditionLine("text.cobblemon_qol_suite.jei.spawn.bucket", List.of("common"))));
        // The summary joins a position number, the detail name, the position type, the level range
        // and the bucket with " | ".
        assertEquals(List.of("1. vulpix-desert | grounded | Lv 10-20 | common"), spawnRecipe.spawnSummaries());
    }
}
