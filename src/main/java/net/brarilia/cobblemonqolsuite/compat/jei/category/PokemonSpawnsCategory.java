/*
 * Defines a JEI recipe category that shows one spawn entry of a Pokemon per recipe: a model at the
 * top, a name with an optional form line, a spawn page counter, a clipped block of condition lines
 * and a pageable biome list. setRecipe registers the Pokemon as both a hidden input and a hidden
 * output, so lookups from either side land here. Fixed rows are drawn in draw, while the biome
 * arrows, page counter and list come from a per-recipe BiomePagesWidget that keeps its own page
 * index. Tooltips are chosen by which area the mouse is in, and text is shortened to TEXT_WIDTH
 * with fit and wrap.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.category;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.inputs.IJeiGuiEventListener;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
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
import net.minecraft.class_8029;
import net.minecraft.class_8030;

public final class PokemonSpawnsCategory implements IRecipeCategory<JeiCatalogData.SpawnInfoRecipe> {
    /**
     * Layout coordinates in pixels relative to the category's top-left, with rows declared top to
     * bottom; MODEL_Y is negative, so the model box runs from -37 to 33 and starts above the top
     * edge.
     */
    private static final int WIDTH = 188;
    private static final int HEIGHT = 238;
    private static final int MODEL_X = 51;
    private static final int MODEL_Y = -37;
    private static final int MODEL_WIDTH = 86;
    private static final int MODEL_HEIGHT = 70;
    /**
     * LABEL_Y is used only when a form line exists: the name moves up there and the form takes
     * STANDARD_LABEL_Y.
     */
    private static final int LABEL_Y = 57;
    private static final int STANDARD_LABEL_Y = 68;
    private static final int SPAWN_PAGE_Y = 79;
    private static final int BIOME_PAGE_Y = 90;
    private static final int DIVIDER_Y = 101;
    /**
     * Condition rows start at INFO_Y and stop once y passes INFO_BOTTOM_Y; with 10-pixel rows they
     * land at 107, 117 and so on up to 157, so at most six lines are drawn.
     */
    private static final int INFO_Y = 107;
    private static final int INFO_BOTTOM_Y = 162;
    private static final int BIOME_DIVIDER_Y = 166;
    private static final int BIOME_TITLE_Y = 172;
    private static final int BIOME_LIST_Y = 184;
    private static final int TEXT_X = 8;
    /**
     * 188 - 2 * 8 = 172, the span between the left and right text margins.
     */
    private static final int TEXT_WIDTH = WIDTH - TEXT_X * 2;

    private final IDrawable icon;

    public PokemonSpawnsCategory(IGuiHelper guiHelper) {
        // When method_7960 reports true for the looked-up stack, a stack of class_1802.field_8251
        // is used for the icon instead.
        class_1799 iconStack = JeiRecipeUi.stack(class_2960.method_60655("cobblemon", "poke_ball"));
        icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, iconStack.method_7960() ? new class_1799(class_1802.field_8251) : iconStack);
    }

    @Override
    public RecipeType<JeiCatalogData.SpawnInfoRecipe> getRecipeType() {
        return CobblemonQoLJeiPlugin.POKEMON_SPAWNS;
    }

    @Override
    public net.minecraft.class_2561 getTitle() {
        return net.minecraft.class_2561.method_43471("text.cobblemon_qol_suite.jei.pokemon_spawns.title");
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
    public void setRecipe(IRecipeLayoutBuilder builder, JeiCatalogData.SpawnInfoRecipe recipe, IFocusGroup focuses) {
        // The same Pokemon goes in as an invisible input and an invisible output, so JEI can reach
        // this recipe from either focus without drawing any slots.
        builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredient.from(recipe.pokemon()));
        builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredient.from(recipe.pokemon()));
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, JeiCatalogData.SpawnInfoRecipe recipe, IFocusGroup focuses) {
        // A new widget is made per recipe layout, so each shown recipe keeps its own biome page;
        // adding it as both widget and event listener lets it draw and also receive clicks.
        BiomePagesWidget widget = new BiomePagesWidget(recipe);
        builder.addWidget(widget);
        builder.addGuiEventListener(widget);
    }

    @Override
    public void draw(JeiCatalogData.SpawnInfoRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 guiGraphics, double mouseX, double mouseY) {
        // Both calls use the category's own coordinates: the first spans the area inset 2 pixels
        // on each side with a low-alpha color, the second a 1-pixel band at DIVIDER_Y.
        guiGraphics.method_25294(2, 2, WIDTH - 2, HEIGHT - 2, 0x0D000000);
        guiGraphics.method_25294(TEXT_X, DIVIDER_Y, WIDTH - TEXT_X, DIVIDER_Y + 1, 0x223B4252);
        class_327 font = class_310.method_1551().field_1772;
        JeiPokemonModelRenderer.drawPokemon(
                guiGraphics,
                recipe.pokemon(),
                MODEL_X,
                MODEL_Y,
                MODEL_WIDTH,
                MODEL_HEIGHT,
                JeiPokemonModelRenderer.RenderContext.OVERVIEW,
                20.0f);
        drawSpawnPokemonLabel(guiGraphics, font, recipe.pokemon());
        // spawnIndex is zero-based, so the first of three spawns reads as 1 of 3.
        guiGraphics.method_27534(font, net.minecraft.class_2561.method_43469(
                "text.cobblemon_qol_suite.jei.spawn.page",
                recipe.spawnIndex() + 1,
                recipe.spawnCount()), WIDTH / 2, SPAWN_PAGE_Y, 0xFEFEFE);

        // Each condition is given maxLines 1, so drawLine always advances y by exactly 10; the
        // check before drawing ends the loop past INFO_BOTTOM_Y, and the remaining conditions
        // appear only in the tooltip.
        int y = INFO_Y;
        for (JeiCatalogData.ConditionLine line : recipe.lines()) {
            if (y > INFO_BOTTOM_Y) {
                break;
            }
            y = drawLine(guiGraphics, font, JeiRecipeUi.condition(line), y, 1);
        }

        guiGraphics.method_25294(TEXT_X, BIOME_DIVIDER_Y, WIDTH - TEXT_X, BIOME_DIVIDER_Y + 1, 0x223B4252);
        // A total of zero or less selects the any-biome title; otherwise the count goes into the
        // biomes message. The list under it is drawn by the widget.
        net.minecraft.class_2561 biomeTitle = recipe.totalBiomeCount() <= 0
                ? net.minecraft.class_2561.method_43471("text.cobblemon_qol_suite.jei.spawn.any_biome")
                : net.minecraft.class_2561.method_43469("text.cobblemon_qol_suite.jei.spawn.biomes", recipe.totalBiomeCount());
        guiGraphics.method_51439(font, biomeTitle, TEXT_X, BIOME_TITLE_Y, 0xFEFEFE, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, JeiCatalogData.SpawnInfoRecipe recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
        // Areas are tested in order and the first match wins: the model box, then a 12-pixel row
        // from 2 above SPAWN_PAGE_Y (77 to 88), then the band from INFO_Y down to the bottom.
        if (JeiRecipeUi.isInside(mouseX, mouseY, MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT)) {
            JeiRecipeUi.addPokemonTooltip(tooltip, recipe.pokemon());
        } else if (JeiRecipeUi.isInside(mouseX, mouseY, TEXT_X, SPAWN_PAGE_Y - 2, TEXT_WIDTH, 12)) {
            tooltip.add(net.minecraft.class_2561.method_43469("text.cobblemon_qol_suite.jei.spawn.list", recipe.spawnCount()));
            for (String summary : recipe.spawnSummaries()) {
                tooltip.add(net.minecraft.class_2561.method_43470(summary));
            }
        } else if (JeiRecipeUi.isInside(mouseX, mouseY, TEXT_X, INFO_Y, TEXT_WIDTH, HEIGHT - INFO_Y)) {
            tooltip.add(net.minecraft.class_2561.method_43469("text.cobblemon_qol_suite.jei.spawn.current", recipe.spawnIndex() + 1, recipe.spawnCount()));
            for (JeiCatalogData.ConditionLine line : recipe.lines()) {
                tooltip.add(JeiRecipeUi.condition(line));
            }
        }
    }

    @Override
    public class_2960 getRegistryName(JeiCatalogData.SpawnInfoRecipe recipe) {
        // The stable key is passed through sanitize; for example "Cobblemon:Pikachu|0" becomes
        // "pokemon_spawns/cobblemon/pikachu/0".
        return class_2960.method_60655("cobblemon_qol_suite", "pokemon_spawns/" + sanitize(recipe.stableKey()));
    }

    private static int drawLine(class_332 graphics, class_327 font, net.minecraft.class_2561 text, int y, int maxLines) {
        for (net.minecraft.class_2561 line : wrap(font, text, TEXT_WIDTH, maxLines)) {
            graphics.method_51439(font, line, TEXT_X, y, 0xFEFEFE, false);
            y += 10;
        }
        return y;
    }

    /**
     * An empty form string means only the name is drawn, at STANDARD_LABEL_Y; otherwise the name
     * sits at LABEL_Y with the form below it. Both are cut with fit to TEXT_WIDTH and placed at
     * WIDTH / 2.
     */
    private static void drawSpawnPokemonLabel(class_332 graphics, class_327 font, JeiCatalogData.PokemonRef pokemon) {
        net.minecraft.class_2561 form = JeiRecipeUi.formLine(pokemon);
        if (form.getString().isEmpty()) {
            graphics.method_27534(font, fit(font, JeiRecipeUi.pokemonName(pokemon), TEXT_WIDTH), WIDTH / 2, STANDARD_LABEL_Y, 0xFEFEFE);
            return;
        }
        graphics.method_27534(font, fit(font, JeiRecipeUi.pokemonName(pokemon), TEXT_WIDTH), WIDTH / 2, LABEL_Y, 0xFEFEFE);
        graphics.method_27534(font, fit(font, form, TEXT_WIDTH), WIDTH / 2, STANDARD_LABEL_Y, 0xFEFEFE);
    }

    /**
     * Draws at most six entries, 9 pixels apart; an entry starting with two spaces is moved 8
     * pixels right and drawn without its leading whitespace, giving a two-level list.
     */
    private static void drawBiomes(class_332 graphics, class_327 font, List<String> lines, int y) {
        if (lines.isEmpty()) {
            return;
        }
        for (int index = 0; index < lines.size() && index < 6; index++) {
            String line = lines.get(index);
            int x = line.startsWith("  ") ? TEXT_X + 8 : TEXT_X;
            graphics.method_51439(font, net.minecraft.class_2561.method_43470(line.stripLeading()), x, y + index * 9, 0xFEFEFE, false);
        }
    }

    /**
     * Returns the text unchanged if it fits; otherwise it keeps the longest prefix of its string
     * that fits in width minus the width of "..." (floored at zero) and appends "...".
     */
    private static net.minecraft.class_2561 fit(class_327 font, net.minecraft.class_2561 text, int width) {
        if (font.method_27525(text) <= width) {
            return text;
        }
        int available = Math.max(0, width - font.method_1727("..."));
        return net.minecraft.class_2561.method_43470(font.method_27523(text.getString(), available) + "...");
    }

    private static List<net.minecraft.class_2561> wrap(class_327 font, net.minecraft.class_2561 text, int width, int maxLines) {
        String value = text.getString();
        // Text that already fits, or a limit of one line or fewer, yields a single fitted line;
        // draw always takes this path because it passes maxLines 1.
        if (font.method_1727(value) <= width || maxLines <= 1) {
            return List.of(fit(font, text, width));
        }

        List<net.minecraft.class_2561> lines = new ArrayList<>();
        String remaining = value;
        // Each pass takes the longest prefix that fits and breaks at the last space before its
        // end. With "the quick brown" and a prefix "the quick b", the space at 9 gives the line
        // "the quick" and leaves "brown". With no space past index 0 the prefix is cut mid-word;
        // the rest is trimmed before the next pass.
        while (!remaining.isBlank() && lines.size() < maxLines) {
            if (font.method_1727(remaining) <= width) {
                lines.add(net.minecraft.class_2561.method_43470(remaining));
                break;
            }
            int cut = font.method_27523(remaining, width).length();
            int space = remaining.lastIndexOf(' ', Math.max(0, cut - 1));
            if (space <= 0) {
                lines.add(net.minecraft.class_2561.method_43470(font.method_27523(remaining, width)));
                remaining = remaining.substring(Math.min(remaining.length(), cut)).trim();
            } else {
                lines.add(net.minecraft.class_2561.method_43470(remaining.substring(0, space).trim()));
                remaining = remaining.substring(space + 1).trim();
            }
        }
        // Text left after the line limit is joined onto the last line with a space, and fit then
        // shortens that line, so an overflow ends in "..." when the joined line is too wide.
        if (!remaining.isBlank() && !lines.isEmpty()) {
            lines.set(lines.size() - 1, fit(font, net.minecraft.class_2561.method_43470(lines.getLast().getString() + " " + remaining), width));
        }
        return lines;
    }

    private static String sanitize(String raw) {
        // Lowercases with Locale.ROOT, turns ':' and '|' into '/', then replaces every other
        // character outside a-z, 0-9, '_', '/', '.' and '-' with '_', so spaces become
        // underscores.
        return raw.toLowerCase(Locale.ROOT).replace(':', '/').replace('|', '/').replaceAll("[^a-z0-9_/.-]", "_");
    }

    /**
     * Its area is the whole category, so hover and clicks anywhere reach it, and each method
     * filters by coordinates itself.
     */
    private static final class BiomePagesWidget implements IRecipeWidget, IJeiGuiEventListener {
        private static final int BUTTON_WIDTH = 14;
        private static final int BUTTON_HEIGHT = 12;
        /**
         * The page row band runs from PAGE_ROW_Y up to DIVIDER_Y + 1 exclusive, so y 88 to 101;
         * NEXT_X is 188 - 8 - 14 = 166.
         */
        private static final int PAGE_ROW_Y = BIOME_PAGE_Y - 2;
        private static final int PREVIOUS_X = TEXT_X;
        private static final int NEXT_X = WIDTH - TEXT_X - BUTTON_WIDTH;

        private final JeiCatalogData.SpawnInfoRecipe recipe;
        /**
         * Zero-based and starts at 0; only mouseClicked changes it, keeping it between 0 and
         * biomePageCount() - 1.
         */
        private int pageIndex;

        private BiomePagesWidget(JeiCatalogData.SpawnInfoRecipe recipe) {
            this.recipe = recipe;
        }

        @Override
        public class_8029 getPosition() {
            return new class_8029(0, 0);
        }

        @Override
        public class_8030 getArea() {
            return new class_8030(0, 0, WIDTH, HEIGHT);
        }

        @Override
        public void drawWidget(class_332 graphics, double mouseX, double mouseY) {
            class_327 font = class_310.method_1551().field_1772;
            int pages = recipe.biomePageCount();
            // With a single page only the list is drawn; an arrow is enabled while a step in its
            // direction stays in range.
            if (pages > 1) {
                guiArrow(graphics, font, "<", PREVIOUS_X, mouseX, mouseY, pageIndex > 0);
                guiArrow(graphics, font, ">", NEXT_X, mouseX, mouseY, pageIndex + 1 < pages);
                graphics.method_27534(font, net.minecraft.class_2561.method_43469(
                        "text.cobblemon_qol_suite.jei.spawn.biome_page",
                        pageIndex + 1,
                        pages), WIDTH / 2, BIOME_PAGE_Y, 0xFEFEFE);
            }
            drawBiomes(graphics, font, recipe.biomePage(pageIndex), BIOME_LIST_Y);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Only button 0 is handled, and only when there is more than one page; true marks the
            // click as used, false lets it pass on.
            if (button != 0 || recipe.biomePageCount() <= 1) {
                return false;
            }
            if (mouseY < PAGE_ROW_Y || mouseY >= DIVIDER_Y + 1) {
                return false;
            }
            // Hit boxes are BUTTON_WIDTH wide: x 8 to 21 for the previous arrow and 166 to 179 for
            // the next; a click on a disabled arrow falls through to false.
            if (mouseX >= PREVIOUS_X && mouseX < PREVIOUS_X + BUTTON_WIDTH && pageIndex > 0) {
                pageIndex--;
                return true;
            }
            if (mouseX >= NEXT_X && mouseX < NEXT_X + BUTTON_WIDTH && pageIndex + 1 < recipe.biomePageCount()) {
                pageIndex++;
                return true;
            }
            return false;
        }

        @Override
        public void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {
            // Hovering the page row or anything from BIOME_DIVIDER_Y down lists the whole current
            // page, not only the six entries drawn, with the page counter first when there are
            // several pages; lines keep their leading spaces here.
            boolean pageControlsHovered = mouseY >= PAGE_ROW_Y && mouseY < DIVIDER_Y + 1;
            boolean biomeListHovered = mouseY >= BIOME_DIVIDER_Y;
            if (!pageControlsHovered && !biomeListHovered) {
                return;
            }
            List<String> current = recipe.biomePage(pageIndex);
            if (current.isEmpty()) {
                return;
            }
            if (recipe.biomePageCount() > 1) {
                tooltip.add(net.minecraft.class_2561.method_43469(
                        "text.cobblemon_qol_suite.jei.spawn.biome_page",
                        pageIndex + 1,
                        recipe.biomePageCount()));
            }
            current.forEach(line -> tooltip.add(net.minecraft.class_2561.method_43470(line)));
        }

        private static void guiArrow(class_332 graphics, class_327 font, String symbol, int x, double mouseX, double mouseY, boolean enabled) {
            // Disabled arrows are grey; an enabled one turns full white while the mouse is inside
            // its button box and the page row, and uses 0xFEFEFE, the other text's color,
            // otherwise.
            int color = !enabled ? 0xFF777777
                    : mouseX >= x && mouseX < x + BUTTON_WIDTH
                    && mouseY >= PAGE_ROW_Y && mouseY < DIVIDER_Y + 1 ? 0xFFFFFFFF : 0xFEFEFE;
            // The symbol is placed at the middle of its button, x + 7, on the page counter's row.
            graphics.method_27534(font, net.minecraft.class_2561.method_43470(symbol), x + BUTTON_WIDTH / 2, BIOME_PAGE_Y, color);
        }
    }
}
