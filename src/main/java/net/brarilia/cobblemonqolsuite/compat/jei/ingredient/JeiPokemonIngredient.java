/*
 * Models a Pokemon as a JEI ingredient made of a species id, an optional form name and an aspect
 * list, with a codec for reading and writing it. The compact constructor normalizes every
 * instance, so inputs that differ only in whitespace, duplicates or aspect order give equal
 * records and equal uniqueId strings. from() canonicalizes a catalog ref through
 * JeiPokemonIngredientResolver. If the ref cannot be resolved, its raw values are kept. uniqueId()
 * is the key shared by the visual-stack cache and by JEI's uid methods in the helper.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashSet;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.minecraft.class_2960;

public record JeiPokemonIngredient(
        class_2960 speciesId,
        String formName,
        List<String> aspects
) {
    /**
     * "form" and "aspects" are optional and default to "" and an empty list, which mean the
     * standard form and no aspects.
     */
    public static final Codec<JeiPokemonIngredient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_2960.field_25139.fieldOf("species").forGetter(JeiPokemonIngredient::speciesId),
            Codec.STRING.optionalFieldOf("form", "").forGetter(JeiPokemonIngredient::formName),
            Codec.STRING.listOf().optionalFieldOf("aspects", List.of()).forGetter(JeiPokemonIngredient::aspects)
    ).apply(instance, JeiPokemonIngredient::new));

    /**
     * Trims aspects, drops null and blank ones, removes duplicates and sorts the rest, so [" b",
     * "a", "b"] becomes ["a", "b"]. Case is kept here, unlike in the resolver's normalizeAspects.
     */
    public JeiPokemonIngredient {
        formName = formName == null ? "" : formName.trim();
        aspects = aspects == null
                ? List.of()
                : aspects.stream()
                .filter(value -> value != null && !value.isBlank())
                .map(String::trim)
                .distinct()
                .sorted()
                .toList();
    }

    public static JeiPokemonIngredient from(JeiCatalogData.PokemonRef ref) {
        return JeiPokemonIngredientResolver.resolve(ref)
                .map(resolved -> {
                    // renderAspects returns lowercased, de-duplicated aspects, and the constructor
                    // then sorts them.
                    LinkedHashSet<String> mergedAspects = new LinkedHashSet<>(JeiPokemonIngredientResolver.renderAspects(
                            resolved.species(),
                            resolved.form(),
                            ref.aspects()
                    ));
                    // A standard form is stored as "" so it matches the codec default and the
                    // "standard" label in uniqueId.
                    return new JeiPokemonIngredient(
                            resolved.species().getResourceIdentifier(),
                            JeiPokemonIngredientResolver.isStandardForm(resolved) ? "" : resolved.form().getName(),
                            List.copyOf(mergedAspects)
                    );
                })
                .orElseGet(() -> new JeiPokemonIngredient(ref.speciesId(), ref.formName(), ref.aspects()));
    }

    public JeiCatalogData.PokemonRef toRef() {
        return new JeiCatalogData.PokemonRef(speciesId, formName, aspects);
    }

    /**
     * The result is speciesId, then the form, then the aspects if there are any. Example: form
     * "alola" with aspects [shiny] gives "<species>|alola|shiny", and a blank form with no aspects
     * gives "<species>|standard".
     */
    public String uniqueId() {
        String form = formName.isBlank() ? "standard" : formName;
        String aspectPart = aspects.isEmpty() ? "" : "|" + String.join(",", aspects);
        return speciesId + "|" + form + aspectPart;
    }
}
