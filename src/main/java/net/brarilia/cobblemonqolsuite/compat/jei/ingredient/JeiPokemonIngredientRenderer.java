/*
 * Singleton JEI renderer for Pokemon ingredients. It draws the cached display stack and builds a
 * tooltip. The first tooltip line is always the simple display name. The other lines appear only
 * when the resolver succeeds: Pokedex number, localized form, types and a usage hint. When
 * tooltipFlag.method_8035() holds, the stored species id, raw form name and aspects are added as
 * well.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.FormData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public final class JeiPokemonIngredientRenderer implements IIngredientRenderer<JeiPokemonIngredient> {
    public static final JeiPokemonIngredientRenderer INSTANCE = new JeiPokemonIngredientRenderer();

    private JeiPokemonIngredientRenderer() {
    }

    @Override
    public void render(class_332 guiGraphics, JeiPokemonIngredient ingredient) {
        // Going through the cache means the item is built only once per uniqueId until the cache
        // is cleared.
        class_1799 stack = JeiPokemonIngredientCache.visualStack(ingredient);
        guiGraphics.method_51427(stack, 0, 0);
    }

    @Override
    public List<class_2561> getTooltip(JeiPokemonIngredient ingredient, class_1836 tooltipFlag) {
        List<class_2561> tooltip = new ArrayList<>();
        tooltip.add(class_2561.method_43470(JeiPokemonIngredientHelper.INSTANCE.simpleDisplayName(ingredient))
                .method_27692(class_124.field_1068));
        // An ingredient that cannot be resolved gets only the name line.
        JeiPokemonIngredientResolver.resolve(ingredient)
                .ifPresent(resolved -> {
                    FormData form = resolved.form();
                    tooltip.add(class_2561.method_43469(
                                    "text.cobblemon_qol_suite.jei.national_pokedex",
                                    resolved.species().getNationalPokedexNumber()
                            )
                            .method_27692(class_124.field_1068));
                    // This label is empty for standard forms and for labels equal to the species
                    // name, so the form line is skipped in those cases.
                    class_2561 formName = JeiPokemonIngredientResolver.formName(ingredient);
                    if (!formName.getString().isBlank()) {
                        tooltip.add(class_2561.method_43469("text.cobblemon_qol_suite.jei.form", formName)
                                .method_27692(class_124.field_1068));
                    }
                    // getTypes() is copied into a list so it can be streamed. Two types are joined
                    // as "Fire, Flying". A form with no types produces a blank string, and its
                    // line is skipped.
                    List<ElementalType> elementalTypes = new ArrayList<>();
                    form.getTypes().forEach(elementalTypes::add);
                    String types = elementalTypes.stream()
                            .map(type -> type.getDisplayName().getString())
                            .collect(Collectors.joining(", "));
                    if (!types.isBlank()) {
                        tooltip.add(class_2561.method_43469("text.cobblemon_qol_suite.jei.types", types).method_27692(class_124.field_1068));
                    }
                    tooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.jei.pokemon_usage_hint").method_27692(class_124.field_1068));
                    if (tooltipFlag.method_8035()) {
                        tooltip.add(class_2561.method_43469("text.cobblemon_qol_suite.jei.technical_id", ingredient.speciesId())
                                .method_27692(class_124.field_1068));
                        // These lines show the stored raw form name and the sorted stored aspects,
                        // not localized text, which helps tell apart variants that share a display
                        // name.
                        if (!ingredient.formName().isBlank()) {
                            tooltip.add(class_2561.method_43470("Form: " + ingredient.formName()).method_27692(class_124.field_1068));
                        }
                        if (!ingredient.aspects().isEmpty()) {
                            tooltip.add(class_2561.method_43470("Aspects: " + String.join(", ", ingredient.aspects())).method_27692(class_124.field_1068));
                        }
                    }
                });
        return tooltip;
    }
}
