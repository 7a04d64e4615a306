// Stand-in for Cobbreeding's PokemonEgg: the egg item, registered as cobbreeding:<type>_pokemon_egg by whoever runs
// the game. An egg stack carries Cobbreeding's data components: the egg's Pokémon as properties text, the hatch
// timer and the part of it already counted down, and the species name.
package ludichat.cobbreeding;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public class PokemonEgg extends class_1792 {
    public static final class_9331<String> POKEMON_PROPERTIES = component("pokemon_properties");
    public static final class_9331<Integer> TIMER = component("timer");
    public static final class_9331<Integer> SECOND = component("second");
    public static final class_9331<String> NAME = component("name");

    private static <T> class_9331<T> component(String path) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("cobbreeding", path), new class_9331<>());
    }
}
