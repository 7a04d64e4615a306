// Stand-in for Cobblemon's PokemonProperties: a partial description of a Pokémon (species, form, level, aspects),
// parsed from and written as space-separated "key=value" text; a bare first word is the species. Breeding data
// (shiny, gender, nature, ability, pokeball and <stat>_iv values such as hp_iv=31) is read as well.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.ranges.IntRange;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private String form;
    private Integer level;
    private Set<String> aspects = new LinkedHashSet<>();
    private Boolean shiny;
    private Gender gender;
    private String nature;
    private String ability;
    private String pokeball;
    private IVs ivs;

    public Boolean getShiny() {
        return shiny;
    }

    public Gender getGender() {
        return gender;
    }

    public String getNature() {
        return nature;
    }

    public String getAbility() {
        return ability;
    }

    public String getPokeball() {
        return pokeball;
    }

    /** The IVs set here, null when none is. */
    public IVs getIvs() {
        return ivs;
    }

    public String getSpecies() {
        return species;
    }

    public String getForm() {
        return form;
    }

    public Integer getLevel() {
        return level;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    /** The species named here ("ns:path", or a bare name in cobblemon), null when unknown or unset. */
    private Species resolveSpecies() {
        if (species == null) {
            return null;
        }
        class_2960 id = species.contains(":") ? class_2960.method_12829(species) : class_2960.method_60655("cobblemon", species);
        return id == null ? null : PokemonSpecies.getByIdentifier(id);
    }

    /** The named form's aspects are added to the listed ones; an unknown species gives a renderable without one. */
    public RenderablePokemon asRenderablePokemon() {
        Species resolved = resolveSpecies();
        Set<String> allAspects = new LinkedHashSet<>(aspects);
        if (resolved != null && form != null) {
            for (FormData candidate : resolved.getForms()) {
                if (candidate.getName().equalsIgnoreCase(form)) {
                    allAspects.addAll(candidate.getAspects());
                }
            }
        }
        return new RenderablePokemon(resolved, allAspects, class_1799.field_8037);
    }

    /** A set level gives exactly that level; otherwise the given range, or 1-100 without one. */
    public IntRange deriveLevelRange(IntRange levelRange) {
        if (level != null) {
            return new IntRange(level, level);
        }
        return levelRange != null ? levelRange : new IntRange(1, 100);
    }

    /** Whether the Pokémon has everything set here. */
    public boolean matches(Pokemon pokemon) {
        Species resolved = resolveSpecies();
        // Only species, form, level and aspects are compared here, so a shiny, gender, nature,
        // ability, pokeball or IVs set on these properties never changes the result, unlike
        // Cobblemon, whose matches checks every property that is set.
        return (species == null || pokemon.getSpecies() == resolved)
                && (form == null || pokemon.getForm().getName().equalsIgnoreCase(form))
                && (level == null || pokemon.getLevel() == level)
                && pokemon.getAspects().containsAll(aspects);
    }

    /**
     * Only species, form, level and aspects are written here, so a shiny, gender, nature, ability,
     * pokeball or IVs that parse read are left out of the text, unlike Cobblemon, whose asString
     * writes every property that is set.
     */
    public String asString(String separator) {
        List<String> pieces = new ArrayList<>();
        if (species != null) {
            pieces.add("species=" + species);
        }
        if (form != null) {
            pieces.add("form=" + form);
        }
        if (level != null) {
            pieces.add("level=" + level);
        }
        if (!aspects.isEmpty()) {
            pieces.add("aspects=" + String.join(",", aspects));
        }
        return String.join(separator, pieces);
    }

    /** A new Pokémon of the named species (an unknown species throws), with the level and aspects set here. */
    public Pokemon create() {
        Species resolved = resolveSpecies();
        if (resolved == null) {
            throw new IllegalArgumentException("Unknown species " + species);
        }
        Pokemon pokemon = new Pokemon(resolved);
        if (level != null) {
            pokemon.setLevel(level);
        }
        pokemon.setAspects(new LinkedHashSet<>(asRenderablePokemon().getAspects()));
        return pokemon;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Reads what asString writes; unknown keys are ignored. */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String piece : text.trim().split("\\s+")) {
                int equals = piece.indexOf('=');
                String key = equals < 0 ? "species" : piece.substring(0, equals);
                String value = equals < 0 ? piece : piece.substring(equals + 1);
                switch (key) {
                    case "species" -> properties.species = value;
                    case "form" -> properties.form = value;
                    case "level" -> properties.level = Integer.parseInt(value);
                    case "aspects" -> properties.aspects.addAll(List.of(value.split(",")));
                    case "shiny" -> properties.shiny = value.equals("yes") || value.equals("true");
                    case "gender" -> properties.gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                    case "nature" -> properties.nature = value;
                    case "ability" -> properties.ability = value;
                    case "pokeball" -> properties.pokeball = value;
                    default -> {
                        if (key.endsWith("_iv")) {
                            if (properties.ivs == null) {
                                properties.ivs = new IVs();
                            }
                            properties.ivs.set(Stats.valueOf(key.substring(0, key.length() - 3).toUpperCase(Locale.ROOT)), Integer.parseInt(value));
                        }
                    }
                }
            }
            return properties;
        }
    }
}
