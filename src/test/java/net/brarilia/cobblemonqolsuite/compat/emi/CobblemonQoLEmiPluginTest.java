/*
 * Checks that the EMI plugin rebuilds its recipes when a newer catalog reaches the client after
 * EMI has already started. It records the recipe count at start, sends generation 2, and expects
 * one more reload. It then renders the first recipe of each category and looks for the line that
 * VulpixCatalog expects that category to draw.
 */
package net.brarilia.cobblemonqolsuite.compat.emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.runtime.EmiRecipeDisplay;
import dev.emi.emi.runtime.EmiReloadManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.compat.jei.VulpixCatalog;
import net.brarilia.cobblemonqolsuite.compat.jei.client.JeiCatalogClientCache;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class CobblemonQoLEmiPluginTest {
    @Test
    void theCatalogArrivingAfterEmiStartedReloadsItWithTheSixCategoriesRecipes() {
        VulpixCatalog.send(1L);
        // This runs after send(1), so the species from generation 1 stay registered while EMI
        // starts from a fresh client cache.
        JeiCatalogClientCache.reset();
        EmiReloadManager.start(List.of(new CobblemonQoLEmiPlugin()));
        // The nine recipes counted here are the baseline that is asserted after the reload.
        int startRecipes = EmiReloadManager.RECIPES.size();

        // Completing generation 2 is what triggers the second reload that the next assertion
        // counts.
        VulpixCatalog.send(2L);

        assertEquals(2, EmiReloadManager.reloadCount());
        assertEquals(List.of("pokemon_drops", "pokemon_drop_sources", "evolution_items", "pokemon_overview", "pokemon_spawns",
                "pokemon_moves"), EmiReloadManager.CATEGORIES.stream().map(category -> category.getId().method_12832()).toList());
        Map<String, List<String>> drawn = new LinkedHashMap<>();
        for (EmiRecipe recipe : EmiReloadManager.RECIPES) {
            class_332 graphics = new class_332();
            new EmiRecipeDisplay(recipe).render(graphics, 0, 0, 0F);
            // putIfAbsent keeps only the text of each category's first recipe, which is the recipe
            // DRAWN_TEXT describes.
            drawn.putIfAbsent(recipe.getCategory().getId().method_12832(), graphics.texts());
        }
        assertEquals(9, startRecipes);
        VulpixCatalog.DRAWN_TEXT.forEach((category, text) ->
                assertTrue(drawn.get(category).contains(text), category + " drew " + drawn.get(category)));
    }
}
