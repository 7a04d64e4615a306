/*
 * Builds the player-facing text pieces for spawn notifications: category labels from translation
 * keys, a combined label for a spawn profile, dimension names and title-cased fallbacks. Dimension
 * formatting tries a translation first and falls back to toTitleCase on the id path, so unknown
 * dimensions still get a readable name. All methods are static and stateless, so they can be
 * called in any order.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;

/**
 * Shared text formatting helpers for spawn notifications.
 */
public final class SpawnNotificationFormatting {
    private static final String CATEGORY_TRANSLATION_PREFIX = "text.cobblemon_qol_suite.category.";

    private SpawnNotificationFormatting() {
    }

    public static class_2561 categoryLabelComponent(SpawnNotificationCategory category, class_2583 style) {
        return class_2561.method_43471(CATEGORY_TRANSLATION_PREFIX + category.configKey()).method_10862(style);
    }

    public static String translatedCategoryLabel(SpawnNotificationCategory category) {
        return class_2561.method_43471(CATEGORY_TRANSLATION_PREFIX + category.configKey()).getString();
    }

    /**
     * Appends shiny, then alpha, then the primary category, separated by single spaces. Shiny and
     * alpha are skipped when they equal the primary category, so no label appears twice. Example:
     * a shiny alpha whose primary is ALPHA gives the shiny label, then alpha once, as "<shiny>
     * <alpha>". A null primary category adds nothing, because it equals the null skip value on the
     * last call.
     */
    public static String combinedCategoryLabel(SpawnNotificationProfile profile) {
        StringBuilder label = new StringBuilder();
        appendCategory(label, profile.shiny(), SpawnNotificationCategory.SHINY, profile.primaryCategory());
        appendCategory(label, profile.alpha(), SpawnNotificationCategory.ALPHA, profile.primaryCategory());
        appendCategory(label, true, profile.primaryCategory(), null);
        return label.toString();
    }

    private static void appendCategory(StringBuilder label,
                                       boolean include,
                                       SpawnNotificationCategory category,
                                       SpawnNotificationCategory skip) {
        // A category is left out when its flag is off or when it matches the category that a later
        // call will append anyway.
        if (!include || category == skip) {
            return;
        }
        if (!label.isEmpty()) {
            label.append(' ');
        }
        label.append(translatedCategoryLabel(category));
    }

    public static class_2561 formatDimensionName(class_2960 id, class_2583 style) {
        if (id == null) {
            return class_2561.method_43470("Unknown").method_10862(style);
        }
        // Vanilla dimensions use this mod's own keys. Other vanilla paths are title-cased
        // directly, without a translation lookup.
        if ("minecraft".equals(id.method_12836())) {
            return switch (id.method_12832()) {
                case "overworld" -> class_2561.method_43471("text.cobblemon_qol_suite.dimension.overworld").method_10862(style);
                case "the_nether" -> class_2561.method_43471("text.cobblemon_qol_suite.dimension.nether").method_10862(style);
                case "the_end" -> class_2561.method_43471("text.cobblemon_qol_suite.dimension.end").method_10862(style);
                default -> class_2561.method_43470(toTitleCase(id.method_12832())).method_10862(style);
            };
        }
        // If looking up the key returns the key itself, no translation exists. The name is then
        // title-cased from the path, e.g. "deep_caves" becomes "Deep Caves".
        String translationKey = class_156.method_646("dimension", id);
        String translated = class_2561.method_43471(translationKey).getString();
        if (!translated.equals(translationKey)) {
            return class_2561.method_43471(translationKey).method_10862(style);
        }
        return class_2561.method_43470(toTitleCase(id.method_12832())).method_10862(style);
    }

    public static String normalizeSpeciesId(Species species) {
        // Only the path is kept, lower-cased with Locale.ROOT so the result does not depend on the
        // default locale. The namespace is dropped.
        class_2960 identifier = species.getResourceIdentifier();
        return identifier.method_12832().toLowerCase(Locale.ROOT);
    }

    public static String toTitleCase(String value) {
        if (value == null || value.isBlank()) {
            return "Unknown";
        }

        // Hyphens are treated like underscores. "frozen-peak_zone" splits into three words and
        // becomes "Frozen Peak Zone". Empty pieces from repeated separators are skipped.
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
        // If every piece was empty (e.g. "__"), the input is returned unchanged rather than an
        // empty string.
        return builder.isEmpty() ? value : builder.toString();
    }
}
