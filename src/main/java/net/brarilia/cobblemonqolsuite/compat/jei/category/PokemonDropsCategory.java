/*
 * JEI recipe category for one page of a single Pokémon's drops. setRecipe registers the Pokémon as
 * a hidden input and places each resolvable drop as an output slot in a six-column grid, each with
 * a tooltip callback for quantity and chance. draw paints the Pokémon model, its label, the drop
 * count, the page number and an outputs heading. getTooltip shows Pokémon details when the cursor
 * is over the model box. getRegistryName derives an id from the recipe's stableKey.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.category;

import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.brarilia.cobblemonqolsuite.compat.jei.CobblemonQoLJeiPlugin;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientType;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class PokemonDropsCategory implements IRecipeCategory<JeiCatalogData.PokemonDropsRecipe> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 172;
    /**
     * With 20 px spacing from x 28, the six columns start at 28, 48, 68, 88, 108 and 128.
     */
    private static final int DROP_COLUMNS = 6;
    private static final int MODEL_X = 6;
    /**
     * The negative y places the model box above the category's top edge. getTooltip uses the same
     * box, so its hover area spans y -17 to 49.
     */
    private static final int MODEL_Y = -17;
    private static final int MODEL_WIDTH = 66;
    private static final int MODEL_HEIGHT = 66;

    private final IDrawable icon;

    public PokemonDropsCategory(IGuiHelper gui) {
        class_1799 iconStack = JeiRecipeUi.stack(class_2960.method_60655("cobblemon", "poke_ball"));
        this.icon = gui.createDrawableIngredient(
                VanillaTypes.ITEM_STACK,
                iconStack.method_7960() ? new class_1799(class_1802.field_8407) : iconStack);
    }

    @Override
    public RecipeType<JeiCatalogData.PokemonDropsRecipe> getRecipeType() {
        return CobblemonQoLJeiPlugin.POKEMON_DROPS;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("text.cobblemon_qol_suite.jei.pokemon_drops.title");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, JeiCatalogData.PokemonDropsRecipe recipe, IFocusGroup focuses) {
        // The hidden Pokémon input lets a focus on that Pokémon bring up its drop pages.
        builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredient.from(recipe.pokemon()));

        // Slot position comes from the drop's list index: index 7 is column 7 % 6 = 1 and row 7 /
        // 6 = 1, giving (48, 108).
        int x = 28;
        int y = 88;
        for (int index = 0; index < recipe.drops().size(); index++) {
            JeiCatalogData.DropStack drop = recipe.drops().get(index);
            class_1799 stack = JeiRecipeUi.stack(drop.itemId());
            // A skipped drop still uses up its index, so its grid cell stays empty rather than the
            // later slots moving up.
            if (stack.method_7960()) {
                continue;
            }

            builder.addSlot(RecipeIngredientRole.OUTPUT, x + (index % DROP_COLUMNS) * 20, y + (index / DROP_COLUMNS) * 20)
                    .addIngredient(VanillaTypes.ITEM_STACK, stack)
                    .addRichTooltipCallback((slotView, tooltip) -> {
                        tooltip.add(JeiRecipeUi.quantity(drop));
                        tooltip.add(JeiRecipeUi.chance(drop));
                        if (drop.maxQuantity() > 1) {
                            tooltip.add(JeiRecipeUi.multipleDropHint(drop));
                        }
                    });
        }
    }

    @Override
    public void draw(JeiCatalogData.PokemonDropsRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 guiGraphics, double mouseX, double mouseY) {
        guiGraphics.method_25294(2, 2, WIDTH - 2, 70, 0x0D000000);
        guiGraphics.method_25294(4, 74, WIDTH - 4, 75, 0x223B4252);
        JeiPokemonModelRenderer.drawPokemon(guiGraphics, recipe.pokemon(), MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT,
                JeiPokemonModelRenderer.RenderContext.DROPS, 35.0f);
        JeiRecipeUi.drawPokemonLabel(guiGraphics, recipe.pokemon(), 76, 9, 94);
        guiGraphics.method_51439(class_310.method_1551().field_1772, class_2561.method_43469("text.cobblemon_qol_suite.jei.drop_count", recipe.totalDropCount()), 78, 39, 0xFEFEFE, false);
        // The page index starts at zero and is shown from one; page count and drop total come
        // straight from the recipe.
        guiGraphics.method_51439(class_310.method_1551().field_1772, class_2561.method_43469("text.cobblemon_qol_suite.jei.page", recipe.pageIndex() + 1, recipe.pageCount()), 78, 53, 0xFEFEFE, false);
        guiGraphics.method_51439(class_310.method_1551().field_1772, class_2561.method_43471("text.cobblemon_qol_suite.jei.outputs"), 8, 77, 0xFEFEFE, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, JeiCatalogData.PokemonDropsRecipe recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
        if (JeiRecipeUi.isInside(mouseX, mouseY, MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT)) {
            JeiRecipeUi.addPokemonTooltip(tooltip, recipe.pokemon());
        }
    }

    @Override
    public class_2960 getRegistryName(JeiCatalogData.PokemonDropsRecipe recipe) {
        return class_2960.method_60655("cobblemon_qol_suite", "pokemon_drops/" + sanitize(recipe.stableKey()));
    }

    private static String sanitize(String key) {
        // Unlike the drop-sources category, '|' is not mapped to '/' and so becomes '_': "a|B"
        // gives "a_b".
        return key.toLowerCase(Locale.ROOT).replace(':', '/').replaceAll("[^a-z0-9_/.-]", "_");
    }
}
