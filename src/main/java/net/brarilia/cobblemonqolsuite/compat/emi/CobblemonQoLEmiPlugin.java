/*
 * Registers six EMI recipe categories and fills them with recipes built from the cached Cobblemon
 * catalog, then asks EMI to reload whenever that catalog finishes arriving. register installs a
 * one-time completion listener on JeiCatalogClientCache, and only if the integration flag is set
 * does it add the categories and convert drops, derived drop sources, evolution items, overviews,
 * spawns and moves into EMI recipes. On catalog completion, queueReload schedules tryReloadEmi on
 * the client thread. While EMI is not yet loaded, reloadPending stays set and onClientTick
 * retries. EMI's reload manager is reached through reflection, so a lookup failure is logged and
 * stops further retries.
 */
package net.brarilia.cobblemonqolsuite.compat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Method;
import java.util.List;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.category.PokemonDropSources;
import net.brarilia.cobblemonqolsuite.compat.jei.client.JeiCatalogClientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientRegistry;
import net.brarilia.cobblemonqolsuite.compat.jei.moves.PokemonMovesRecipe;
import net.brarilia.cobblemonqolsuite.compat.jei.moves.PokemonMovesRegistry;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewRecipe;
import net.brarilia.cobblemonqolsuite.compat.jei.overview.PokemonOverviewRegistry;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

@EmiEntrypoint
public final class CobblemonQoLEmiPlugin implements EmiPlugin {
    /**
     * Icons are resolved once, when the class initializes; each id string is tried first and the
     * paired item is used when it does not resolve.
     */
    public static final EmiRecipeCategory POKEMON_DROPS = category("pokemon_drops", "cobblemon:poke_ball", class_1802.field_8407);
    public static final EmiRecipeCategory POKEMON_DROP_SOURCES = category("pokemon_drop_sources", "minecraft:string", class_1802.field_8276);
    public static final EmiRecipeCategory EVOLUTION_ITEMS = category("evolution_items", "cobblemon:fire_stone", class_1802.field_8814);
    public static final EmiRecipeCategory POKEMON_OVERVIEW = category("pokemon_overview", "minecraft:map", class_1802.field_8895);
    public static final EmiRecipeCategory POKEMON_SPAWNS = category("pokemon_spawns", "minecraft:compass", class_1802.field_8251);
    public static final EmiRecipeCategory POKEMON_MOVES = category("pokemon_moves", "minecraft:enchanted_book", class_1802.field_8598);

    /**
     * listenerRegistered and reloadQueued are only touched under the class lock; reloadPending is
     * volatile because onClientTick reads it without taking that lock.
     */
    private static boolean listenerRegistered;
    private static boolean reloadQueued;
    private static volatile boolean reloadPending;

    @Override
    public void register(EmiRegistry registry) {
        // This runs before the enabled check, so the listener exists even while integration is
        // off; a later reload re-enters this method and reads the flag again.
        registerCatalogListener();
        if (!enabled()) {
            return;
        }
        long startedAt = System.nanoTime();
        registry.addCategory(POKEMON_DROPS);
        registry.addCategory(POKEMON_DROP_SOURCES);
        registry.addCategory(EVOLUTION_ITEMS);
        registry.addCategory(POKEMON_OVERVIEW);
        registry.addCategory(POKEMON_SPAWNS);
        registry.addCategory(POKEMON_MOVES);
        // The rebuilt Pokémon list is shared by the overview and moves recipes further down.
        List<JeiPokemonIngredient> pokemon = JeiPokemonIngredientRegistry.rebuild();
        JeiCatalogData catalog = JeiCatalogClientCache.currentCatalog();
        long recipeCount = 0;
        for (JeiCatalogData.PokemonDropsRecipe recipe : catalog.drops) {
            registry.addRecipe(EmiCatalogRecipes.drops(recipe));
            recipeCount++;
        }
        // Drop-source recipes are derived from the same catalog drops list rather than stored in
        // the catalog.
        for (JeiCatalogData.DropSourceRecipe recipe : PokemonDropSources.rebuild(catalog.drops)) {
            registry.addRecipe(EmiCatalogRecipes.dropSources(recipe));
            recipeCount++;
        }
        for (JeiCatalogData.EvolutionItemRecipe recipe : catalog.evolutions) {
            registry.addRecipe(EmiCatalogRecipes.evolution(recipe));
            recipeCount++;
        }
        for (PokemonOverviewRecipe recipe : PokemonOverviewRegistry.rebuild(pokemon, catalog)) {
            registry.addRecipe(EmiCatalogRecipes.overview(recipe));
            recipeCount++;
        }
        for (JeiCatalogData.SpawnInfoRecipe recipe : catalog.spawns) {
            registry.addRecipe(EmiCatalogRecipes.spawns(recipe));
            recipeCount++;
        }
        for (PokemonMovesRecipe recipe : PokemonMovesRegistry.rebuild(pokemon)) {
            registry.addRecipe(EmiCatalogRecipes.moves(recipe));
            recipeCount++;
        }
        // Elapsed nanoseconds are integer-divided by 1_000_000, so 2_700_000 ns is logged as 2 ms.
        CobblemonQoLSuite.log("EMI registered " + recipeCount + " catalog recipes, including "
                + catalog.spawns.size() + " spawn entries, in " + ((System.nanoTime() - startedAt) / 1_000_000) + " ms");
    }

    private static synchronized void registerCatalogListener() {
        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;
        JeiCatalogClientCache.addCompleteListener(ignored -> queueReload());
    }

    /**
     * Several completion events that arrive before the scheduled task runs collapse into one task,
     * because reloadQueued stays true until that task starts.
     */
    private static synchronized void queueReload() {
        if (reloadQueued) {
            return;
        }
        reloadQueued = true;
        reloadPending = true;
        class_310 minecraft = class_310.method_1551();
        // Without a client instance the queued flag is cleared, but reloadPending stays true, so
        // onClientTick can still perform the reload later.
        if (minecraft == null) {
            reloadQueued = false;
            return;
        }
        minecraft.execute(() -> {
            // The flag is cleared under the same lock before reloading, so a completion that
            // arrives during the reload can queue another pass.
            synchronized (CobblemonQoLEmiPlugin.class) {
                reloadQueued = false;
            }
            tryReloadEmi();
        });
    }

    /**
     * Only a volatile read unless a reload is pending; repeated calls keep retrying until EMI
     * reports it is loaded or the lookup fails.
     */
    public static void onClientTick() {
        if (reloadPending) {
            tryReloadEmi();
        }
    }

    private static void tryReloadEmi() {
        try {
            // The class is looked up without being initialized, and only when a reload is actually
            // needed.
            Class<?> managerClass = Class.forName(
                    "dev.emi.emi.runtime.EmiReloadManager",
                    false,
                    CobblemonQoLEmiPlugin.class.getClassLoader()
            );
            Method isLoaded = managerClass.getMethod("isLoaded");
            // If EMI is not loaded yet, reloadPending is left set so the next onClientTick call
            // tries again.
            if (Boolean.TRUE.equals(isLoaded.invoke(null))) {
                reloadPending = false;
                managerClass.getMethod("reload").invoke(null);
            }
        } catch (ReflectiveOperationException | LinkageError exception) {
            // Clearing the flag on failure stops every later tick from repeating the same failing
            // lookup and log line.
            reloadPending = false;
            CobblemonQoLSuite.log("Unable to reload EMI after receiving the Cobblemon catalog: "
                    + exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }

    /**
     * Builds a category id under cobblemon_qol_suite from the path. An unparsable icon id, a null
     * lookup or a lookup yielding field_8162 all fall back to the given item, so every category
     * gets some icon.
     */
    private static EmiRecipeCategory category(String path, String iconId, class_1792 fallback) {
        class_2960 id = class_2960.method_60655("cobblemon_qol_suite", path);
        class_2960 parsedIcon = class_2960.method_12829(iconId);
        class_1792 icon = parsedIcon == null ? fallback : class_7923.field_41178.method_10223(parsedIcon);
        if (icon == null || icon == class_1802.field_8162) {
            icon = fallback;
        }
        return new EmiRecipeCategory(id, EmiStack.of(new class_1799(icon)));
    }

    /**
     * A missing global config or missing features section counts as disabled.
     */
    private static boolean enabled() {
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.jeiIntegration;
    }
}
