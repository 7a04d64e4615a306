/*
 * Splits the filter text on whitespace, turns each known is: word into a predicate from TAGS, and
 * hands the remaining words, rejoined with single spaces, to Cobblemon's Search.of so its own
 * parsing applies. The filters from both parts make one new Search. completions offers the TAGS
 * keys that extend the word being typed. The favorite and protected tags read client-side stores,
 * so they follow whatever those stores hold when the search runs.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.api.storage.pc.search.SearchFilter;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;

/**
 * Builds the PC search from the native filter text. Words of the form is:tag filter by a category
 * or the organizer's own marks; every other word goes to Cobblemon's own search, so plain names
 * keep working. All words must match.
 */
public final class PcOrganizerNativeFilterAugmentor {
    /**
     * Tag words in the order the autocomplete offers them.
     */
    public static final Map<String, Predicate<Pokemon>> TAGS = new LinkedHashMap<>();

    static {
        TAGS.put("is:shiny", Pokemon::getShiny);
        TAGS.put("is:legendary", Pokemon::isLegendary);
        TAGS.put("is:mythical", Pokemon::isMythical);
        TAGS.put("is:ultrabeast", Pokemon::isUltraBeast);
        // The species is checked for null first because the paradox check is given the species.
        TAGS.put("is:paradox", pokemon -> pokemon.getSpecies() != null && CobblemonRarityResolver.isParadox(pokemon.getSpecies()));
        TAGS.put("is:favorite", pokemon -> PcOrganizerNativeFavoritesStore.isFavorite(pokemon.getUuid()));
        TAGS.put("is:protected", pokemon -> PcOrganizerProtectedPokemonClientState.isProtected(pokemon.getUuid()));
    }

    private PcOrganizerNativeFilterAugmentor() {
    }

    /**
     * A blank text, or one with no word left, gives Cobblemon's DEFAULT search, which passes
     * everything. An unknown is: word is searched as a name and so matches nothing.
     */
    public static Search augment(String filterText) {
        List<SearchFilter> filters = new ArrayList<>();
        List<String> nameWords = new ArrayList<>();
        // Tag words are matched lower-cased, so IS:Shiny works, while name words keep their case;
        // the single empty word that a blank text splits into is skipped.
        for (String word : (filterText == null ? "" : filterText).trim().split("\\s+")) {
            Predicate<Pokemon> tag = TAGS.get(word.toLowerCase(Locale.ROOT));
            if (tag != null) {
                // The method reference adapts the predicate to Cobblemon's SearchFilter.
                filters.add(tag::test);
            } else if (!word.isEmpty()) {
                nameWords.add(word);
            }
        }
        filters.addAll(Search.Companion.of(String.join(" ", nameWords)).getFilters());
        return filters.isEmpty() ? Search.Companion.getDEFAULT() : new Search(filters);
    }

    /**
     * The tags that start with the last word of the text, for the autocomplete. Empty when the
     * last word is blank or already a whole tag.
     */
    public static List<String> completions(String filterText) {
        String text = filterText == null ? "" : filterText;
        // A trailing whitespace means the last word is finished, so nothing is offered.
        if (text.isEmpty() || Character.isWhitespace(text.charAt(text.length() - 1))) {
            return List.of();
        }
        // Only a space splits here, unlike augment, and -1 from lastIndexOf makes the whole text
        // the word; "pika is:sh" gives "is:sh" and offers is:shiny.
        String last = text.substring(text.lastIndexOf(' ') + 1).toLowerCase(Locale.ROOT);
        return TAGS.keySet().stream().filter(tag -> tag.startsWith(last) && !tag.equals(last)).toList();
    }
}
