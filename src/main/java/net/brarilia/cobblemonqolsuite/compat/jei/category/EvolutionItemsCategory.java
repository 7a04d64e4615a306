/*
 * Defines the JEI category for one evolution-by-item recipe. JEI calls setRecipe to register the
 * source and result Pokemon as hidden input and output ingredients, plus one visible item slot. It
 * then calls draw to paint both models, the arrow, the labels and a conditions count, and
 * getTooltip for hover text over the models and the conditions strip. The constants position the
 * two 72×70 model panels, and draw and getTooltip both hit-test against them. A recipe whose item
 * ids all fail to resolve gets no visible slot but still registers its Pokemon for lookup.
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

/** Evolution recipe: source Pokemon on the left, evolution items in the middle, result on the right. */
public final class EvolutionItemsCategory implements IRecipeCategory<JeiCatalogData.EvolutionItemRecipe> {
    private static final int WIDTH = 184;
    private static final int HEIGHT = 136;
    /**
     * Both model panels share MODEL_Y and size, and getTooltip hit-tests with these values. The
     * backdrops in draw also use some literal coordinates, so moving a panel means updating those
     * too.
     */
    private static final int LEFT_MODEL_X = 4;
    private static final int RIGHT_MODEL_X = 108;
    private static final int MODEL_Y = 2;
    private static final int MODEL_WIDTH = 72;
    private static final int MODEL_HEIGHT = 70;

    private final IDrawable icon;
    private final IDrawable arrow;

    public EvolutionItemsCategory(IGuiHelper gui) {
        this.arrow = gui.getRecipeArrow();
        // Uses the Cobblemon fire stone as the icon. If that id is not registered, stack() returns
        // an empty stack and a vanilla item is substituted, so JEI never gets an empty icon.
        var iconStack = JeiRecipeUi.stack(class_2960.method_60655("cobblemon", "fire_stone"));
        this.icon = gui.createDrawableIngredient(
                VanillaTypes.ITEM_STACK,
                iconStack.method_7960() ? new class_1799(class_1802.field_8814) : iconStack
        );
    }

    @Override public RecipeType<JeiCatalogData.EvolutionItemRecipe> getRecipeType() { return CobblemonQoLJeiPlugin.EVOLUTION_ITEMS; }
    @Override public class_2561 getTitle() { return class_2561.method_43471("text.cobblemon_qol_suite.jei.evolution_items.title"); }
    @Override public int getWidth() { return WIDTH; }
    @Override public int getHeight() { return HEIGHT; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, JeiCatalogData.EvolutionItemRecipe recipe, IFocusGroup focuses) {
        // Pokemon are added as invisible ingredients, so a JEI lookup on the source finds this
        // recipe as a use and a lookup on the result finds it as a recipe. They are added before
        // the early return below, so they register even when no items survive.
        builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredient.from(recipe.from()));
        builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredient.from(recipe.to()));

        // stacks() removes duplicate ids and unregistered items; if nothing is left, no item slot
        // is added at all.
        var stacks = JeiRecipeUi.stacks(recipe.itemIds());
        if (stacks.isEmpty()) return;

        // All evolution items share one cycling slot at (83, 50), between the two panels. Its
        // tooltip repeats the condition list that getTooltip shows over the conditions strip.
        builder.addSlot(RecipeIngredientRole.INPUT, 83, 50)
                .addIngredients(VanillaTypes.ITEM_STACK, stacks)
                .addRichTooltipCallback((slotView, tooltip) -> {
                    if (recipe.conditions().isEmpty()) {
                        tooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.jei.condition.none"));
                    } else {
                        tooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.jei.conditions"));
                        recipe.conditions().forEach(condition -> tooltip.add(JeiRecipeUi.condition(condition)));
                    }
                });
    }

    @Override
    public void draw(JeiCatalogData.EvolutionItemRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 gfx, double mouseX, double mouseY) {
        // Draws low-alpha backdrops behind the left and right panels, then a one-pixel divider at
        // y=109 above the conditions strip.
        gfx.method_25294(MODEL_Y, MODEL_Y, 78, 104, 0x0D000000);
        gfx.method_25294(RIGHT_MODEL_X - 2, MODEL_Y, WIDTH - 2, 104, 0x0D000000);
        gfx.method_25294(LEFT_MODEL_X, 109, WIDTH - LEFT_MODEL_X, 110, 0x223B4252);
        // The opposite Y rotations (35 and -35 degrees) turn the two models toward each other
        // across the arrow.
        JeiPokemonModelRenderer.drawPokemon(gfx, recipe.from(), LEFT_MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT,
                JeiPokemonModelRenderer.RenderContext.EVOLUTION, 35.0F);
        JeiPokemonModelRenderer.drawPokemon(gfx, recipe.to(), RIGHT_MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT,
                JeiPokemonModelRenderer.RenderContext.EVOLUTION, -35.0F);
        arrow.draw(gfx, 80, 24);
        JeiRecipeUi.drawPokemonLabel(gfx, recipe.from(), LEFT_MODEL_X - 1, 80, 76);
        JeiRecipeUi.drawPokemonLabel(gfx, recipe.to(), RIGHT_MODEL_X - 3, 80, 76);
        // Only a count of conditions is drawn here at y=119; the full list appears when hovering
        // the strip (see getTooltip) or the item slot.
        if (!recipe.conditions().isEmpty()) {
            gfx.method_27534(class_310.method_1551().field_1772,
                    class_2561.method_43469("text.cobblemon_qol_suite.jei.conditions_short", recipe.conditions().size()),
                    WIDTH / 2, 119, JeiRecipeUi.TEXT_COLOR);
        }
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, JeiCatalogData.EvolutionItemRecipe recipe,
                           IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
        // The checks run in order, so the first matching rectangle wins. The third rectangle spans
        // x 4 to 180 and y 111 to 131, covering the conditions count drawn at y=119.
        if (JeiRecipeUi.isInside(mouseX, mouseY, LEFT_MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT)) {
            JeiRecipeUi.addPokemonTooltip(tooltip, recipe.from());
        } else if (JeiRecipeUi.isInside(mouseX, mouseY, RIGHT_MODEL_X, MODEL_Y, MODEL_WIDTH, MODEL_HEIGHT)) {
            JeiRecipeUi.addPokemonTooltip(tooltip, recipe.to());
        } else if (JeiRecipeUi.isInside(mouseX, mouseY, LEFT_MODEL_X, 111, WIDTH - 2 * LEFT_MODEL_X, 20)) {
            if (recipe.conditions().isEmpty()) {
                tooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.jei.condition.none"));
            } else {
                tooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.jei.conditions"));
                recipe.conditions().stream().map(JeiRecipeUi::condition).forEach(tooltip::add);
            }
        }
    }

    @Override
    public class_2960 getRegistryName(JeiCatalogData.EvolutionItemRecipe recipe) {
        // The registry path comes from the recipe's stable key. For example, "Cobblemon:Eevee
        // Fire" becomes "cobblemon_qol_suite:evolution_items/cobblemon/eevee_fire".
        return class_2960.method_60655("cobblemon_qol_suite", "evolution_items/" + sanitize(recipe.stableKey()));
    }

    private static String sanitize(String key) {
        // The colon is replaced with a slash before filtering, so the key's namespace separator
        // becomes a path segment instead of an underscore. Every remaining character outside a-z,
        // 0-9, _, /, . and - becomes _.
        return key.toLowerCase(Locale.ROOT).replace(':', '/').replaceAll("[^a-z0-9_/.-]", "_");
    }
}
