/*
 * Builds the navigation links for one Pokémon ingredient: its pre-evolution, the other registered
 * variants of the same species, its evolution targets, and the item ids used by matching catalog
 * evolution recipes. build resolves the ingredient to form data and reads the pre-evolution and
 * evolutions, then scans the current ingredient registry for the same species id, then merges
 * catalog recipes whose source has the same uniqueId. Each group is gathered in an
 * insertion-ordered map keyed by uniqueId, so a target found in both the form's evolutions and the
 * catalog is listed once, at its first position.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.overview;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientRegistry;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientResolver;
import net.minecraft.class_2960;

public record PokemonNavigation(
        List<JeiPokemonIngredient> previous,
        List<JeiPokemonIngredient> forms,
        List<JeiPokemonIngredient> next,
        List<class_2960> evolutionItems
) {
    /**
     * Null lists become empty and every list is made immutable; evolutionItems is also
     * deduplicated and sorted by string form, so its order does not depend on catalog order.
     */
    public PokemonNavigation {
        previous = copy(previous);
        forms = copy(forms);
        next = copy(next);
        evolutionItems = evolutionItems == null ? List.of() : evolutionItems.stream()
                .distinct()
                .sorted(Comparator.comparing(class_2960::toString))
                .toList();
    }

    public static PokemonNavigation build(JeiPokemonIngredient ingredient, JeiCatalogData catalog) {
        Map<String, JeiPokemonIngredient> previous = new LinkedHashMap<>();
        Map<String, JeiPokemonIngredient> next = new LinkedHashMap<>();
        Map<String, JeiPokemonIngredient> forms = new LinkedHashMap<>();
        List<class_2960> items = new ArrayList<>();

        // If resolution finds nothing, this step adds no previous or next entries, but the forms
        // and catalog steps below still run.
        JeiPokemonIngredientResolver.resolve(ingredient).ifPresent(resolved -> {
            PreEvolution preEvolution = resolved.form().getPreEvolution();
            // All three checks are needed because fromForm dereferences the form and its species.
            if (preEvolution != null && preEvolution.getSpecies() != null && preEvolution.getForm() != null) {
                add(previous, fromForm(preEvolution.getForm()));
            }
            for (Evolution evolution : resolved.form().getEvolutions()) {
                JeiPokemonIngredient target = result(evolution.getResult());
                if (target != null) {
                    add(next, target);
                }
            }
        });

        for (JeiPokemonIngredient candidate : JeiPokemonIngredientRegistry.current()) {
            // Excludes the ingredient itself by uniqueId, so forms holds only the other variants
            // of the species.
            if (candidate.speciesId().equals(ingredient.speciesId()) && !candidate.uniqueId().equals(ingredient.uniqueId())) {
                add(forms, candidate);
            }
        }

        if (catalog != null) {
            for (JeiCatalogData.EvolutionItemRecipe evolution : catalog.evolutions) {
                // A recipe can add a next target that getEvolutions did not report; its item ids
                // are appended on every match, and repeats are removed later by the constructor.
                if (JeiPokemonIngredient.from(evolution.from()).uniqueId().equals(ingredient.uniqueId())) {
                    evolution.itemIds().forEach(items::add);
                    add(next, JeiPokemonIngredient.from(evolution.to()));
                }
            }
        }

        return new PokemonNavigation(
                List.copyOf(previous.values()),
                List.copyOf(forms.values()),
                List.copyOf(next.values()),
                items
        );
    }

    /**
     * A missing renderable, species or form, or any exception during conversion, gives null, which
     * add skips.
     */
    private static JeiPokemonIngredient result(PokemonProperties properties) {
        try {
            RenderablePokemon renderable = properties.asRenderablePokemon();
            if (renderable == null || renderable.getSpecies() == null || renderable.getForm() == null) {
                return null;
            }
            FormData form = renderable.getForm();
            // A standard form gets an empty form name and no aspects, the same shape fromForm
            // produces for a standard pre-evolution.
            if (JeiPokemonIngredientResolver.isStandardForm(new JeiPokemonIngredientResolver.ResolvedPokemon(renderable.getSpecies(), form))) {
                return new JeiPokemonIngredient(renderable.getSpecies().getResourceIdentifier(), "", List.of());
            }
            return new JeiPokemonIngredient(renderable.getSpecies().getResourceIdentifier(), form.getName(), new ArrayList<>(renderable.getAspects()));
        } catch (Exception ignored) {
            return null;
        }
    }

    private static JeiPokemonIngredient fromForm(FormData form) {
        if (JeiPokemonIngredientResolver.isStandardForm(new JeiPokemonIngredientResolver.ResolvedPokemon(form.getSpecies(), form))) {
            return new JeiPokemonIngredient(form.getSpecies().getResourceIdentifier(), "", List.of());
        }
        return new JeiPokemonIngredient(form.getSpecies().getResourceIdentifier(), form.getName(), form.getAspects());
    }

    /**
     * putIfAbsent keeps the first ingredient seen for a uniqueId, so earlier sources take
     * precedence over later duplicates.
     */
    private static void add(Map<String, JeiPokemonIngredient> target, JeiPokemonIngredient ingredient) {
        if (ingredient != null) {
            target.putIfAbsent(ingredient.uniqueId(), ingredient);
        }
    }

    private static List<JeiPokemonIngredient> copy(List<JeiPokemonIngredient> values) {
        return values == null ? List.of() : List.copyOf(values);
    }
}
