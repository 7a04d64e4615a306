/*
 * Checks how the client cache assembles catalog fragments that pass through the payload's stream
 * codec. Fragments carry a generation, an index and a total. Fragments from an older generation
 * never complete a catalog, and the pieces are put together in index order even when they arrive
 * out of order. A complete listener is registered after a reset and counts how many catalogs
 * finish.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;
import net.minecraft.class_2960;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class JeiCatalogClientCacheTest {
    @Test
    void fragmentsOfTheNewestGenerationAssembleIntoTheCatalog() {
        JeiCatalogClientCache.reset();
        List<JeiCatalogData> completed = new ArrayList<>();
        JeiCatalogClientCache.addCompleteListener(completed::add);

        // Generation 1 drops arrive complete, but generation 2 supersedes them below, so Vulpix
        // never shows up in the result.
        receive(drops(1L, 0, 1, "vulpix"));
        receive(drops(2L, 1, 2, "ninetales"));
        // Index 0 arrives after index 1, yet Growlithe comes first in the assembled list.
        receive(drops(2L, 0, 2, "growlithe"));
        receive(new JeiCatalogFragmentPayload(JeiCatalogData.Kind.EVOLUTION_ITEMS, 2L, 0, 1, null, List.of(), null));
        // A generation 1 spawns fragment cannot complete generation 2, which is why the completion
        // count is still 0 after it.
        receive(new JeiCatalogFragmentPayload(JeiCatalogData.Kind.POKEMON_SPAWNS, 1L, 0, 1, null, null, List.of()));
        int completedBeforeSpawns = completed.size();
        receive(new JeiCatalogFragmentPayload(JeiCatalogData.Kind.POKEMON_SPAWNS, 2L, 0, 1, null, null, List.of()));

        assertEquals(0, completedBeforeSpawns);
        assertEquals(1, completed.size());
        // Only generation 2 drops remain, ordered by fragment index.
        assertEquals(List.of("cobblemon:growlithe", "cobblemon:ninetales"),
                JeiCatalogClientCache.currentCatalog().drops.stream().map(recipe -> recipe.pokemon().speciesId().toString()).toList());
    }

    private static JeiCatalogFragmentPayload drops(long generation, int index, int total, String species) {
        // The form name is empty and there are no aspects; only the species id matters for the
        // assertion.
        JeiCatalogData.PokemonRef pokemon = new JeiCatalogData.PokemonRef(class_2960.method_60655("cobblemon", species), "", List.of());
        JeiCatalogData.DropStack drop = new JeiCatalogData.DropStack(class_2960.method_60655("minecraft", "string"), 1, 1, 50F);
        return new JeiCatalogFragmentPayload(JeiCatalogData.Kind.POKEMON_DROPS, generation, index, total,
                List.of(new JeiCatalogData.PokemonDropsRecipe(pokemon, List.of(drop))), null, null);
    }

    /** The payload crosses to the client through its stream codec, as the network carries it. */
    private static void receive(JeiCatalogFragmentPayload payload) {
        // Encoding and then decoding through one buffer also tests that the codec handles null
        // lists for the kinds that are absent.
        class_9129 buffer = new class_9129();
        JeiCatalogFragmentPayload.STREAM_CODEC.encode(buffer, payload);
        JeiCatalogClientCache.handleFragment(JeiCatalogFragmentPayload.STREAM_CODEC.decode(buffer));
    }
}
