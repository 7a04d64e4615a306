/*
 * Turns species/form refs into Cobblemon Species and FormData, localized names and the aspect sets
 * used to render items. resolve() looks up the species by id and rejects species that are not
 * implemented. It then chooses a form by name or showdown id, then by aspects, and otherwise the
 * standard form. Any exception in that path produces an empty Optional, and every caller supplies
 * its own fallback. Nothing is cached here, so each name, tooltip or validity check resolves
 * again.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.minecraft.class_1074;
import net.minecraft.class_2561;

public final class JeiPokemonIngredientResolver {
    private JeiPokemonIngredientResolver() {
    }

    public static Optional<ResolvedPokemon> resolve(JeiPokemonIngredient ingredient) {
        return resolve(ingredient.toRef());
    }

    public static Optional<ResolvedPokemon> resolve(JeiCatalogData.PokemonRef ref) {
        // Lookup and form selection are inside the try, so a failure in either gives an empty
        // Optional rather than throwing to JEI.
        try {
            Species species = PokemonSpecies.getByIdentifier(ref.speciesId());
            if (species == null || !species.getImplemented()) {
                return Optional.empty();
            }
            FormData form = resolveForm(species, ref);
            return Optional.of(new ResolvedPokemon(species, form));
        } catch (Exception exception) {
            return Optional.empty();
        }
    }

    public static class_2561 displayName(JeiPokemonIngredient ingredient) {
        return displayName(ingredient.toRef());
    }

    public static class_2561 displayName(JeiCatalogData.PokemonRef ref) {
        return resolve(ref)
                .map(ResolvedPokemon::species)
                .map(Species::getTranslatedName)
                .orElseGet(() -> class_2561.method_43470(ref.speciesId().toString()));
    }

    public static class_2561 formName(JeiPokemonIngredient ingredient) {
        return formName(ingredient.toRef());
    }

    public static class_2561 formName(JeiCatalogData.PokemonRef ref) {
        // Unresolved refs and standard forms get empty text.
        Optional<ResolvedPokemon> resolved = resolve(ref);
        if (resolved.isEmpty() || isStandardForm(resolved.get())) {
            return class_2561.method_43473();
        }
        String formId = resolved.get().form().formOnlyShowdownId();
        // The showdown id is preferred and the ref's form name is the fallback. Example: "alola"
        // looks up "cobblemon.ui.pokedex.info.form.alola" and, if no translation exists, shows
        // "Alola".
        String fallback = formId.isBlank() ? ref.formName() : formId;
        String key = "cobblemon.ui.pokedex.info.form." + fallback.toLowerCase(Locale.ROOT);
        class_2561 readable = class_1074.method_4663(key)
                ? class_2561.method_43471(key)
                : class_2561.method_43470(humanize(fallback));
        // A form label that equals the species name would repeat the species name, so empty text
        // is returned instead.
        if (readable.getString().equalsIgnoreCase(resolved.get().species().getTranslatedName().getString())) {
            return class_2561.method_43473();
        }
        return readable;
    }

    /**
     * A form counts as standard if it is the species' standard form object, or if its name is
     * null, blank, "normal" or "standard" in any case.
     */
    public static boolean isStandardForm(ResolvedPokemon resolved) {
        if (resolved.form() == resolved.species().getStandardForm()) {
            return true;
        }
        String name = resolved.form().getName();
        return name == null
                || name.isBlank()
                || name.equalsIgnoreCase("normal")
                || name.equalsIgnoreCase("standard");
    }

    /**
     * Returns a mutable set of trimmed, lowercased aspects in first-seen order. A null input gives
     * an empty set.
     */
    public static Set<String> normalizeAspects(Iterable<String> aspects) {
        LinkedHashSet<String> normalized = new LinkedHashSet<>();
        if (aspects == null) {
            return normalized;
        }
        for (String aspect : aspects) {
            if (aspect != null && !aspect.isBlank()) {
                normalized.add(aspect.trim().toLowerCase(Locale.ROOT));
            }
        }
        return normalized;
    }

    /**
     * Starts from the ref's aspects, removes any aspect that selects any form of the species, then
     * adds the chosen form's own aspects. This way a stale aspect from another form cannot
     * override the chosen form. Example: ref aspects [shiny, x], where x selects some form, with a
     * chosen form whose aspects are [y], gives [shiny, y]. A seasonal form then replaces every
     * season aspect with its own.
     */
    public static Set<String> renderAspects(Species species, FormData form, Iterable<String> referenceAspects) {
        LinkedHashSet<String> aspects = new LinkedHashSet<>(normalizeAspects(referenceAspects));
        LinkedHashSet<String> formSelectors = new LinkedHashSet<>();
        for (FormData candidate : species.getForms()) {
            formSelectors.addAll(normalizeAspects(candidate.getAspects()));
        }
        aspects.removeAll(formSelectors);
        aspects.addAll(normalizeAspects(form.getAspects()));
        String seasonalAspect = seasonalAspect(form.getName());
        if (seasonalAspect != null) {
            aspects.removeIf(JeiPokemonIngredientResolver::isSeasonalAspect);
            aspects.add(seasonalAspect);
        }
        return aspects;
    }

    /**
     * Underscores and hyphens both split words. Each word is capitalized and the rest of it
     * lowercased, and empty pieces are skipped. Example: "paldea__COMBAT" gives "Paldea Combat".
     */
    public static String humanize(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }
        StringBuilder readable = new StringBuilder();
        for (String word : value.replace('_', '-').split("-")) {
            if (word.isBlank()) {
                continue;
            }
            if (!readable.isEmpty()) {
                readable.append(' ');
            }
            readable.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                readable.append(word.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return readable.toString();
    }

    private static FormData resolveForm(Species species, JeiCatalogData.PokemonRef ref) {
        // A name match, ignoring case, against either the form name or the showdown id wins first,
        // and the earliest matching form in getForms order is taken. An unmatched name falls
        // through to the aspect lookup.
        if (!ref.formName().isBlank()) {
            String requested = ref.formName().trim();
            for (FormData candidate : species.getForms()) {
                if (candidate.getName().equalsIgnoreCase(requested) || candidate.formOnlyShowdownId().equalsIgnoreCase(requested)) {
                    return candidate;
                }
            }
        }
        Set<String> aspects = normalizeAspects(ref.aspects());
        if (!aspects.isEmpty()) {
            return species.getForm(aspects);
        }
        return species.getStandardForm();
    }

    /**
     * "fall" and "autumn" both map to "autumn". Names that are not seasons return null, which
     * leaves aspects unchanged.
     */
    private static String seasonalAspect(String formName) {
        if (formName == null) {
            return null;
        }
        return switch (formName.trim().toLowerCase(Locale.ROOT)) {
            case "spring" -> "spring";
            case "summer" -> "summer";
            case "autumn", "fall" -> "autumn";
            case "winter" -> "winter";
            default -> null;
        };
    }

    /**
     * "fall" is included, so a ref aspect "fall" is also removed when a season aspect is put in
     * its place.
     */
    private static boolean isSeasonalAspect(String aspect) {
        return aspect.equals("spring") || aspect.equals("summer") || aspect.equals("autumn") || aspect.equals("fall") || aspect.equals("winter");
    }

    public record ResolvedPokemon(Species species, FormData form) {
    }
}
