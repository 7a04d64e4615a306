/*
 * Turns a SpawnNotificationConfig, after its sanitize step, into a snapshot of flat final fields
 * with derived values computed once. Seconds become ticks, radii are squared, strings are
 * null-guarded and mostly trimmed, colour strings become class_2583 styles or packed integers, and
 * species lists become normalized sets. The static factory from is the only way to build an
 * instance. Callers then query the snapshot for filter membership, per-category styles and colours
 * keyed by lowercase names such as "ultra_beast", and whether a profile goes to chat or Discord.
 * Both of those send checks try whitelist, shiny and alpha before the profile's matched category.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

public final class CompiledSpawnNotificationConfig {
    public final boolean enabled;
    public final boolean notifyShiny;
    public final boolean notifyAlpha;
    public final boolean notifyLegendary;
    public final boolean notifyMythical;
    public final boolean notifyUltraBeast;
    public final boolean notifyParadox;
    public final boolean notifyStarter;
    public final boolean chatEnabled;
    public final boolean chatSendForShiny;
    public final boolean chatSendForAlpha;
    public final boolean chatSendForLegendary;
    public final boolean chatSendForMythical;
    public final boolean chatSendForUltraBeast;
    public final boolean chatSendForParadox;
    public final boolean chatSendForStarter;
    public final boolean chatSendForWhitelist;
    public final boolean showNearestPlayer;
    public final boolean showCoordinates;
    public final boolean showDimension;
    public final boolean hoverPokemonName;
    public final boolean hoverShowIvs;
    public final boolean hoverShowNature;
    public final boolean hoverShowAbility;
    public final boolean revealWildDetails;
    public final boolean crossDimensionBroadcast;
    public final int minimumReceiverPermissionLevel;
    public final int nearestPlayerSearchRadiusBlocks;
    public final int broadcastRadiusBlocks;
    /**
     * Holds the radius squared, or Long.MAX_VALUE when the configured radius is zero or negative
     * (see squareOrUnlimited).
     */
    public final long nearestPlayerSearchRadiusSquared;
    public final long broadcastRadiusSquared;
    /**
     * Holds the configured seconds times 20 ticks, with negative seconds treated as zero.
     */
    public final long duplicateCooldownTicks;
    public final boolean showShinySymbol;
    public final boolean enableJourneyMapWaypointChatLink;
    public final boolean autoCreateJourneyMapWaypoints;
    public final boolean removeResolvedJourneyMapWaypoints;
    public final boolean notifyCaptured;
    public final boolean notifyKilled;
    public final boolean notifyDespawned;
    public final String shinySymbol;
    public final boolean discordEnabled;
    public final String discordWebhookUrl;
    public final String discordUsername;
    public final String discordAvatarUrl;
    public final boolean discordSendEmbeds;
    public final boolean discordShowPokemonImage;
    public final boolean discordSendForShiny;
    public final boolean discordSendForAlpha;
    public final boolean discordSendForLegendary;
    public final boolean discordSendForMythical;
    public final boolean discordSendForUltraBeast;
    public final boolean discordSendForParadox;
    public final boolean discordSendForStarter;
    public final boolean discordSendForWhitelist;
    public final boolean discordShowNearestPlayer;
    public final boolean discordShowDimension;
    public final boolean discordShowCoordinates;
    public final String discordPokemonImageUrlTemplate;
    public final String discordShinyPokemonImageUrlTemplate;
    public final String discordTitleTemplate;
    public final String discordDescriptionTemplate;
    public final String discordCaptureTitleTemplate;
    public final String discordCaptureDescriptionTemplate;
    public final String discordFooterText;
    public final long discordCooldownTicks;
    public final long discordSameSpeciesCooldownTicks;
    public final int discordQueueCapacity;
    public final int discordRequestTimeoutSeconds;
    public final class_2583 bodyStyle;
    public final class_2583 speciesStyle;
    public final class_2583 nearestPlayerStyle;
    public final class_2583 dimensionStyle;
    public final class_2583 coordinatesStyle;
    public final class_2583 journeyMapStyle;
    public final class_2583 levelStyle;
    public final Set<String> normalizedSpeciesWhitelist;
    public final Set<String> normalizedSpeciesBlacklist;
    /**
     * Keyed by the eight category names filled in by buildCategoryStyles. Unknown keys are handled
     * in categoryStyle.
     */
    private final Map<String, class_2583> categoryStyles;
    private final Map<String, Integer> journeyMapWaypointColors;
    /**
     * Holds the same category keys plus "default", and "special" and "default" share the
     * colorDefault setting.
     */
    private final Map<String, Integer> discordEmbedColors;

    /**
     * Reads only the object returned by sanitize, because from is the sole caller of this private
     * constructor.
     */
    private CompiledSpawnNotificationConfig(SpawnNotificationConfig config) {
        this.enabled = config.enabled;
        this.notifyShiny = config.categories.shiny;
        this.notifyAlpha = config.categories.alpha;
        this.notifyLegendary = config.categories.legendary;
        this.notifyMythical = config.categories.mythical;
        this.notifyUltraBeast = config.categories.ultraBeast;
        this.notifyParadox = config.categories.paradox;
        this.notifyStarter = config.categories.starter;
        this.chatEnabled = config.delivery.chatEnabled;
        this.chatSendForShiny = config.delivery.sendForShiny;
        this.chatSendForAlpha = config.delivery.sendForAlpha;
        this.chatSendForLegendary = config.delivery.sendForLegendary;
        this.chatSendForMythical = config.delivery.sendForMythical;
        this.chatSendForUltraBeast = config.delivery.sendForUltraBeast;
        this.chatSendForParadox = config.delivery.sendForParadox;
        this.chatSendForStarter = config.delivery.sendForStarter;
        this.chatSendForWhitelist = config.delivery.sendForWhitelist;
        this.showNearestPlayer = config.display.showNearestPlayer;
        this.showCoordinates = config.display.showCoordinates;
        this.showDimension = config.display.showDimension;
        this.hoverPokemonName = config.display.hoverPokemonName;
        this.hoverShowIvs = config.display.hoverShowIvs;
        this.hoverShowNature = config.display.hoverShowNature;
        this.hoverShowAbility = config.display.hoverShowAbility;
        this.revealWildDetails = config.display.revealWildDetails;
        this.crossDimensionBroadcast = config.delivery.crossDimensionBroadcast;
        this.minimumReceiverPermissionLevel = config.delivery.minimumReceiverPermissionLevel;
        this.nearestPlayerSearchRadiusBlocks = config.display.nearestPlayerSearchRadiusBlocks;
        this.broadcastRadiusBlocks = config.delivery.broadcastRadiusBlocks;
        // For example, 128 blocks gives 16384, and 0 or any negative value gives Long.MAX_VALUE.
        this.nearestPlayerSearchRadiusSquared = squareOrUnlimited(config.display.nearestPlayerSearchRadiusBlocks);
        this.broadcastRadiusSquared = squareOrUnlimited(config.delivery.broadcastRadiusBlocks);
        // For example, 30 seconds gives 600 ticks, and -5 is clamped to 0 first.
        this.duplicateCooldownTicks = Math.max(0L, config.cooldowns.duplicateCooldownSeconds) * 20L;
        this.showShinySymbol = config.display.showShinySymbol;
        this.enableJourneyMapWaypointChatLink = config.journeyMap.enabled;
        this.autoCreateJourneyMapWaypoints = config.journeyMap.autoCreateWaypoints;
        this.removeResolvedJourneyMapWaypoints = config.journeyMap.removeResolvedWaypoints;
        this.notifyCaptured = config.lifecycle.notifyCaptured;
        this.notifyKilled = config.lifecycle.notifyKilled;
        this.notifyDespawned = config.lifecycle.notifyDespawned;
        this.shinySymbol = config.display.shinySymbol;
        this.discordEnabled = config.discord.enabled;
        // Null becomes an empty string and surrounding whitespace is trimmed. The four title and
        // description templates below are only null-guarded, so their whitespace is kept.
        this.discordWebhookUrl = config.discord.webhookUrl == null ? "" : config.discord.webhookUrl.trim();
        this.discordUsername = config.discord.username == null ? "" : config.discord.username.trim();
        this.discordAvatarUrl = config.discord.avatarUrl == null ? "" : config.discord.avatarUrl.trim();
        this.discordSendEmbeds = config.discord.sendEmbeds;
        this.discordShowPokemonImage = config.discord.showPokemonImage;
        this.discordSendForShiny = config.discord.sendForShiny;
        this.discordSendForAlpha = config.discord.sendForAlpha;
        this.discordSendForLegendary = config.discord.sendForLegendary;
        this.discordSendForMythical = config.discord.sendForMythical;
        this.discordSendForUltraBeast = config.discord.sendForUltraBeast;
        this.discordSendForParadox = config.discord.sendForParadox;
        this.discordSendForStarter = config.discord.sendForStarter;
        this.discordSendForWhitelist = config.discord.sendForWhitelist;
        this.discordShowNearestPlayer = config.discord.showNearestPlayer;
        this.discordShowDimension = config.discord.showDimension;
        this.discordShowCoordinates = config.discord.showCoordinates;
        this.discordPokemonImageUrlTemplate = config.discord.pokemonImageUrlTemplate == null ? "" : config.discord.pokemonImageUrlTemplate.trim();
        this.discordShinyPokemonImageUrlTemplate = config.discord.shinyPokemonImageUrlTemplate == null ? "" : config.discord.shinyPokemonImageUrlTemplate.trim();
        this.discordTitleTemplate = config.discord.titleTemplate == null ? "" : config.discord.titleTemplate;
        this.discordDescriptionTemplate = config.discord.descriptionTemplate == null ? "" : config.discord.descriptionTemplate;
        this.discordCaptureTitleTemplate = config.discord.captureTitleTemplate == null ? "" : config.discord.captureTitleTemplate;
        this.discordCaptureDescriptionTemplate = config.discord.captureDescriptionTemplate == null ? "" : config.discord.captureDescriptionTemplate;
        this.discordFooterText = config.discord.footerText == null ? "" : config.discord.footerText.trim();
        this.discordCooldownTicks = Math.max(0L, config.discord.cooldownSeconds) * 20L;
        this.discordSameSpeciesCooldownTicks = Math.max(0L, config.discord.sameSpeciesCooldownSeconds) * 20L;
        // Both values have a floor of 1, so a configured 0 or a negative value becomes 1.
        this.discordQueueCapacity = Math.max(1, config.discord.queueCapacity);
        this.discordRequestTimeoutSeconds = Math.max(1, config.discord.requestTimeoutSeconds);
        // Each style uses the given class_124 constant when the configured colour string is null
        // or fails to parse in parseTextColor.
        this.bodyStyle = parseStyle(config.style.messageColors.text, class_124.field_1068);
        this.speciesStyle = parseStyle(config.style.messageColors.pokemonName, class_124.field_1054);
        this.nearestPlayerStyle = parseStyle(config.style.messageColors.nearestPlayerName, class_124.field_1075);
        this.dimensionStyle = parseStyle(config.style.messageColors.dimensionName, class_124.field_1060);
        this.coordinatesStyle = parseStyle(config.style.messageColors.coordinates, class_124.field_1080);
        this.journeyMapStyle = parseStyle(config.style.messageColors.waypointLink, class_124.field_1075);
        this.levelStyle = parseStyle(config.style.messageColors.pokemonLevel, class_124.field_1054);
        this.normalizedSpeciesWhitelist = normalizeSpeciesSet(config.speciesFilters.whitelist);
        this.normalizedSpeciesBlacklist = normalizeSpeciesSet(config.speciesFilters.blacklist);
        this.categoryStyles = buildCategoryStyles(config.style.rarityColors);
        this.journeyMapWaypointColors = buildJourneyMapWaypointColors(config.journeyMap.waypointColors);
        this.discordEmbedColors = buildDiscordEmbedColors(config.discord);
    }

    /**
     * Sanitizing runs first, so every derived field is computed from the sanitized values.
     */
    public static CompiledSpawnNotificationConfig from(SpawnNotificationConfig config) {
        return new CompiledSpawnNotificationConfig(config.sanitize());
    }

    /**
     * This is an exact set lookup against entries that were lowercased and stripped of any
     * namespace. Callers must pass the id in that form: "pikachu" matches, but "cobblemon:Pikachu"
     * does not.
     */
    public boolean isWhitelisted(String speciesId) {
        return this.normalizedSpeciesWhitelist.contains(speciesId);
    }

    public boolean isBlacklisted(String speciesId) {
        return this.normalizedSpeciesBlacklist.contains(speciesId);
    }

    /**
     * An unknown key gets a newly built style with the class_124.field_1068 fallback, the same
     * fallback used for the body text.
     */
    public class_2583 categoryStyle(String key) {
        return this.categoryStyles.getOrDefault(key, class_2583.field_24360.method_10977(class_124.field_1068));
    }

    /**
     * Keeps only the low 24 bits of the style's colour. When the style has no colour (method_10973
     * returns null), the result is 16777215, which is 0xFFFFFF.
     */
    public int categoryRgb(String key) {
        class_5251 color = this.categoryStyle(key).method_10973();
        return color == null ? 16777215 : color.method_27716() & 16777215;
    }

    /**
     * Returns -1, which is 0xFFFFFFFF as a packed int, for keys outside the eight category names.
     */
    public int journeyMapWaypointColor(String key) {
        return this.journeyMapWaypointColors.getOrDefault(key, -1);
    }

    /**
     * An unknown key falls back to the "default" entry. That entry is always present, so the
     * literal 0x58B7FF is only a second guard.
     */
    public int discordEmbedColor(String key) {
        return this.discordEmbedColors.getOrDefault(key, this.discordEmbedColors.getOrDefault("default", 0x58B7FF));
    }

    /**
     * Checks run in order. A disabled Discord output always returns false. Whitelist, shiny and
     * alpha can each return true when their send flag is set, and if a flag is off the check falls
     * through rather than returning false. Example: a shiny legendary with shiny sending off still
     * goes out when legendary sending is on.
     */
    public boolean shouldSendDiscordFor(SpawnNotificationProfile profile) {
        if (!this.discordEnabled) {
            return false;
        }
        if (profile.whitelisted() && this.discordSendForWhitelist) {
            return true;
        }
        if (profile.shiny() && this.discordSendForShiny) {
            return true;
        }
        if (profile.alpha() && this.discordSendForAlpha) {
            return true;
        }
        // Any category not listed, including a profile with no special category, gives false.
        return switch (profile.matchedCategory()) {
            case LEGENDARY -> this.discordSendForLegendary;
            case MYTHICAL -> this.discordSendForMythical;
            case ULTRA_BEAST -> this.discordSendForUltraBeast;
            case PARADOX -> this.discordSendForParadox;
            case STARTER -> this.discordSendForStarter;
            default -> false;
        };
    }

    /**
     * Follows the same order as shouldSendDiscordFor, but uses the chat enable flag and the chat
     * per-category flags.
     */
    public boolean shouldSendChatFor(SpawnNotificationProfile profile) {
        if (!this.chatEnabled) {
            return false;
        }
        if (profile.whitelisted() && this.chatSendForWhitelist) {
            return true;
        }
        if (profile.shiny() && this.chatSendForShiny) {
            return true;
        }
        if (profile.alpha() && this.chatSendForAlpha) {
            return true;
        }
        return switch (profile.matchedCategory()) {
            case LEGENDARY -> this.chatSendForLegendary;
            case MYTHICAL -> this.chatSendForMythical;
            case ULTRA_BEAST -> this.chatSendForUltraBeast;
            case PARADOX -> this.chatSendForParadox;
            case STARTER -> this.chatSendForStarter;
            default -> false;
        };
    }

    /**
     * Shiny wins over alpha, and both win over the category. This uses primaryCategory, whereas
     * the send checks use matchedCategory, so the emoji can reflect a different category from the
     * one that triggered sending.
     */
    public String discordEmoji(SpawnNotificationProfile profile) {
        if (profile.shiny()) {
            return "✨";
        }
        if (profile.alpha()) {
            return "α";
        }
        return switch (profile.primaryCategory()) {
            case LEGENDARY -> "⭐";
            case MYTHICAL -> "🔮";
            case ULTRA_BEAST -> "🛸";
            case PARADOX -> "⏳";
            case STARTER -> "🌱";
            default -> "";
        };
    }

    /**
     * Eight categories are defined. Any colour that does not parse falls back to the per-category
     * class_124 constant.
     */
    private static Map<String, class_2583> buildCategoryStyles(SpawnNotificationConfig.RarityColors colors) {
        Map<String, class_2583> styles = new HashMap<>();
        styles.put("special", parseStyle(colors.special, class_124.field_1065));
        styles.put("shiny", parseStyle(colors.shiny, class_124.field_1054));
        styles.put("alpha", parseStyle(colors.alpha, class_124.field_1061));
        styles.put("legendary", parseStyle(colors.legendary, class_124.field_1065));
        styles.put("mythical", parseStyle(colors.mythical, class_124.field_1076));
        styles.put("ultra_beast", parseStyle(colors.ultraBeast, class_124.field_1064));
        styles.put("paradox", parseStyle(colors.paradox, class_124.field_1075));
        styles.put("starter", parseStyle(colors.starter, class_124.field_1060));
        return Collections.unmodifiableMap(styles);
    }

    /**
     * Each value is a packed int with the top byte set to 0xFF, whether it comes from
     * parseRgbColor or from the fallback literals.
     */
    private static Map<String, Integer> buildJourneyMapWaypointColors(SpawnNotificationConfig.RarityColors colors) {
        Map<String, Integer> values = new HashMap<>();
        values.put("special", parseRgbColor(colors.special, 0xFFFFAA00));
        values.put("shiny", parseRgbColor(colors.shiny, 0xFFFFFF55));
        values.put("alpha", parseRgbColor(colors.alpha, 0xFFE85D3F));
        values.put("legendary", parseRgbColor(colors.legendary, 0xFFFFAA00));
        values.put("mythical", parseRgbColor(colors.mythical, 0xFFFF55FF));
        values.put("ultra_beast", parseRgbColor(colors.ultraBeast, 0xFFAA00AA));
        values.put("paradox", parseRgbColor(colors.paradox, 0xFF55FFFF));
        values.put("starter", parseRgbColor(colors.starter, 0xFF55FF55));
        return Collections.unmodifiableMap(values);
    }

    /**
     * Invalid configured values, meaning negative or above 0xFFFFFF, are replaced per key by the
     * literal fallback through clampDiscordColor.
     */
    private static Map<String, Integer> buildDiscordEmbedColors(SpawnNotificationConfig.DiscordSettings settings) {
        Map<String, Integer> values = new HashMap<>();
        values.put("shiny", clampDiscordColor(settings.colorShiny, 0xFFD980));
        values.put("alpha", clampDiscordColor(settings.colorAlpha, 0xE85D3F));
        values.put("legendary", clampDiscordColor(settings.colorLegendary, 0xFFAA00));
        values.put("mythical", clampDiscordColor(settings.colorMythical, 0xAA00FF));
        values.put("ultra_beast", clampDiscordColor(settings.colorUltraBeast, 0xAAAAAA));
        values.put("paradox", clampDiscordColor(settings.colorParadox, 0x00FFAA));
        values.put("starter", clampDiscordColor(settings.colorStarter, 0x57F287));
        values.put("special", clampDiscordColor(settings.colorDefault, 0x58B7FF));
        values.put("default", clampDiscordColor(settings.colorDefault, 0x58B7FF));
        return Collections.unmodifiableMap(values);
    }

    /**
     * The LinkedHashSet keeps the configured order and drops duplicates after normalization. For
     * example, "Pikachu" and "cobblemon:pikachu" collapse into one "pikachu" entry. Null or
     * whitespace-only entries normalize to "" and are skipped.
     */
    private static Set<String> normalizeSpeciesSet(Iterable<String> speciesIds) {
        LinkedHashSet<String> normalized = new LinkedHashSet<>();
        for (String speciesId : speciesIds) {
            String value = normalizeConfiguredSpecies(speciesId);
            if (!value.isEmpty()) {
                normalized.add(value);
            }
        }
        return Collections.unmodifiableSet(normalized);
    }

    /**
     * The cast to long before multiplying avoids int overflow. For example, 50000 × 50000 =
     * 2,500,000,000 exceeds the int range but fits in a long.
     */
    private static long squareOrUnlimited(int blocks) {
        return blocks <= 0 ? Long.MAX_VALUE : (long) blocks * blocks;
    }

    private static class_2583 parseStyle(String colorValue, class_124 fallback) {
        class_5251 color = parseTextColor(colorValue);
        if (color != null) {
            return class_2583.field_24360.method_27703(color);
        }
        return class_2583.field_24360.method_10977(fallback);
    }

    /**
     * ORs the parsed colour with 0xFF000000 so the top byte is full. For example, 0x55FF55 becomes
     * 0xFF55FF55, the same format as the fallback literals.
     */
    private static int parseRgbColor(String colorValue, int fallback) {
        class_5251 color = parseTextColor(colorValue);
        return color == null ? fallback : 0xFF000000 | color.method_27716();
    }

    /**
     * Accepts only values from 0 to 0xFFFFFF inclusive. For example, -1 or 0x1000000 returns the
     * fallback.
     */
    private static int clampDiscordColor(int value, int fallback) {
        return value >= 0 && value <= 0xFFFFFF ? value : fallback;
    }

    /**
     * A trimmed, lowercased class_124.method_533 lookup is tried first. It is used only if
     * method_543 is true and method_532 is non-null. Otherwise the untrimmed string goes to
     * class_5251.method_27719, and an empty result gives null.
     */
    private static class_5251 parseTextColor(String colorValue) {
        if (colorValue == null) {
            return null;
        }

        class_124 formatting = class_124.method_533(colorValue.trim().toLowerCase(Locale.ROOT));
        if (formatting != null && formatting.method_543() && formatting.method_532() != null) {
            return class_5251.method_27717(formatting.method_532());
        }
        return class_5251.method_27719(colorValue).result().orElse(null);
    }

    /**
     * Trims and lowercases the species, then drops everything up to the first ':'. For example, "
     * Cobblemon:Eevee " becomes "eevee". A trailing colon, as in "abc:", is left unchanged.
     */
    private static String normalizeConfiguredSpecies(String species) {
        if (species == null) {
            return "";
        }

        String value = species.trim().toLowerCase(Locale.ROOT);
        int namespaceSeparator = value.indexOf(':');
        if (namespaceSeparator >= 0 && namespaceSeparator + 1 < value.length()) {
            value = value.substring(namespaceSeparator + 1);
        }
        return value;
    }
}
