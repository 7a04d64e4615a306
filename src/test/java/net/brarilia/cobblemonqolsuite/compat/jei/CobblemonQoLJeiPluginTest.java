/*
 * Loads the JEI plugin into JeiHost on top of the catalog that VulpixCatalog builds. It checks the
 * category order, the Pokémon ingredient count, and that each category's first recipe draws its
 * expected line. It also checks that a catalog arriving later replaces the recipes JEI already
 * holds.
 */
package net.brarilia.cobblemonqolsuite.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.JeiHost;

import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientType;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class CobblemonQoLJeiPluginTest {
    @Test
    void registersThePokemonAndSixCategoriesWhoseRecipesDraw() {
        // Generation 1 registers Vulpix and Ninetales and delivers their catalog before JEI loads.
        VulpixCatalog.send(1L);

        JeiHost host = JeiHost.load(new CobblemonQoLJeiPlugin());

        // JEI's order puts pokemon_overview last, unlike the order the EMI test expects.
        assertEquals(List.of("pokemon_drops", "pokemon_drop_sources", "evolution_items", "pokemon_spawns", "pokemon_moves",
                "pokemon_overview"), host.categories.keySet().stream().map(type -> type.getUid().method_12832()).toList());
        // There is one ingredient per registered species: Vulpix and Ninetales.
        assertEquals(2, host.ingredients.get(JeiPokemonIngredientType.INSTANCE).all().size());
        Map<String, List<String>> drawn = new LinkedHashMap<>();
        for (RecipeType<?> type : host.categories.keySet()) {
            drawn.put(type.getUid().method_12832(), drawFirst(host, type));
        }
        VulpixCatalog.DRAWN_TEXT.forEach((category, text) ->
                assertTrue(drawn.get(category).contains(text), category + " drew " + drawn.get(category)));
        // The evolution page draws the target's model, so the Ninetales species must render
        // somewhere.
        assertTrue(PokemonGuiUtilsKt.drawn().stream().anyMatch(model -> model.startsWith("cobblemon:ninetales")));
    }

    @Test
    void aCatalogArrivingAfterJeiStartedReplacesTheEarlierRecipes() {
        VulpixCatalog.send(1L);
        JeiHost host = JeiHost.load(new CobblemonQoLJeiPlugin());
        // Clearing the drops in the registry after load means only a regenerated catalog can lose
        // the drops page.
        PokemonSpecies.getByName("vulpix").getStandardForm().getDrops().getEntries().clear();

        // send(2) skips setup and regenerates from the species as they are now.
        VulpixCatalog.send(2L);

        assertTrue(host.recipes(CobblemonQoLJeiPlugin.POKEMON_DROPS).isEmpty());
        // The spawn page survives the replacement because the spawn pool was left intact.
        assertEquals(1, host.recipes(CobblemonQoLJeiPlugin.POKEMON_SPAWNS).size());
    }

    /**
     * Only the first recipe is drawn, since DRAWN_TEXT lists text for that recipe alone.
     */
    private static <T> List<String> drawFirst(JeiHost host, RecipeType<T> type) {
        class_332 graphics = new class_332();
        host.layout(type, host.recipes(type).getFirst()).draw(graphics, 0, 0);
        return graphics.texts();
    }
}
