/*
 * JEI recipe category that shows one item and a page of the Pokémon that drop it. setRecipe makes
 * the item a visible output and also an invisible input, and adds every listed Pokémon as an
 * invisible input, so JEI finds the page from either side. draw paints a header with the source
 * count and page number, then one row per source at SOURCES_Y + index * ROW_HEIGHT. getTooltip
 * reuses that row geometry for its hover areas. getRegistryName derives an id from the recipe's
 * stableKey.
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
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class PokemonDropSourcesCategory implements IRecipeCategory<JeiCatalogData.DropSourceRecipe> {
    private static final int WIDTH = 188;
    private static final int HEIGHT = 164;
    private static final int ITEM_SLOT_X = 84;
    private static final int ITEM_SLOT_Y = 8;
    private static final int SOURCES_Y = 48;
    /**
     * Row i starts at 48 + 27i. Four rows end at 156, inside HEIGHT 164, while a fifth would end
     * at 183, past the bottom edge.
     */
    private static final int ROW_HEIGHT = 27;
    private static final int MODEL_X = 12;
    /**
     * The model hover box in getTooltip spans x 8 to 42 (MODEL_SIZE + 6 wide), ending just before
     * TEXT_X.
     */
    private static final int MODEL_SIZE = 28;
    private static final int TEXT_X = 44;
    /**
     * The name column runs from 44 to 120, leaving a gap before DETAILS_X. The details column runs
     * from 124 to 180, which is WIDTH - 8.
     */
    private static final int NAME_WIDTH = 76;
    private static final int DETAILS_X = 124;
    private static final int DETAILS_WIDTH = 56;

    private final IDrawable icon;

    public PokemonDropSourcesCategory(IGuiHelper gui) {
        // If the item lookup yields an empty stack, the constructor uses a fixed built-in item as
        // the icon instead.
        class_1799 iconStack = JeiRecipeUi.stack(class_2960.method_60655("minecraft", "string"));
        this.icon = gui.createDrawableIngredient(
                VanillaTypes.ITEM_STACK,
                iconStack.method_7960() ? new class_1799(class_1802.field_8407) : iconStack);
    }

    @Override
    public RecipeType<JeiCatalogData.DropSourceRecipe> getRecipeType() {
        return CobblemonQoLJeiPlugin.POKEMON_DROP_SOURCES;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("text.cobblemon_qol_suite.jei.pokemon_drop_sources.title");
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
    public void setRecipe(IRecipeLayoutBuilder builder, JeiCatalogData.DropSourceRecipe recipe, IFocusGroup focuses) {
        class_1799 item = JeiRecipeUi.stack(recipe.itemId());
        // If the lookup yields an empty stack, the page gets no item slot and cannot be found by
        // focusing on the item.
        if (!item.method_7960()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, ITEM_SLOT_X, ITEM_SLOT_Y)
                    .addIngredient(VanillaTypes.ITEM_STACK, item);
            // The same item is also registered as a hidden input, so the page appears both where
            // the item is produced and where it is used.
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                    .addIngredient(VanillaTypes.ITEM_STACK, item);
        }

        // Registering each source Pokémon lets a focus on any of them bring up this page.
        for (JeiCatalogData.DropSource source : recipe.sources()) {
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                    .addIngredient(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredient.from(source.pokemon()));
        }
    }

    @Override
    public void draw(JeiCatalogData.DropSourceRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 guiGraphics, double mouseX, double mouseY) {
        class_327 font = class_310.method_1551().field_1772;
        guiGraphics.method_25294(2, 2, WIDTH - 2, HEIGHT - 2, 0x0D000000);
        guiGraphics.method_25294(8, 38, WIDTH - 8, 39, 0x223B4252);
        // firstThatFits shows the full count label if it fits in 116 px and the short form
        // otherwise. The page label at x 128 gets 54 px, ending at 182.
        guiGraphics.method_51439(font, firstThatFits(font, 116,
                class_2561.method_43469("text.cobblemon_qol_suite.jei.drop_sources_count", recipe.totalSourceCount()),
                class_2561.method_43469("text.cobblemon_qol_suite.jei.drop_sources_count_short", recipe.totalSourceCount())), 8, 29, 0xFEFEFE, false);
        guiGraphics.method_51439(font, firstThatFits(font, 54,
                class_2561.method_43469("text.cobblemon_qol_suite.jei.page", recipe.pageIndex() + 1, recipe.pageCount()),
                class_2561.method_43469("text.cobblemon_qol_suite.jei.page_short", recipe.pageIndex() + 1, recipe.pageCount())), 128, 29, 0xFEFEFE, false);

        for (int index = 0; index < recipe.sources().size(); index++) {
            drawSource(guiGraphics, font, recipe.sources().get(index), SOURCES_Y + index * ROW_HEIGHT);
        }
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, JeiCatalogData.DropSourceRecipe recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
        // Checks run row by row and stop at the first hit. A row's name column has no tooltip of
        // its own.
        for (int index = 0; index < recipe.sources().size(); index++) {
            int y = SOURCES_Y + index * ROW_HEIGHT;
            if (JeiRecipeUi.isInside(mouseX, mouseY, 8, y, MODEL_SIZE + 6, ROW_HEIGHT)) {
                JeiRecipeUi.addPokemonTooltip(tooltip, recipe.sources().get(index).pokemon());
                return;
            }
            if (JeiRecipeUi.isInside(mouseX, mouseY, DETAILS_X, y, DETAILS_WIDTH, ROW_HEIGHT)) {
                tooltip.add(JeiRecipeUi.quantity(recipe.sources().get(index).drop()));
                tooltip.add(JeiRecipeUi.chance(recipe.sources().get(index).drop()));
                return;
            }
        }
    }

    @Override
    public class_2960 getRegistryName(JeiCatalogData.DropSourceRecipe recipe) {
        return class_2960.method_60655("cobblemon_qol_suite",
                "pokemon_drop_sources/" + sanitize(recipe.stableKey()));
    }

    private static void drawSource(class_332 graphics, class_327 font, JeiCatalogData.DropSource source, int y) {
        graphics.method_25294(8, y + ROW_HEIGHT - 1, WIDTH - 8, y + ROW_HEIGHT, 0x123B4252);
        JeiPokemonModelRenderer.drawPokemon(graphics, source.pokemon(), MODEL_X, y + 16, MODEL_SIZE, MODEL_SIZE,
                JeiPokemonModelRenderer.RenderContext.DROP_SOURCE, 25.0f);
        class_2561 form = JeiRecipeUi.formLine(source.pokemon());
        // Without a form line, the name is drawn at y + 9 so it sits mid-row. Otherwise the name
        // goes at y + 3 and the form at y + 14.
        int nameY = form.getString().isEmpty() ? y + 9 : y + 3;
        graphics.method_51439(font, fit(font, JeiRecipeUi.pokemonName(source.pokemon()), NAME_WIDTH),
                TEXT_X, nameY, 0xFEFEFE, false);
        if (!form.getString().isEmpty()) {
            graphics.method_51439(font, fit(font, form, NAME_WIDTH), TEXT_X, y + 14, 0xFEFEFE, false);
        }
        graphics.method_51439(font, fit(font, JeiRecipeUi.compactQuantity(source.drop()), DETAILS_WIDTH), DETAILS_X, y + 3, 0xFEFEFE, false);
        graphics.method_51439(font, fit(font, JeiRecipeUi.compactChance(source.drop()), DETAILS_WIDTH), DETAILS_X, y + 14, 0xFEFEFE, false);
    }

    private static class_2561 firstThatFits(class_327 font, int width, class_2561... candidates) {
        for (class_2561 candidate : candidates) {
            if (font.method_27525(candidate) <= width) {
                return candidate;
            }
        }
        // If no candidate fits, the last one is returned even though it is too wide, so callers
        // pass candidates from longest to shortest.
        return candidates[candidates.length - 1];
    }

    private static class_2561 fit(class_327 font, class_2561 component, int width) {
        if (font.method_27525(component) <= width) {
            return component;
        }
        // Reserves the width of "..." and clamps at zero, then cuts the plain string to the
        // remaining width. The result loses any styling the component had.
        int textWidth = Math.max(0, width - font.method_1727("..."));
        return class_2561.method_43470(font.method_27523(component.getString(), textWidth) + "...");
    }

    private static String sanitize(String key) {
        // Example: "cobblemon:Mr Mime|x" becomes "cobblemon/mr_mime/x". Upper case is lowered, ':'
        // and '|' become '/', and any other character outside a-z, 0-9, '_', '/', '.' and '-'
        // becomes '_'.
        return key.toLowerCase(Locale.ROOT).replace(':', '/').replace('|', '/').replaceAll("[^a-z0-9_/.-]", "_");
    }
}
