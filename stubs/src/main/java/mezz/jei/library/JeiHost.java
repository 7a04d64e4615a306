// Stand-in for JEI's own runtime (plugin loader, ingredient and recipe managers, recipe layouts):
// loads a plugin through its hooks in JEI's order, keeps what it registers, and shows a recipe
// through its category: slots, extras, draw, tooltips and clicks on a recording GuiGraphics.
package mezz.jei.library;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.inputs.IJeiGuiEventListener;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class JeiHost implements IModIngredientRegistration, IIngredientAliasRegistration, IRecipeCategoryRegistration,
        IRecipeRegistration, IRecipeManager, IJeiRuntime, IJeiHelpers, IGuiHelper {
    public record Ingredients<V>(List<V> all, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer, Codec<V> codec) {
    }

    public final Map<IIngredientType<?>, Ingredients<?>> ingredients = new LinkedHashMap<>();
    public final Map<Object, Set<String>> aliases = new LinkedHashMap<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    /** Hidden recipes are told apart by identity, as JEI does, so an equal recipe added later stays visible. */
    private final Map<RecipeType<?>, Set<Object>> hidden = new LinkedHashMap<>();

    /**
     * JEI's start for one plugin: ingredients, aliases, categories, recipes, then the runtime.
     */
    public static JeiHost load(IModPlugin plugin) {
        JeiHost host = new JeiHost();
        plugin.registerIngredients(host);
        plugin.registerIngredientAliases(host);
        plugin.registerCategories(host);
        plugin.registerRecipes(host);
        plugin.onRuntimeAvailable(host);
        return host;
    }

    @Override
    public <V> void register(IIngredientType<V> type, Collection<V> all, IIngredientHelper<V> helper,
                             IIngredientRenderer<V> renderer, Codec<V> codec) {
        ingredients.put(type, new Ingredients<>(List.copyOf(all), helper, renderer, codec));
    }

    @Override
    public <I> void addAliases(IIngredientType<I> type, I ingredient, Collection<String> added) {
        aliases.computeIfAbsent(ingredient, ignored -> new LinkedHashSet<>()).addAll(added);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            categories.put(category.getRecipeType(), category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        if (!categories.containsKey(recipeType)) {
            throw new IllegalStateException("No recipe category registered for " + recipeType.getUid());
        }
        recipes.computeIfAbsent(recipeType, ignored -> new ArrayList<>()).addAll(added);
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> toHide) {
        hidden.computeIfAbsent(recipeType, ignored -> Collections.newSetFromMap(new IdentityHashMap<>())).addAll(toHide);
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    /**
     * The recipes of a type that are not hidden.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> recipeType) {
        Set<Object> hiddenRecipes = hidden.getOrDefault(recipeType, Set.of());
        return (List<T>) recipes.getOrDefault(recipeType, List.of()).stream().filter(recipe -> !hiddenRecipes.contains(recipe)).toList();
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return drawable((graphics, x, y) -> renderIngredient(graphics, type, ingredient, x, y));
    }

    @Override
    public IDrawable getRecipeArrow() {
        return drawable((graphics, x, y) -> graphics.method_52706(class_2960.method_60655("jei", "recipe_arrow"), x, y, 22, 16));
    }

    private interface Draw {
        void draw(class_332 graphics, int x, int y);
    }

    private static IDrawable drawable(Draw draw) {
        return new IDrawable() {
            @Override public int getWidth() { return 16; }
            @Override public int getHeight() { return 16; }
            @Override public void draw(class_332 graphics, int x, int y) { draw.draw(graphics, x, y); }
        };
    }

    @SuppressWarnings("unchecked")
    private <V> void renderIngredient(class_332 graphics, IIngredientType<V> type, V ingredient, int x, int y) {
        if (type == VanillaTypes.ITEM_STACK) {
            graphics.method_51427((class_1799) ingredient, x, y);
            return;
        }
        Ingredients<V> registered = (Ingredients<V>) ingredients.get(type);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0);
        registered.renderer().render(graphics, ingredient);
        graphics.method_51448().method_22909();
    }

    @SuppressWarnings("unchecked")
    private <V> List<class_2561> ingredientTooltip(IIngredientType<V> type, V ingredient) {
        if (type == VanillaTypes.ITEM_STACK) {
            // An item stack's tooltip is only its name in this stub, while JEI shows the stack's
            // full tooltip.
            return List.of(((class_1799) ingredient).method_7964());
        }
        return ((Ingredients<V>) ingredients.get(type)).renderer().getTooltip(ingredient, class_1836.field_41070);
    }

    @SuppressWarnings("unchecked")
    public <T> Layout<T> layout(RecipeType<T> recipeType, T recipe) {
        return new Layout<>((IRecipeCategory<T>) categories.get(recipeType), recipe);
    }

    /**
     * One recipe as JEI shows it. Visible slots are 16x16 at their position and show their first
     * ingredient.
     */
    public final class Layout<T> implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IRecipeSlotsView {
        public final IRecipeCategory<T> category;
        public final T recipe;
        public final List<Slot> slots = new ArrayList<>();
        private final List<IRecipeWidget> widgets = new ArrayList<>();
        private final List<IJeiGuiEventListener> listeners = new ArrayList<>();

        private Layout(IRecipeCategory<T> category, T recipe) {
            this.category = category;
            this.recipe = recipe;
            category.setRecipe(this, recipe, IFocusGroup.EMPTY);
            category.createRecipeExtras(this, recipe, IFocusGroup.EMPTY);
        }

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y, true);
            slots.add(slot);
            return slot;
        }

        @Override
        public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
            Slot slot = new Slot(role, 0, 0, false);
            slots.add(slot);
            return slot;
        }

        @Override
        public void addWidget(IRecipeWidget widget) {
            widgets.add(widget);
        }

        @Override
        public void addGuiEventListener(IJeiGuiEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public List<IRecipeSlotView> getSlotViews() {
            return List.copyOf(slots);
        }

        public void draw(class_332 graphics, double mouseX, double mouseY) {
            category.draw(recipe, this, graphics, mouseX, mouseY);
            for (Slot slot : slots) {
                if (slot.visible && !slot.typed.isEmpty()) {
                    slot.typed.getFirst().render(graphics, slot.x, slot.y);
                }
            }
            for (IRecipeWidget widget : widgets) {
                int x = widget.getPosition().comp_1193();
                int y = widget.getPosition().comp_1194();
                graphics.method_51448().method_22903();
                graphics.method_51448().method_46416(x, y, 0);
                widget.drawWidget(graphics, mouseX - x, mouseY - y);
                graphics.method_51448().method_22909();
            }
        }

        /**
         * A visible slot under the mouse gives its ingredient's tooltip and the slot's callbacks;
         * elsewhere the widgets' and the category's tooltips.
         */
        public List<class_2561> tooltip(double mouseX, double mouseY) {
            List<class_2561> lines = new ArrayList<>();
            ITooltipBuilder builder = lines::add;
            for (Slot slot : slots) {
                if (slot.visible && mouseX >= slot.x && mouseX < slot.x + 16 && mouseY >= slot.y && mouseY < slot.y + 16) {
                    if (!slot.typed.isEmpty()) {
                        lines.addAll(slot.typed.getFirst().tooltip());
                    }
                    slot.callbacks.forEach(callback -> callback.onRichTooltip(slot, builder));
                    return lines;
                }
            }
            for (IRecipeWidget widget : widgets) {
                widget.getTooltip(builder, mouseX - widget.getPosition().comp_1193(), mouseY - widget.getPosition().comp_1194());
            }
            category.getTooltip(builder, recipe, this, mouseX, mouseY);
            return lines;
        }

        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            for (IJeiGuiEventListener listener : listeners) {
                var area = listener.getArea();
                if (area.method_58135((int) mouseX, (int) mouseY)
                        && listener.mouseClicked(mouseX - area.x(), mouseY - area.y(), button)) {
                    return true;
                }
            }
            return false;
        }
    }

    private record Typed<V>(JeiHost host, IIngredientType<V> type, V value) {
        void render(class_332 graphics, int x, int y) {
            host.renderIngredient(graphics, type, value, x, y);
        }

        List<class_2561> tooltip() {
            return host.ingredientTooltip(type, value);
        }
    }

    public final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final boolean visible;
        private final List<Typed<?>> typed = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> callbacks = new ArrayList<>();

        private Slot(RecipeIngredientRole role, int x, int y, boolean visible) {
            this.role = role;
            this.x = x;
            this.y = y;
            this.visible = visible;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> ingredientType, List<I> added) {
            added.forEach(ingredient -> addIngredient(ingredientType, ingredient));
            return this;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> ingredientType, I ingredient) {
            typed.add(new Typed<>(JeiHost.this, ingredientType, ingredient));
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            callbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public List<Object> getAllIngredients() {
            return typed.stream().map(value -> (Object) value.value()).toList();
        }
    }
}
