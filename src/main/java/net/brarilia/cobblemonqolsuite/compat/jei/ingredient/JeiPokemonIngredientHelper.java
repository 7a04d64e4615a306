/*
 * Singleton JEI helper that sets how Pokemon ingredients are identified, named, grouped and
 * checked for validity. getUniqueId and getUid both return the record's uniqueId, while grouping
 * uses only the species id, so every form and aspect variant of a species shares one group.
 * Display names come from the resolver, and an optional runtime search alias is appended to them.
 * aliases() builds extra search terms, including Pokedex-number spellings. An ingredient is valid
 * only if the resolver can resolve it.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public final class JeiPokemonIngredientHelper implements IIngredientHelper<JeiPokemonIngredient> {
    public static final JeiPokemonIngredientHelper INSTANCE = new JeiPokemonIngredientHelper();

    /**
     * The field is volatile so a value set on one thread is seen by getDisplayName on other
     * threads. An empty value means no alias is appended.
     */
    private volatile String runtimeSearchAlias = "";

    private JeiPokemonIngredientHelper() {
    }

    @Override
    public IIngredientType<JeiPokemonIngredient> getIngredientType() {
        return JeiPokemonIngredientType.INSTANCE;
    }

    @Override
    public String getDisplayName(JeiPokemonIngredient ingredient) {
        String displayName = simpleDisplayName(ingredient);
        String searchAlias = runtimeSearchAlias;
        // Example: "Vulpix, Alola" with the alias "foo" gives "Vulpix, Alola foo".
        return searchAlias.isBlank() ? displayName : displayName + " " + searchAlias;
    }

    /**
     * If the species cannot be resolved, the name is the raw species id. The form part is empty
     * for standard forms, so a standard form shows only the name.
     */
    public String simpleDisplayName(JeiPokemonIngredient ingredient) {
        String name = JeiPokemonIngredientResolver.displayName(ingredient).getString();
        String form = JeiPokemonIngredientResolver.formName(ingredient).getString();
        return form.isBlank() ? name : name + ", " + form;
    }

    public void setRuntimeSearchAlias(String searchAlias) {
        this.runtimeSearchAlias = searchAlias == null ? "" : searchAlias.trim();
    }

    @Override
    public String getUniqueId(JeiPokemonIngredient ingredient, UidContext context) {
        return ingredient.uniqueId();
    }

    @Override
    public Object getUid(JeiPokemonIngredient ingredient, UidContext context) {
        return ingredient.uniqueId();
    }

    @Override
    public Object getGroupingUid(JeiPokemonIngredient ingredient) {
        return ingredient.speciesId().toString();
    }

    @Override
    public class_2960 getResourceLocation(JeiPokemonIngredient ingredient) {
        return ingredient.speciesId();
    }

    @Override
    public class_1799 getCheatItemStack(JeiPokemonIngredient ingredient) {
        return class_1799.field_8037;
    }

    @Override
    public JeiPokemonIngredient copyIngredient(JeiPokemonIngredient ingredient) {
        return new JeiPokemonIngredient(ingredient.speciesId(), ingredient.formName(), ingredient.aspects());
    }

    @Override
    public JeiPokemonIngredient normalizeIngredient(JeiPokemonIngredient ingredient) {
        return copyIngredient(ingredient);
    }

    @Override
    public boolean isValidIngredient(JeiPokemonIngredient ingredient) {
        // Returns false when the species is unknown or not implemented, or when the lookup throws.
        return ingredient != null && JeiPokemonIngredientResolver.resolve(ingredient).isPresent();
    }

    @Override
    public String getErrorInfo(@Nullable JeiPokemonIngredient ingredient) {
        return ingredient == null ? "null Pokemon ingredient" : ingredient.uniqueId();
    }

    /**
     * The returned set keeps insertion order and holds no duplicates, ignoring case. For Pokedex
     * number 25, the number terms are "25", "#25", "025", "#025", "0025" and "#0025". Unresolved
     * ingredients get only the name and id terms.
     */
    public Collection<String> aliases(JeiPokemonIngredient ingredient) {
        LinkedHashSet<String> aliases = new LinkedHashSet<>();
        addAlias(aliases, simpleDisplayName(ingredient));
        addAlias(aliases, ingredient.speciesId().method_12832());
        addAlias(aliases, ingredient.speciesId().toString());
        JeiPokemonIngredientResolver.resolve(ingredient)
                .ifPresent(resolved -> {
                    int dex = resolved.species().getNationalPokedexNumber();
                    addAlias(aliases, Integer.toString(dex));
                    addAlias(aliases, "#" + dex);
                    addAlias(aliases, String.format(Locale.ROOT, "%03d", dex));
                    addAlias(aliases, "#" + String.format(Locale.ROOT, "%03d", dex));
                    addAlias(aliases, String.format(Locale.ROOT, "%04d", dex));
                    addAlias(aliases, "#" + String.format(Locale.ROOT, "%04d", dex));
                });
        return aliases;
    }

    private static void addAlias(Set<String> aliases, String alias) {
        if (alias == null || alias.isBlank()) {
            return;
        }
        String normalized = alias.trim();
        // When an alias differs only in case from one already added, the first spelling is kept.
        // Each check scans the whole set.
        boolean exists = aliases.stream().anyMatch(value -> value.equalsIgnoreCase(normalized));
        if (!exists) {
            aliases.add(normalized);
        }
    }
}
