/*
 * Loads the bundled Cobblemon English language JSON into a static map once, when the class
 * initializes, and uses it to turn Cobblemon translation keys or identifiers into display names.
 * Both public lookups build the same ordered list of candidate keys and take the first one found
 * in the map. The list starts with the raw key and the fallback identifier, then adds ability and
 * nature key forms built from the identifier's last path segment. resolve returns the stored
 * English string, while resolveComponent returns a class_2561 built from the matching key. When
 * nothing matches, both fall back to humanize, which rewrites the identifier as title-cased words.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;

/**
 * Resolves Cobblemon translation keys using the bundled English language file.
 */
public final class CobblemonLangResolver {

    private static final String COBBLEMON_EN_US_RESOURCE = "/assets/cobblemon/lang/en_us.json";
    /**
     * Filled during class initialization and only read afterwards. If the resource is absent, is
     * not a JSON object, or fails to parse, the map stays empty or partly filled, and unmatched
     * lookups go to humanize.
     */
    private static final Map<String, String> TRANSLATIONS = loadTranslations();

    private CobblemonLangResolver() {
    }

    /**
     * Blank translations are skipped so an empty entry cannot hide a later candidate. Example:
     * resolve(null, "cobblemon:overgrow") tries "cobblemon:overgrow", then
     * "cobblemon.ability.overgrow", then "cobblemon.nature.overgrow". With none present it returns
     * "Overgrow".
     */
    public static String resolve(String translationKey, String fallbackIdentifier) {
        for (String candidate : candidates(translationKey, fallbackIdentifier)) {
            String translated = TRANSLATIONS.get(candidate);
            if (translated != null && !translated.isBlank()) {
                return translated;
            }
        }
        // The fallback identifier is preferred here, which is the reverse of the candidate order
        // where the translation key comes first.
        return humanize(firstMeaningful(fallbackIdentifier, translationKey));
    }

    /**
     * Returns a translatable {@link class_2561} component so the Minecraft client
     * can resolve the name using the player's own locale. Falls back to plain
     * humanised English text when the translation key is not in the bundled file.
     */
    public static class_2561 resolveComponent(String translationKey, String fallbackIdentifier) {
        String fallback = humanize(firstMeaningful(fallbackIdentifier, translationKey));
        for (String candidate : candidates(translationKey, fallbackIdentifier)) {
            // Unlike resolve, this checks only that the key exists, so a key mapped to a blank
            // string still produces the key-based component.
            if (TRANSLATIONS.containsKey(candidate)) {
                return class_2561.method_48321(candidate, fallback);
            }
        }
        return class_2561.method_43470(fallback);
    }

    /**
     * The order of the list sets the lookup priority, and addCandidate drops blanks and
     * duplicates. The ability and nature variants come from the last segment of the identifier, or
     * of the key when the identifier is blank.
     */
    private static List<String> candidates(String translationKey, String fallbackIdentifier) {
        List<String> values = new ArrayList<>();
        addCandidate(values, translationKey);
        addCandidate(values, fallbackIdentifier);

        String path = translationPath(firstMeaningful(fallbackIdentifier, translationKey));
        if (!path.isBlank()) {
            addCandidate(values, "cobblemon.ability." + path);
            // Both separator spellings are tried. For example, "quick-feet" also yields
            // "cobblemon.ability.quick_feet", and an unchanged replace is dropped as a duplicate.
            addCandidate(values, "cobblemon.ability." + path.replace('-', '_'));
            addCandidate(values, "cobblemon.ability." + path.replace('_', '-'));
            addCandidate(values, "cobblemon.nature." + path);
            addCandidate(values, "cobblemon.nature." + path.replace('-', '_'));
            addCandidate(values, "cobblemon.nature." + path.replace('_', '-'));
        }
        return values;
    }

    private static void addCandidate(List<String> values, String value) {
        String candidate = normalizeKey(value);
        if (!candidate.isBlank() && !values.contains(candidate)) {
            values.add(candidate);
        }
    }

    private static String normalizeKey(String value) {
        String safe = safe(value);
        if (safe.isBlank()) {
            return "";
        }

        // This unwraps a key embedded in a component's string form. For example,
        // "translation{key='cobblemon.nature.bold', args=[]}" becomes "cobblemon.nature.bold", the
        // text between the first pair of single quotes. Without a closing quote the text is kept
        // whole.
        if (safe.startsWith("translation{key='")) {
            int start = safe.indexOf('\'') + 1;
            int end = safe.indexOf('\'', start);
            if (start > 0 && end > start) {
                safe = safe.substring(start, end);
            }
        }

        return safe;
    }

    /**
     * The namespace before the first ':' is dropped, then everything up to the last '.', and the
     * rest is lowercased. For example, "cobblemon.ability.Quick_Feet" becomes "quick_feet". A
     * trailing separator such as "foo." is left in place.
     */
    private static String translationPath(String value) {
        String safe = normalizeKey(value);
        int namespaceSeparator = safe.indexOf(':');
        if (namespaceSeparator >= 0 && namespaceSeparator + 1 < safe.length()) {
            safe = safe.substring(namespaceSeparator + 1);
        }

        int pathSeparator = safe.lastIndexOf('.');
        if (pathSeparator >= 0 && pathSeparator + 1 < safe.length()) {
            safe = safe.substring(pathSeparator + 1);
        }

        return safe.toLowerCase(Locale.ROOT);
    }

    private static String firstMeaningful(String preferred, String fallback) {
        String safePreferred = safe(preferred);
        return safePreferred.isBlank() ? safe(fallback) : safePreferred;
    }

    /**
     * Only primitive values are stored, so nested objects and arrays are skipped. Any exception
     * returns whatever entries were added before it.
     */
    private static Map<String, String> loadTranslations() {
        Map<String, String> translations = new HashMap<>();
        try (InputStream inputStream = CobblemonLangResolver.class.getResourceAsStream(COBBLEMON_EN_US_RESOURCE)) {
            if (inputStream == null) {
                return translations;
            }

            try (InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                JsonElement element = JsonParser.parseReader(reader);
                if (!element.isJsonObject()) {
                    return translations;
                }

                JsonObject object = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        translations.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (Exception ignored) {
            return translations;
        }
        return translations;
    }

    /**
     * The same namespace and last-segment stripping as translationPath is applied first, then
     * words are split on '-' or '_' and each is capitalized. For example, "cobblemon:QUICK-FEET"
     * becomes "Quick Feet". Null or blank input gives "Unknown", and input with no non-blank
     * words, such as "___", is returned unchanged.
     */
    public static String humanize(String identifier) {
        if (identifier == null || identifier.isBlank()) {
            return "Unknown";
        }

        String value = normalizeKey(identifier);
        int namespaceSeparator = value.indexOf(':');
        if (namespaceSeparator >= 0 && namespaceSeparator + 1 < value.length()) {
            value = value.substring(namespaceSeparator + 1);
        }

        int pathSeparator = value.lastIndexOf('.');
        if (pathSeparator >= 0 && pathSeparator + 1 < value.length()) {
            value = value.substring(pathSeparator + 1);
        }

        String[] words = value.replace('-', '_').split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                builder.append(word.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return builder.isEmpty() ? identifier : builder.toString();
    }

    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }
}
