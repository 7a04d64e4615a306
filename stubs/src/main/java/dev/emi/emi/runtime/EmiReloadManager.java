// Stand-in for EMI's EmiReloadManager (with EMI's recipe registry): runs the plugins' register on
// each reload and keeps the categories and recipes they added.
package dev.emi.emi.runtime;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import java.util.ArrayList;
import java.util.List;

public final class EmiReloadManager {
    private static final List<EmiPlugin> PLUGINS = new ArrayList<>();
    private static volatile boolean loaded;
    private static int reloads;
    public static final List<EmiRecipeCategory> CATEGORIES = new ArrayList<>();
    public static final List<EmiRecipe> RECIPES = new ArrayList<>();

    private EmiReloadManager() {
    }

    /**
     * EMI's start: the plugins found at their entrypoint, then a first load.
     */
    public static synchronized void start(List<EmiPlugin> plugins) {
        PLUGINS.clear();
        PLUGINS.addAll(plugins);
        reloads = 0;
        reload();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static int reloadCount() {
        return reloads;
    }

    public static synchronized void reload() {
        loaded = false;
        CATEGORIES.clear();
        RECIPES.clear();
        EmiRegistry registry = new EmiRegistry() {
            @Override
            public void addCategory(EmiRecipeCategory category) {
                CATEGORIES.add(category);
            }

            @Override
            public void addRecipe(EmiRecipe recipe) {
                RECIPES.add(recipe);
            }
        };
        for (EmiPlugin plugin : PLUGINS) {
            plugin.register(registry);
        }
        reloads++;
        loaded = true;
    }

    public static void unload() {
        loaded = false;
    }
}
