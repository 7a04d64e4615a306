/*
 * Maps a Pokémon to a PcBoxHighlightMatch by testing five flags in a fixed order (shiny,
 * legendary, mythical, ultra beast, paradox). Each hit is paired with its colour from the last
 * palette received.
 */
package net.brarilia.cobblemonqolsuite.client.pchighlight;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;

/**
 * Picks the highlight categories of a PC Pokémon and colours them with the palette the server
 * sent, so a box glows in the colours the spawn messages use.
 */
public final class PcBoxHighlightResolver {
    private PcBoxHighlightResolver() {
    }

    /**
     * Null when no palette arrived yet or the Pokémon is in none of the categories.
     */
    public static PcBoxHighlightMatch resolve(Pokemon pokemon) {
        PcBoxHighlightServerPalette palette = PcBoxHighlightServerPalette.received();
        // With no palette there is no highlight at all, even for a shiny.
        if (pokemon == null || palette == null) {
            return null;
        }

        // The checks below fix the order of matches, and a Pokémon can hit several; a shiny
        // legendary gets two categories.
        List<PcBoxHighlightMatch.Category> matches = new ArrayList<>();
        if (pokemon.getShiny()) {
            matches.add(new PcBoxHighlightMatch.Category("shiny", palette.shinyRgb()));
        }
        if (pokemon.isLegendary()) {
            matches.add(new PcBoxHighlightMatch.Category("legendary", palette.legendaryRgb()));
        }
        if (pokemon.isMythical()) {
            matches.add(new PcBoxHighlightMatch.Category("mythical", palette.mythicalRgb()));
        }
        if (pokemon.isUltraBeast()) {
            matches.add(new PcBoxHighlightMatch.Category("ultra_beast", palette.ultraBeastRgb()));
        }
        // Paradox is asked of CobblemonRarityResolver, and only when a species is present.
        if (pokemon.getSpecies() != null && CobblemonRarityResolver.isParadox(pokemon.getSpecies())) {
            matches.add(new PcBoxHighlightMatch.Category("paradox", palette.paradoxRgb()));
        }
        // Null rather than an empty match, so callers test for null, not isEmpty.
        return matches.isEmpty() ? null : new PcBoxHighlightMatch(matches);
    }
}
