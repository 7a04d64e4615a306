/*
 * Reads a level's season and sub-season from Serene Seasons by looking up its helper and state
 * methods once through reflection and caching them. Season names are normalised to upper-case
 * underscore form so config entries such as "early spring" compare equal to enum names such as
 * EARLY_SPRING, and humanize turns them back into display text. Reflection failures never escape:
 * a failed lookup marks the bridge unavailable for good, and a failed read returns an unavailable
 * snapshot.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_1937;

/**
 * Reflection bridge to Serene Seasons.
 *
 * The compat avoids a compile-time dependency on Serene Seasons and only reads the level's season state. It is used
 * for native Cobblemon season updates, command spawns and seasonal evolution requirement checks. When the season
 * cannot be read, configured seasonal checks are treated as "not allowed".
 */
public final class SereneSeasonsCompat {

    public static final String MOD_ID = "sereneseasons";
    private static final String SEASON_HELPER = "sereneseasons.api.season.SeasonHelper";
    private static final String SEASON_STATE = "sereneseasons.api.season.ISeasonState";
    private static final Set<String> BASE_SEASONS = Set.of("SPRING", "SUMMER", "AUTUMN", "WINTER");
    /**
     * Only the first failed season read is logged, so a repeating failure does not flood the log
     * on every tick.
     */
    private static final AtomicBoolean REFLECTION_FAILURE_LOGGED = new AtomicBoolean();

    private static volatile ReflectionAccess reflectionAccess;
    /**
     * Null means not yet probed; the volatile fields support the double-checked locking in
     * isAvailable.
     */
    private static volatile Boolean available;

    private SereneSeasonsCompat() {
    }

    /**
     * The first caller does the class lookup under the lock and caches the outcome, failure
     * included, so an absent mod costs a single lookup.
     */
    public static boolean isAvailable() {
        Boolean cached = available;
        if (cached != null) {
            return cached;
        }
        synchronized (SereneSeasonsCompat.class) {
            if (available == null) {
                try {
                    reflectionAccess = ReflectionAccess.create();
                    available = Boolean.TRUE;
                } catch (ReflectiveOperationException | LinkageError ignored) {
                    reflectionAccess = null;
                    available = Boolean.FALSE;
                }
            }
            return available;
        }
    }

    public static SeasonSnapshot getSeason(class_1937 level) {
        if (level == null || !isAvailable()) {
            return SeasonSnapshot.unavailable();
        }
        try {
            ReflectionAccess access = reflectionAccess;
            // getSeasonState is static, so it is invoked with a null receiver.
            Object state = access.getSeasonState.invoke(null, level);
            if (state == null) {
                return SeasonSnapshot.unavailable();
            }
            Object season = access.getSeason.invoke(state);
            Object subSeason = access.getSubSeason.invoke(state);
            return new SeasonSnapshot(enumName(season), enumName(subSeason), true);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError exception) {
            if (REFLECTION_FAILURE_LOGGED.compareAndSet(false, true)) {
                CobblemonQoLSuite.log("Serene Seasons integration could not read the current season: " + exception.getMessage());
            }
            return SeasonSnapshot.unavailable();
        }
    }

    /**
     * Each entry is normalised and compared to both season and sub-season: "summer" matches
     * whenever the season is SUMMER, while "mid-summer" becomes MID_SUMMER and matches only that
     * sub-season.
     */
    public static boolean isCurrentSeasonAllowed(class_1937 level, List<String> allowedSeasons) {
        if (allowedSeasons == null) {
            return true;
        }
        if (allowedSeasons.isEmpty()) {
            return false;
        }

        SeasonSnapshot snapshot = getSeason(level);
        if (!snapshot.available()) {
            return false;
        }

        for (String raw : allowedSeasons) {
            String normalized = normalize(raw);
            if (normalized.equals(snapshot.season()) || normalized.equals(snapshot.subSeason())) {
                return true;
            }
        }
        return false;
    }

    public static String displaySeasonList(List<String> seasons) {
        if (seasons == null || seasons.isEmpty()) {
            return "-";
        }
        // Entries are normalised before distinct, so ["summer", "Summer", " "] shows as "Summer";
        // if every entry is blank the result is "-".
        return seasons.stream()
                .map(SereneSeasonsCompat::normalize)
                .filter(value -> !value.isBlank())
                .distinct()
                .map(SereneSeasonsCompat::humanize)
                .reduce((left, right) -> left + ", " + right)
                .orElse("-");
    }

    public static String displaySeasonName(String season) {
        return humanize(normalize(season));
    }

    public static boolean isKnownSeasonName(String value) {
        String normalized = normalize(value);
        if (BASE_SEASONS.contains(normalized)) {
            return true;
        }
        // Only the prefix is checked for sub-seasons, so any value beginning with EARLY_, MID_ or
        // LATE_ after normalising is accepted.
        return normalized.startsWith("EARLY_") || normalized.startsWith("MID_") || normalized.startsWith("LATE_");
    }

    private static String enumName(Object value) {
        if (value instanceof Enum<?> enumValue) {
            return enumValue.name();
        }
        // Non-enum values go through normalize so they compare the same way as config entries;
        // null becomes the empty string.
        return value == null ? "" : normalize(value.toString());
    }

    public static String normalizeSeasonName(String value) {
        return normalize(value);
    }

    private static String normalize(String value) {
        // Example: " early-spring " becomes "EARLY_SPRING"; null becomes "".
        return value == null ? "" : value.trim().replace('-', '_').replace(' ', '_').toUpperCase(Locale.ROOT);
    }

    private static String humanize(String value) {
        if (value == null || value.isBlank()) {
            return "-";
        }
        // Example: "EARLY_SPRING" becomes "Early Spring"; empty pieces from doubled underscores
        // are skipped.
        String[] words = value.toLowerCase(Locale.ROOT).split("_");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }
            if (!result.isEmpty()) {
                result.append(' ');
            }
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return result.toString();
    }

    private record ReflectionAccess(Method getSeasonState, Method getSeason, Method getSubSeason) {
        static ReflectionAccess create() throws ReflectiveOperationException {
            ClassLoader loader = SereneSeasonsCompat.class.getClassLoader();
            // Classes are loaded without initialising them, through this class's loader; getMethod
            // finds public methods only, with getSeasonState taking the level as its single
            // parameter.
            Class<?> helper = Class.forName(SEASON_HELPER, false, loader);
            Class<?> state = Class.forName(SEASON_STATE, false, loader);
            return new ReflectionAccess(
                    helper.getMethod("getSeasonState", class_1937.class),
                    state.getMethod("getSeason"),
                    state.getMethod("getSubSeason")
            );
        }
    }

    public record SeasonSnapshot(String season, String subSeason, boolean available) {
        /**
         * Empty names with available false; onServerTick also skips blank seasons, so these are
         * never recorded as a season.
         */
        public static SeasonSnapshot unavailable() {
            return new SeasonSnapshot("", "", false);
        }
    }
}
