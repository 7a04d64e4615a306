// Stand-in for Cobblemon's TagSeasonResolver: the season of a place, from season tags of its biome. The stand-in
// biomes carry no season tags, so it finds none (null).
package com.cobblemon.mod.common.pokemon.feature;

import kotlin.jvm.functions.Function2;

import net.minecraft.class_1936;
import net.minecraft.class_2338;

public final class TagSeasonResolver implements Function2<class_1936, class_2338, CobblemonSeason> {
    public static final TagSeasonResolver INSTANCE = new TagSeasonResolver();

    private TagSeasonResolver() {
    }

    @Override
    public CobblemonSeason invoke(class_1936 level, class_2338 pos) {
        // Null without reading the biome; Cobblemon checks its season tags.
        return null;
    }
}
