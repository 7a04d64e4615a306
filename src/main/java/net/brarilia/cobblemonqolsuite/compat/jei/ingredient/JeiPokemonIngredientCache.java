/*
 * Keeps one display item stack per ingredient uniqueId in a concurrent map and builds each stack
 * lazily on its first request. A stack is built from the resolver's species, form and render
 * aspects through PokemonItem.from. If resolution fails, the build throws, or the stack is
 * filtered out, a fallback item is used instead. clear() empties the map, so later requests
 * rebuild their stacks.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.ingredient;

import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class JeiPokemonIngredientCache {
    private static final Map<String, class_1799> VISUAL_STACKS = new ConcurrentHashMap<>();
    private static final class_2960 FALLBACK_ITEM = class_2960.method_60655("cobblemon", "poke_ball");

    private JeiPokemonIngredientCache() {
    }

    public static class_1799 visualStack(JeiPokemonIngredient ingredient) {
        // The key is uniqueId, so ingredients that the constructor normalizes to the same values
        // share one cached stack. The same cached instance is returned to every caller.
        return VISUAL_STACKS.computeIfAbsent(ingredient.uniqueId(), ignored -> createVisualStack(ingredient));
    }

    public static void clear() {
        VISUAL_STACKS.clear();
    }

    private static class_1799 createVisualStack(JeiPokemonIngredient ingredient) {
        // A stack rejected by the filter, such as the one the catch below returns, is replaced by
        // the fallback stack.
        return JeiPokemonIngredientResolver.resolve(ingredient)
                .map(resolved -> createPokemonStack(resolved.species(), resolved.form(), ingredient))
                .filter(stack -> !stack.method_7960())
                .orElseGet(JeiPokemonIngredientCache::fallbackStack);
    }

    private static class_1799 createPokemonStack(Species species, FormData form, JeiPokemonIngredient ingredient) {
        try {
            return PokemonItem.from(species, new LinkedHashSet<>(JeiPokemonIngredientResolver.renderAspects(species, form, ingredient.aspects())), 1, null);
        } catch (Exception exception) {
            return class_1799.field_8037;
        }
    }

    private static class_1799 fallbackStack() {
        // If the registry lookup gives null or class_1802.field_8162, a class_1802.field_8407
        // stack is used instead.
        class_1792 item = class_7923.field_41178.method_10223(FALLBACK_ITEM);
        if (item == null || item == class_1802.field_8162) {
            return new class_1799(class_1802.field_8407);
        }
        return new class_1799(item);
    }
}
