/*
 * Registers the Pokémon ingredient type, the six catalog categories and their recipes with JEI,
 * all gated by the jeiIntegration config flag. registerIngredients rebuilds the shared ingredient
 * list, and the later registration steps read it through JeiPokemonIngredientRegistry.current()
 * instead of rebuilding it. Recipes built from whatever catalog the client cache holds at
 * registration are remembered in runtimeRecipes. When the cache later reports a complete catalog,
 * onCatalogComplete hides those recipes and adds fresh ones through the live runtime, which JEI's
 * runtime callbacks set and clear. Both writers of runtimeRecipes hold the plugin class lock.
 */
package net.brarilia.cobblemonqolsuite.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import java.util.List;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.category.EvolutionItemsCategory;
import net.brarilia.cobblemonqolsuite.compat.jei.category.PokemonDropSources;
import net.brarilia.cobblemonqolsuite.compat.jei.category.PokemonDropSourcesCategory;
import net.brarilia.cobblemonqolsuite.compat.jei.category.PokemonDropsCategory;
import net.brarilia.cobblemonqolsuite.compat.jei.category.PokemonSpawnsCategory;
import net.brarilia.cobblemonqolsuite.compat.jei.client.JeiCatalogClientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientHelper;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientRegistry;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientRenderer;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientType;
import net.brarilia.cobblemonqolsuite.compat.jei.moves.PokemonMovesCategory;
import net.brarilia.cobblemonqolsuite.compat.jei.moves.PokemonMovesRecipe;
import net.brarilia.cobblemonqolsuite.compat.jei.moves.PokemonMovesRegistry;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewCategory;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewRecipe;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewRegistry;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * JEI entrypoint: registers the Pokémon ingredient and the six catalog categories. The catalog
 * comes from the server after JEI has registered, so its recipes are added again at run time once
 * it is complete. Category ids match the EMI plugin's.
 */
@JeiPlugin
public final class CobblemonQoLJeiPlugin implements IModPlugin {
    /**
     * Recipe types keyed by namespace and path; registerRecipes and onCatalogComplete add and hide
     * recipes under these same constants, so each list they pass must hold that type's recipe
     * class.
     */
    public static final RecipeType<JeiCatalogData.PokemonDropsRecipe> POKEMON_DROPS =
            RecipeType.create("cobblemon_qol_suite", "pokemon_drops", JeiCatalogData.PokemonDropsRecipe.class);
    public static final RecipeType<JeiCatalogData.DropSourceRecipe> POKEMON_DROP_SOURCES =
            RecipeType.create("cobblemon_qol_suite", "pokemon_drop_sources", JeiCatalogData.DropSourceRecipe.class);
    public static final RecipeType<JeiCatalogData.EvolutionItemRecipe> EVOLUTION_ITEMS =
            RecipeType.create("cobblemon_qol_suite", "evolution_items", JeiCatalogData.EvolutionItemRecipe.class);
    public static final RecipeType<JeiCatalogData.SpawnInfoRecipe> POKEMON_SPAWNS =
            RecipeType.create("cobblemon_qol_suite", "pokemon_spawns", JeiCatalogData.SpawnInfoRecipe.class);
    public static final RecipeType<PokemonMovesRecipe> POKEMON_MOVES =
            RecipeType.create("cobblemon_qol_suite", "pokemon_moves", PokemonMovesRecipe.class);
    public static final RecipeType<PokemonOverviewRecipe> POKEMON_OVERVIEW =
            RecipeType.create("cobblemon_qol_suite", "pokemon_overview", PokemonOverviewRecipe.class);

    private static final class_2960 UID = class_2960.method_60655("cobblemon_qol_suite", "jei_plugin");

    /**
     * Guards registerCatalogListener so the listener is added once, even though registerRecipes
     * can run more than once.
     */
    private static boolean listenerRegistered;
    /**
     * Non-null only between onRuntimeAvailable and onRuntimeUnavailable; volatile so
     * onCatalogComplete, which the catalog cache calls rather than JEI, sees the latest value.
     */
    private static volatile IJeiRuntime runtime;
    /**
     * The catalog recipes JEI shows, hidden again when a newer catalog replaces them.
     */
    private static CatalogRecipes runtimeRecipes;

    @Override
    public class_2960 getPluginUid() {
        return UID;
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        if (!enabled()) {
            return;
        }
        // Resolved through the translation key at registration time, so it follows the language
        // loaded when JEI registers.
        JeiPokemonIngredientHelper.INSTANCE.setRuntimeSearchAlias(
                class_2561.method_43471("text.cobblemon_qol_suite.jei.search_alias").getString());
        // rebuild() refreshes the shared ingredient list here; aliases, recipes and overview pages
        // below read that same list through current().
        registration.register(JeiPokemonIngredientType.INSTANCE, JeiPokemonIngredientRegistry.rebuild(),
                JeiPokemonIngredientHelper.INSTANCE, JeiPokemonIngredientRenderer.INSTANCE, JeiPokemonIngredient.CODEC);
    }

    @Override
    public void registerIngredientAliases(IIngredientAliasRegistration registration) {
        if (!enabled()) {
            return;
        }
        // Reads the list registerIngredients just rebuilt; with the feature off both methods
        // return early, so they stay consistent.
        for (JeiPokemonIngredient ingredient : JeiPokemonIngredientRegistry.current()) {
            registration.addAliases(JeiPokemonIngredientType.INSTANCE, ingredient,
                    JeiPokemonIngredientHelper.INSTANCE.aliases(ingredient));
        }
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        if (!enabled()) {
            return;
        }
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // One category per recipe type declared above, each given JEI's gui helper for drawing.
        registration.addRecipeCategories(
                new PokemonDropsCategory(gui),
                new PokemonDropSourcesCategory(gui),
                new EvolutionItemsCategory(gui),
                new PokemonSpawnsCategory(gui),
                new PokemonMovesCategory(gui),
                new PokemonOverviewCategory(gui));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Registered before the config check, so a catalog arriving later still reaches
        // onCatalogComplete, which checks the flag itself on each call.
        registerCatalogListener();
        if (!enabled()) {
            return;
        }
        // currentCatalog() is never null; before the server has sent anything it is the empty
        // catalog, and these lists stay empty until onCatalogComplete replaces them.
        CatalogRecipes recipes = CatalogRecipes.build(JeiCatalogClientCache.currentCatalog());
        registration.addRecipes(POKEMON_DROPS, recipes.drops());
        registration.addRecipes(POKEMON_DROP_SOURCES, recipes.dropSources());
        registration.addRecipes(EVOLUTION_ITEMS, recipes.evolutions());
        registration.addRecipes(POKEMON_SPAWNS, recipes.spawns());
        registration.addRecipes(POKEMON_OVERVIEW, recipes.overview());
        // Moves are built straight from the ingredient list and are not kept in runtimeRecipes, so
        // onCatalogComplete never hides or re-adds them.
        registration.addRecipes(POKEMON_MOVES, PokemonMovesRegistry.rebuild(JeiPokemonIngredientRegistry.current()));
        // Same monitor as the static synchronized onCatalogComplete, so a catalog arriving during
        // registration cannot interleave its hide-and-add with this write.
        synchronized (CobblemonQoLJeiPlugin.class) {
            runtimeRecipes = recipes;
        }
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
        // Cleared together with the runtime, so nothing cached for the old runtime is reused by
        // the next one.
        JeiPokemonIngredientCache.clear();
    }

    private static synchronized void registerCatalogListener() {
        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;
        JeiCatalogClientCache.addCompleteListener(CobblemonQoLJeiPlugin::onCatalogComplete);
    }

    /**
     * Without a runtime JEI has not registered yet, and registerRecipes will read the catalog
     * itself.
     */
    private static synchronized void onCatalogComplete(JeiCatalogData catalog) {
        // Reads the volatile field once, so the null check and the use below see the same runtime.
        IJeiRuntime current = runtime;
        if (current == null || !enabled()) {
            return;
        }
        IRecipeManager manager = current.getRecipeManager();
        // Hiding the previous lists before adding new ones keeps a second catalog from showing
        // every page twice; previous is null when registerRecipes stored nothing, for example with
        // the feature off at registration.
        CatalogRecipes previous = runtimeRecipes;
        if (previous != null) {
            manager.hideRecipes(POKEMON_DROPS, previous.drops());
            manager.hideRecipes(POKEMON_DROP_SOURCES, previous.dropSources());
            manager.hideRecipes(EVOLUTION_ITEMS, previous.evolutions());
            manager.hideRecipes(POKEMON_SPAWNS, previous.spawns());
            manager.hideRecipes(POKEMON_OVERVIEW, previous.overview());
        }
        // Built from the catalog passed in, which is the same instance handleFragment has just
        // published as currentCatalog().
        CatalogRecipes recipes = CatalogRecipes.build(catalog);
        manager.addRecipes(POKEMON_DROPS, recipes.drops());
        manager.addRecipes(POKEMON_DROP_SOURCES, recipes.dropSources());
        manager.addRecipes(EVOLUTION_ITEMS, recipes.evolutions());
        manager.addRecipes(POKEMON_SPAWNS, recipes.spawns());
        manager.addRecipes(POKEMON_OVERVIEW, recipes.overview());
        // Written under this method's class lock, so the next catalog hides exactly these lists.
        runtimeRecipes = recipes;
        CobblemonQoLSuite.log("JEI added the received catalog: " + recipes.drops().size() + " drop pages, "
                + recipes.evolutions().size() + " evolutions, " + recipes.spawns().size() + " spawn entries");
    }

    private static boolean enabled() {
        // Each link is null-checked so a missing or partly loaded config counts as disabled
        // instead of throwing.
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.jeiIntegration;
    }

    /**
     * The moves pages depend on the species only, so they are registered once and not added again
     * with a catalog. The overview pages carry the catalog's evolution items, so they are.
     */
    private record CatalogRecipes(
            List<JeiCatalogData.PokemonDropsRecipe> drops,
            List<JeiCatalogData.DropSourceRecipe> dropSources,
            List<JeiCatalogData.EvolutionItemRecipe> evolutions,
            List<JeiCatalogData.SpawnInfoRecipe> spawns,
            List<PokemonOverviewRecipe> overview) {
        /**
         * Drops, evolutions and spawns are the catalog's own lists passed on without copying; drop
         * sources and overview pages are derived here, the overview from the current ingredient
         * list.
         */
        private static CatalogRecipes build(JeiCatalogData catalog) {
            List<JeiPokemonIngredient> pokemon = JeiPokemonIngredientRegistry.current();
            return new CatalogRecipes(catalog.drops, PokemonDropSources.rebuild(catalog.drops), catalog.evolutions,
                    catalog.spawns, PokemonOverviewRegistry.rebuild(pokemon, catalog));
        }
    }
}
