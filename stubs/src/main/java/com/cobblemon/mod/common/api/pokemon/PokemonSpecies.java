// Stand-in for Cobblemon's PokemonSpecies registry. It starts empty: whoever runs the game registers the species
// it uses (register(species)); lookups are by identifier, by name (namespace cobblemon) and by dex number.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private static final Map<class_2960, Species> BY_IDENTIFIER = new LinkedHashMap<>();

    private PokemonSpecies() {
    }

    public static Species register(Species species) {
        BY_IDENTIFIER.put(species.getResourceIdentifier(), species);
        return species;
    }

    public static void clear() {
        BY_IDENTIFIER.clear();
    }

    public static Species getByIdentifier(class_2960 identifier) {
        return BY_IDENTIFIER.get(identifier);
    }

    /** A bare name is looked up in the cobblemon namespace, like Cobblemon's cobblemonResource(name). */
    public static Species getByName(String name) {
        return getByIdentifier(class_2960.method_60655("cobblemon", name));
    }

    public static Collection<Species> getSpecies() {
        return Collections.unmodifiableCollection(BY_IDENTIFIER.values());
    }

    public static List<Species> getImplemented() {
        List<Species> implemented = new ArrayList<>();
        for (Species species : BY_IDENTIFIER.values()) {
            if (species.getImplemented()) {
                implemented.add(species);
            }
        }
        return implemented;
    }
}
