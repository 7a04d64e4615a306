// Stand-in for Cobblemon's PokemonItem (cobblemon:pokemon_model): an item showing a Pokémon; a stack of it is
// named after the species it shows.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.joml.Vector4f;

public class PokemonItem extends class_1792 {
    public static final PokemonItem POKEMON_MODEL = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("cobblemon", "pokemon_model"), new PokemonItem());

    public static class_1799 from(Species species, Set<String> aspects, int count, Vector4f tint) {
        // Drops aspects and tint, where Cobblemon stores the species and aspects on the stack.
        return new class_1799(POKEMON_MODEL, count).withCustomName(species.getTranslatedName());
    }
}
