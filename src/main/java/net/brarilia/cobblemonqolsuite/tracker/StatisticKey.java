/*
 * Turns dotted counter names into validated, normalized keys. of joins its segments with dots and
 * passes the result to parse. parse trims and lower-cases the text, checks every segment, and only
 * then builds the instance, so every StatisticKey holds a valid lower-case path. Equality and
 * hashing use that path, so "Pokemon.Captured.Total " and "pokemon.captured.total" name the same
 * counter.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Dotted counter name such as "pokemon.captured.total" or "pokemon.shiny.ko.pikachu". The path is
 * the key in the profile's counters and in NBT.
 */
public final class StatisticKey {
    /**
     * Dots are not in the class, so no segment can hold one, and the + quantifier rejects empty
     * segments.
     */
    private static final Pattern SEGMENT = Pattern.compile("[a-z0-9_:-]+");

    private final String path;

    private StatisticKey(String path) {
        this.path = path;
    }

    public static StatisticKey of(String... segments) {
        return parse(String.join(".", segments));
    }

    /**
     * Accepts at least two non-empty segments of a-z, 0-9, underscore, colon or hyphen, compared
     * lower-case. Anything else throws IllegalArgumentException.
     */
    public static StatisticKey parse(String raw) {
        // A null input becomes an empty path, so it fails below with IllegalArgumentException
        // instead of a NullPointerException.
        String normalized = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        // The -1 limit keeps trailing empty segments: "a.b." splits into three segments and fails
        // on the empty last one instead of passing as "a.b".
        String[] segments = normalized.split("\\.", -1);
        if (segments.length < 2) {
            throw new IllegalArgumentException("A statistic key needs at least two segments: " + raw);
        }
        for (String segment : segments) {
            if (!SEGMENT.matcher(segment).matches()) {
                throw new IllegalArgumentException("Invalid statistic key segment in: " + raw);
            }
        }
        return new StatisticKey(normalized);
    }

    public String path() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StatisticKey key && key.path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
