/*
 * Holds one configurable tooltip line as an id plus two checks and a component factory. The
 * constructor rejects null arguments with a NullPointerException naming the parameter, so the
 * fields are never null.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.minecraft.class_2561;

public final class PcPokemonTooltipEntry {
    private final String id;
    private final Predicate<PcConfig.PokemonTooltips> configCheck;
    private final Predicate<Pokemon> pokemonCheck;
    private final Function<Pokemon, class_2561> componentProvider;

    /**
     * Creates an extensible tooltip entry.
     */
    public PcPokemonTooltipEntry(
            String id,
            Predicate<PcConfig.PokemonTooltips> configCheck,
            Predicate<Pokemon> pokemonCheck,
            Function<Pokemon, class_2561> componentProvider
    ) {
        this.id = Objects.requireNonNull(id, "id");
        this.configCheck = Objects.requireNonNull(configCheck, "configCheck");
        this.pokemonCheck = Objects.requireNonNull(pokemonCheck, "pokemonCheck");
        this.componentProvider = Objects.requireNonNull(componentProvider, "componentProvider");
    }

    public String id() {
        return id;
    }

    /**
     * Returns null when the Pokémon or config is null, or when either check fails. The config
     * check runs before the Pokémon check, and the provider is called only if both pass. The
     * provider's own result, which may be null, is returned unchanged.
     */
    public class_2561 component(Pokemon pokemon, PcConfig.PokemonTooltips config) {
        if (pokemon == null || config == null || !configCheck.test(config) || !pokemonCheck.test(pokemon)) {
            return null;
        }
        return componentProvider.apply(pokemon);
    }
}
