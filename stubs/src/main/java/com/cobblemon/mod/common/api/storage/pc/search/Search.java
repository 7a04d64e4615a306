// Stand-in for Cobblemon's Search: the PC filter, a list of conditions a Pokémon must all meet. DEFAULT passes every
// Pokémon; of(text) keeps the Pokémon whose species name or display name contains every word of the text, ignoring
// case.
package com.cobblemon.mod.common.api.storage.pc.search;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Search {
    public static final Companion Companion = new Companion();
    private static final Search DEFAULT = new Search(List.of());

    private final List<SearchFilter> filters;

    public Search(List<SearchFilter> filters) {
        this.filters = List.copyOf(filters);
    }

    public List<SearchFilter> getFilters() {
        return filters;
    }

    public boolean passes(Pokemon pokemon) {
        for (SearchFilter filter : filters) {
            if (!filter.passes(pokemon)) {
                return false;
            }
        }
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Search getDEFAULT() {
            return DEFAULT;
        }

        public Search of(String text) {
            List<SearchFilter> filters = new ArrayList<>();
            for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    filters.add(pokemon -> pokemon.getSpecies().getName().toLowerCase(Locale.ROOT).contains(word)
                            || pokemon.getDisplayName(false).getString().toLowerCase(Locale.ROOT).contains(word));
                }
            }
            return filters.isEmpty() ? DEFAULT : new Search(filters);
        }
    }
}
