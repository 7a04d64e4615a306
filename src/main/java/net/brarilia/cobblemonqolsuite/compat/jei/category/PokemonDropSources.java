/*
 * Turns per-Pokémon drop lists into per-item lists of the Pokémon that drop each item, split into
 * pages. rebuild files every drop of every input recipe under its item id, walks the groups in
 * item-id string order and hands each one to paginate. paginate removes repeated sources, sorts
 * the rest with SOURCE_ORDER and slices them into pages of JeiCatalogData.DROP_SOURCES_PER_PAGE
 * entries. Each page records its index, the page count and the total source count for that item.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.category;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.minecraft.class_2960;

/** Groups Pokémon drops by item into paginated lists of Pokémon sources. */
public final class PokemonDropSources {
    /**
     * Total order for sources of one item: species id string, then form name, then aspects joined
     * with commas, then minimum quantity, maximum quantity and chance, so page contents come out
     * the same whatever the input order.
     */
    private static final Comparator<JeiCatalogData.DropSource> SOURCE_ORDER =
            Comparator.comparing((JeiCatalogData.DropSource source) -> source.pokemon().speciesId().toString())
                    .thenComparing(source -> source.pokemon().formName())
                    .thenComparing(source -> String.join(",", source.pokemon().aspects()))
                    .thenComparingInt(source -> source.drop().minQuantity())
                    .thenComparingInt(source -> source.drop().maxQuantity())
                    .thenComparingDouble(source -> source.drop().chance());

    private PokemonDropSources() {
    }

    public static List<JeiCatalogData.DropSourceRecipe> rebuild(List<JeiCatalogData.PokemonDropsRecipe> pokemonDrops) {
        // Each list keeps input order only until paginate sorts it; the map's own order is
        // replaced by the key sort below.
        Map<class_2960, List<JeiCatalogData.DropSource>> grouped = new LinkedHashMap<>();
        for (JeiCatalogData.PokemonDropsRecipe recipe : pokemonDrops) {
            for (JeiCatalogData.DropStack drop : recipe.drops()) {
                // A recipe listing the same item twice adds two sources; exact repeats are
                // collapsed later in paginate.
                grouped.computeIfAbsent(drop.itemId(), ignored -> new ArrayList<>())
                        .add(new JeiCatalogData.DropSource(recipe.pokemon(), drop));
            }
        }

        List<JeiCatalogData.DropSourceRecipe> recipes = new ArrayList<>();
        // Sorting on the id string fixes the item order, so the output does not depend on the
        // order of pokemonDrops.
        grouped.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(class_2960::toString)))
                .forEach(entry -> recipes.addAll(paginate(entry.getKey(), entry.getValue())));
        return List.copyOf(recipes);
    }

    private static List<JeiCatalogData.DropSourceRecipe> paginate(class_2960 itemId,
            List<JeiCatalogData.DropSource> collectedSources) {
        // The LinkedHashSet drops any source equal to an earlier one before sorting.
        List<JeiCatalogData.DropSource> sources = new ArrayList<>(new LinkedHashSet<>(collectedSources));
        sources.sort(SOURCE_ORDER);

        if (sources.isEmpty()) {
            return List.of();
        }

        int pageSize = JeiCatalogData.DROP_SOURCES_PER_PAGE;
        // Ceiling division: with a page size of 5 and 12 sources, (12 + 4) / 5 = 3 pages. A page
        // size of zero would divide by zero.
        int pageCount = (sources.size() + pageSize - 1) / pageSize;
        List<JeiCatalogData.DropSourceRecipe> pages = new ArrayList<>(pageCount);
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            int from = pageIndex * pageSize;
            // The last page may be short: in that example the third page takes indices 10 to 12.
            int to = Math.min(sources.size(), from + pageSize);
            // Each page holds a subList view of sources; the list is local and unchanged
            // afterwards, so the views stay valid.
            pages.add(new JeiCatalogData.DropSourceRecipe(itemId, sources.subList(from, to), pageIndex, pageCount,
                    sources.size()));
        }
        return pages;
    }
}
