// Stand-in for Cobblemon's SeasonFeatureHandler: sets a Pokémon's "season" feature to the season its resolver
// finds where the Pokémon is. Mods may replace the resolver.
package com.cobblemon.mod.common.pokemon.feature;

import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

import kotlin.jvm.functions.Function2;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public final class SeasonFeatureHandler {
    public static final SeasonFeatureHandler INSTANCE = new SeasonFeatureHandler();

    private Function2<class_1936, class_2338, CobblemonSeason> seasonResolver = TagSeasonResolver.INSTANCE;

    private SeasonFeatureHandler() {
    }

    public Function2<class_1936, class_2338, CobblemonSeason> getSeasonResolver() {
        return seasonResolver;
    }

    public void setSeasonResolver(Function2<class_1936, class_2338, CobblemonSeason> seasonResolver) {
        this.seasonResolver = seasonResolver;
    }

    /** Leaves the feature alone when the Pokémon has none or no season is found. */
    public void updateSeason(Pokemon pokemon, class_1937 level, class_2338 pos) {
        SpeciesFeature feature = pokemon.getFeature("season");
        CobblemonSeason season = seasonResolver.invoke(level, pos);
        if (feature instanceof StringSpeciesFeature stringFeature && season != null) {
            stringFeature.setValue(season.name().toLowerCase(Locale.ROOT));
        }
    }
}
