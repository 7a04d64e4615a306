/*
 * Turns one Pokémon's collected drops into page recipes for the viewer. Equal drops are merged,
 * and the rest are sorted by DROP_ORDER and cut into pages of DROPS_PER_PAGE. Each page records
 * its index, the page count and the total number of distinct drops.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;

final class JeiDropPagination {
    /**
     * Orders by item namespace, path, min and max quantity, then chance, so pages come out the
     * same whatever order the drops were collected in.
     */
    private static final Comparator<JeiCatalogData.DropStack> DROP_ORDER = Comparator
        .comparing((JeiCatalogData.DropStack drop) -> drop.itemId().method_12836())
        .thenComparing(drop -> drop.itemId().method_12832())
        .thenComparingInt(JeiCatalogData.DropStack::minQuantity)
        .thenComparingInt(JeiCatalogData.DropStack::maxQuantity)
        .thenComparingDouble(JeiCatalogData.DropStack::chance);

    private JeiDropPagination() {
    }

    static List<JeiCatalogData.PokemonDropsRecipe> paginate(JeiCatalogData.PokemonRef pokemon, List<JeiCatalogData.DropStack> collectedDrops) {
        // The LinkedHashSet drops equal entries before sorting.
        List<JeiCatalogData.DropStack> drops = new ArrayList<>(new LinkedHashSet<>(collectedDrops));
        drops.sort(DROP_ORDER);
        // No drops means no pages at all.
        if (drops.isEmpty()) {
            return List.of();
        }

        int pageSize = JeiCatalogData.DROPS_PER_PAGE;
        // Ceiling division; with a page size of 4, ten drops give 3 pages holding 4, 4 and 2.
        int pageCount = (drops.size() + pageSize - 1) / pageSize;
        List<JeiCatalogData.PokemonDropsRecipe> pages = new ArrayList<>(pageCount);
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            int from = pageIndex * pageSize;
            int to = Math.min(drops.size(), from + pageSize);
            pages.add(new JeiCatalogData.PokemonDropsRecipe(pokemon, drops.subList(from, to), pageIndex, pageCount, drops.size()));
        }
        // The returned list cannot be modified.
        return List.copyOf(pages);
    }
}
