/*
 * A JEI recipe category that shows one page of a PokemonMovesRecipe. setRecipe puts the recipe's
 * pokemon ingredient in a visible input slot and an invisible output. draw paints the learn-method
 * label, the page line, a header row and one row per move. getRegistryName turns the recipe's
 * stable key into a resource path. The column x constants are shared by the header row and the
 * move rows so the two line up.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.moves;

import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.brarilia.cobblemonqolsuite.compat.jei.CobblemonQoLJeiPlugin;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientType;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class PokemonMovesCategory implements IRecipeCategory<PokemonMovesRecipe> {
    private static final int WIDTH = 188;
    private static final int HEIGHT = 154;
    private static final int LEVEL_X = 8;
    private static final int MOVE_X = 28;
    private static final int TYPE_X = 112;
    private static final int POWER_RIGHT = 180;
    private final IDrawable icon;

    public PokemonMovesCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, new class_1799(class_1802.field_8598));
    }

    @Override public RecipeType<PokemonMovesRecipe> getRecipeType() { return CobblemonQoLJeiPlugin.POKEMON_MOVES; }
    @Override public class_2561 getTitle() { return class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.title"); }
    @Override public int getWidth() { return WIDTH; }
    @Override public int getHeight() { return HEIGHT; }
    @Override public IDrawable getIcon() { return this.icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PokemonMovesRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, LEVEL_X, 8)
            .addIngredient(JeiPokemonIngredientType.INSTANCE, recipe.pokemon());
        builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT).addIngredient(JeiPokemonIngredientType.INSTANCE, recipe.pokemon());
    }

    @Override
    public void draw(PokemonMovesRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 graphics, double mouseX, double mouseY) {
        class_327 font = class_310.method_1551().field_1772;
        graphics.method_25294(2, 2, WIDTH - 2, HEIGHT - 2, 0x0D000000);
        graphics.method_51439(font, fit(font, class_2561.method_43471(methodKey(recipe.method())), 126), 32, 8, 0xFEFEFE, false);
        // pageIndex is zero-based, so the index is shown plus one: index 0 of 3 reads as page 1 of
        // 3.
        graphics.method_51439(font, class_2561.method_43469("text.cobblemon_qol_suite.jei.page", recipe.pageIndex() + 1, recipe.pageCount()), 32, 20, 0xFEFEFE, false);
        graphics.method_25294(8, 34, 180, 35, 0x223B4252);
        drawColumns(graphics, font);
        // Move rows start at y=52, below the header row at 39, and step 12 each; nothing here caps
        // the row count, so a ninth row would start at 148, close to HEIGHT 154.
        int y = 52;
        for (PokemonMovesRecipe.MoveEntry move : recipe.moves()) {
            // Only level-up pages have a level to show; TM and egg pages put a dash in the level
            // column.
            String prefix = recipe.method() == PokemonMovesRecipe.Method.LEVEL_UP ? Integer.toString(move.level()) : "-";
            graphics.method_51433(font, prefix, LEVEL_X, y, 0xFEFEFE, false);
            // Names are clipped to MOVE_X + 52 = 80 and types to 42, and a power of zero or less
            // prints as a dash.
            graphics.method_51439(font, fit(font, class_2561.method_43470(move.name()), MOVE_X + 52), MOVE_X, y, 0xFEFEFE, false);
            graphics.method_51439(font, fit(font, class_2561.method_43470(move.type()), 42), TYPE_X, y, 0xFEFEFE, false);
            drawRightAligned(graphics, font, class_2561.method_43470(move.power() <= 0 ? "-" : Integer.toString(move.power())), POWER_RIGHT, y);
            y += 12;
        }
    }

    private static void drawColumns(class_332 graphics, class_327 font) {
        graphics.method_51439(font, class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.level"), LEVEL_X, 39, 0xFEFEFE, false);
        graphics.method_51439(font, class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.move"), MOVE_X, 39, 0xFEFEFE, false);
        graphics.method_51439(font, class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.type"), TYPE_X, 39, 0xFEFEFE, false);
        drawRightAligned(graphics, font, class_2561.method_43471("text.cobblemon_qol_suite.jei.moves.column.power"), POWER_RIGHT, 39);
    }

    private static void drawRightAligned(class_332 graphics, class_327 font, class_2561 text, int right, int y) {
        // Subtracting the method_27525 result from right ends the text at right, so power values
        // and the power header share the edge at x=180.
        graphics.method_51439(font, text, right - font.method_27525(text), y, 0xFEFEFE, false);
    }

    @Override
    public class_2960 getRegistryName(PokemonMovesRecipe recipe) {
        // Locale.ROOT keeps lowercasing the same on every system locale. Colons then become
        // slashes, and any other character outside a-z, 0-9, _, /, . and - becomes _, so
        // "Cobblemon:Pika Chu#2" gives pokemon_moves/cobblemon/pika_chu_2.
        return class_2960.method_60655("cobblemon_qol_suite", "pokemon_moves/" + recipe.stableKey()
            .toLowerCase(Locale.ROOT).replace(':', '/').replaceAll("[^a-z0-9_/.-]", "_"));
    }

    private static String methodKey(PokemonMovesRecipe.Method method) {
        // The switch expression must cover every Method constant, so a new constant fails to
        // compile until it gets a key here.
        return switch (method) { case LEVEL_UP -> "text.cobblemon_qol_suite.jei.moves.level"; case TM -> "text.cobblemon_qol_suite.jei.moves.tm"; case EGG -> "text.cobblemon_qol_suite.jei.moves.egg"; };
    }

    private static class_2561 fit(class_327 font, class_2561 component, int width) {
        if (font.method_27525(component) <= width) return component;
        // An over-wide component is cut to width minus the width of "..." (never below zero), and
        // "..." is appended; only its plain getString text is kept.
        return class_2561.method_43470(font.method_27523(component.getString(), Math.max(0, width - font.method_1727("..."))) + "...");
    }
}
