/*
 * Defines every spawn-notification setting as nested sections of public fields with defaults,
 * filled from the JSON file. sanitize() walks the sections once. A null section is replaced by a
 * new default section. Otherwise the section's own sanitize fills null strings from a freshly
 * built default instance, clamps numbers that have a fixed range, or replaces null lists.
 * Categories and Lifecycle hold only primitive booleans, so they need just the null check.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson POJO behind spawn_notifications.json. CompiledSpawnNotificationConfig turns a sanitized
 * copy into the form used per spawn.
 */
public final class SpawnNotificationConfig {
    public boolean enabled = true;
    public Categories categories = new Categories();
    /**
     * Delivery and DiscordSettings each have their own sendFor switches, so chat and webhook can
     * be chosen per category independently of each other.
     */
    public Delivery delivery = new Delivery();
    public Display display = new Display();
    public Cooldowns cooldowns = new Cooldowns();
    public JourneyMap journeyMap = new JourneyMap();
    public Lifecycle lifecycle = new Lifecycle();
    public DiscordSettings discord = new DiscordSettings();
    public Style style = new Style();
    public SpeciesFilters speciesFilters = new SpeciesFilters();

    public static SpawnNotificationConfig createDefault() {
        return new SpawnNotificationConfig();
    }

    /**
     * Each section is recreated with defaults when null, or sanitized in place otherwise. Returns
     * this for chaining.
     */
    public SpawnNotificationConfig sanitize() {
        // The sections are independent: none reads another, so the order of these checks does not
        // matter. Each branch either creates a section or repairs the existing one, never both.
        if (categories == null) {
            categories = new Categories();
        }
        if (delivery == null) {
            delivery = new Delivery();
        } else {
            delivery.sanitize();
        }
        if (display == null) {
            display = new Display();
        } else {
            display.sanitize();
        }
        if (cooldowns == null) {
            cooldowns = new Cooldowns();
        } else {
            cooldowns.sanitize();
        }
        if (journeyMap == null) {
            journeyMap = new JourneyMap();
        } else {
            journeyMap.sanitize();
        }
        if (lifecycle == null) {
            lifecycle = new Lifecycle();
        }
        if (discord == null) {
            discord = new DiscordSettings();
        } else {
            discord.sanitize();
        }
        if (style == null) {
            style = new Style();
        } else {
            style.sanitize();
        }
        if (speciesFilters == null) {
            speciesFilters = new SpeciesFilters();
        } else {
            speciesFilters.sanitize();
        }
        return this;
    }

    /**
     * Shared by the nested sections' sanitize methods. Only null falls back; an empty or blank
     * string is kept as it is.
     */
    private static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Primitive fields, so a loaded file cannot leave them null. starter is the only class that is
     * off by default.
     */
    public static final class Categories {
        public boolean shiny = true;
        public boolean alpha = true;
        public boolean legendary = true;
        public boolean mythical = true;
        public boolean ultraBeast = true;
        public boolean paradox = true;
        public boolean starter = false;
    }

    public static final class Delivery {
        /**
         * Bounds used by sanitize below. They are constants, so they are not read from or written
         * to the file.
         */
        public static final int MIN_PERMISSION_LEVEL = 0;
        public static final int MAX_PERMISSION_LEVEL = 4;

        public boolean chatEnabled = true;
        public boolean sendForShiny = true;
        public boolean sendForAlpha = true;
        public boolean sendForLegendary = true;
        public boolean sendForMythical = true;
        public boolean sendForUltraBeast = true;
        public boolean sendForParadox = true;
        public boolean sendForStarter = false;
        public boolean sendForWhitelist = true;
        public boolean crossDimensionBroadcast = true;
        public int minimumReceiverPermissionLevel = 0;
        /** 0 or less reaches every player regardless of distance. */
        public int broadcastRadiusBlocks = 0;

        /**
         * The permission level stays within Minecraft's 0..4, so 7 becomes 4.
         */
        public Delivery sanitize() {
            // Example: -2 becomes 0, and values already in range pass unchanged.
            // broadcastRadiusBlocks is not clamped, so a negative radius keeps its no-limit
            // meaning.
            minimumReceiverPermissionLevel =
                    Math.max(MIN_PERMISSION_LEVEL, Math.min(MAX_PERMISSION_LEVEL, minimumReceiverPermissionLevel));
            return this;
        }
    }

    public static final class Display {
        public static final String DEFAULT_SHINY_SYMBOL = "★";

        public boolean showNearestPlayer = true;
        public boolean showCoordinates = true;
        public boolean showDimension = true;
        public boolean hoverPokemonName = true;
        public boolean hoverShowIvs = true;
        public boolean hoverShowNature = true;
        public boolean hoverShowAbility = true;
        public boolean revealWildDetails = false;
        public boolean showShinySymbol = true;
        /** 0 or less searches without a distance limit. */
        public int nearestPlayerSearchRadiusBlocks = 128;
        /**
         * Only null is replaced in sanitize, so a blank symbol survives loading as it is.
         */
        public String shinySymbol = DEFAULT_SHINY_SYMBOL;

        /**
         * Only the symbol needs repair. nearestPlayerSearchRadiusBlocks is left as read, so a
         * negative value keeps its unlimited meaning.
         */
        public Display sanitize() {
            shinySymbol = orDefault(shinySymbol, DEFAULT_SHINY_SYMBOL);
            return this;
        }
    }

    public static final class Cooldowns {
        /** The same Pokemon is not announced twice within this many seconds. */
        public int duplicateCooldownSeconds = 30;

        public Cooldowns sanitize() {
            // Example: -5 becomes 0, the shortest window allowed; positive values are kept.
            duplicateCooldownSeconds = Math.max(0, duplicateCooldownSeconds);
            return this;
        }
    }

    public static final class JourneyMap {
        /** Adds the clickable waypoint link to chat messages. */
        public boolean enabled = true;
        public boolean autoCreateWaypoints = false;
        public boolean removeResolvedWaypoints = true;
        public RarityColors waypointColors = new RarityColors();

        /**
         * A null colour section is rebuilt whole. Otherwise the single null colour names are
         * filled by RarityColors.sanitize.
         */
        public JourneyMap sanitize() {
            if (waypointColors == null) {
                waypointColors = new RarityColors();
            } else {
                waypointColors.sanitize();
            }
            return this;
        }
    }

    public static final class Lifecycle {
        public boolean notifyCaptured = true;
        public boolean notifyKilled = true;
        public boolean notifyDespawned = true;
    }

    /**
     * Off until a webhook URL is set. Templates use the placeholders {pokemon}, {level},
     * {category}, {player}, {dimension} and {coordinates}; image URLs use {species}.
     */
    public static final class DiscordSettings {
        public boolean enabled = false;
        /**
         * sanitize turns a null URL into the empty default and keeps any other text, without
         * checking its form.
         */
        public String webhookUrl = "";
        /** Blank keeps the name and avatar set on the webhook itself. */
        public String username = "";
        public String avatarUrl = "";
        public boolean sendEmbeds = true;
        public boolean showPokemonImage = true;
        public String pokemonImageUrlTemplate = "https://img.pokemondb.net/sprites/home/normal/{species}.png";
        public String shinyPokemonImageUrlTemplate = "https://img.pokemondb.net/sprites/home/shiny/{species}.png";
        public String titleTemplate = "A wild {category} {pokemon} appeared!";
        public String descriptionTemplate = "Level {level} {pokemon} spawned near {player}.";
        public String captureTitleTemplate = "{pokemon} was caught!";
        public String captureDescriptionTemplate = "{player} caught the level {level} {pokemon}.";
        public String footerText = "Cobblemon QoL Suite";
        public boolean sendForShiny = true;
        public boolean sendForAlpha = true;
        public boolean sendForLegendary = true;
        public boolean sendForMythical = true;
        public boolean sendForUltraBeast = true;
        public boolean sendForParadox = true;
        public boolean sendForStarter = false;
        public boolean sendForWhitelist = true;
        public boolean showNearestPlayer = true;
        public boolean showDimension = true;
        public boolean showCoordinates = true;
        /**
         * The cooldowns, queueCapacity and requestTimeoutSeconds are not clamped in sanitize, so
         * zero or negative values reach the compiled config as written.
         */
        public int cooldownSeconds = 5;
        public int sameSpeciesCooldownSeconds = 60;
        public int queueCapacity = 64;
        public int requestTimeoutSeconds = 10;
        /** Embed colours as 0xRRGGBB; a value outside 0..0xFFFFFF uses the built-in colour. */
        public int colorShiny = 0xFFD980;
        public int colorAlpha = 0xE85D3F;
        public int colorLegendary = 0xFFAA00;
        public int colorMythical = 0xAA00FF;
        public int colorUltraBeast = 0xAAAAAA;
        public int colorParadox = 0x00FFAA;
        public int colorStarter = 0x57F287;
        public int colorDefault = 0x58B7FF;

        /**
         * Null text reverts to its default.
         */
        public DiscordSettings sanitize() {
            // A throwaway default instance supplies the fallbacks, so each default text is written
            // only once, in the field initialisers. Only null fields are replaced; the colour ints
            // and switches are left alone.
            DiscordSettings defaults = new DiscordSettings();
            webhookUrl = orDefault(webhookUrl, defaults.webhookUrl);
            username = orDefault(username, defaults.username);
            avatarUrl = orDefault(avatarUrl, defaults.avatarUrl);
            pokemonImageUrlTemplate = orDefault(pokemonImageUrlTemplate, defaults.pokemonImageUrlTemplate);
            shinyPokemonImageUrlTemplate = orDefault(shinyPokemonImageUrlTemplate, defaults.shinyPokemonImageUrlTemplate);
            titleTemplate = orDefault(titleTemplate, defaults.titleTemplate);
            descriptionTemplate = orDefault(descriptionTemplate, defaults.descriptionTemplate);
            captureTitleTemplate = orDefault(captureTitleTemplate, defaults.captureTitleTemplate);
            captureDescriptionTemplate = orDefault(captureDescriptionTemplate, defaults.captureDescriptionTemplate);
            footerText = orDefault(footerText, defaults.footerText);
            return this;
        }
    }

    /**
     * Chat colours are kept apart from JourneyMap.waypointColors, which uses the same RarityColors
     * type but is set separately.
     */
    public static final class Style {
        public MessageColors messageColors = new MessageColors();
        public RarityColors rarityColors = new RarityColors();

        public Style sanitize() {
            if (messageColors == null) {
                messageColors = new MessageColors();
            } else {
                messageColors.sanitize();
            }
            if (rarityColors == null) {
                rarityColors = new RarityColors();
            } else {
                rarityColors.sanitize();
            }
            return this;
        }
    }

    /**
     * Each value is a Minecraft colour name such as "gold" or a hex colour such as "#FFAA00".
     */
    public static final class MessageColors {
        public String text = "white";
        public String pokemonName = "yellow";
        public String nearestPlayerName = "aqua";
        public String dimensionName = "green";
        public String coordinates = "gray";
        public String waypointLink = "aqua";
        public String pokemonLevel = "yellow";

        public MessageColors sanitize() {
            // Same pattern as DiscordSettings: a new default instance provides the fallback for
            // each null colour. Colour names that are set but invalid are kept as they are.
            MessageColors defaults = new MessageColors();
            text = orDefault(text, defaults.text);
            pokemonName = orDefault(pokemonName, defaults.pokemonName);
            nearestPlayerName = orDefault(nearestPlayerName, defaults.nearestPlayerName);
            dimensionName = orDefault(dimensionName, defaults.dimensionName);
            coordinates = orDefault(coordinates, defaults.coordinates);
            waypointLink = orDefault(waypointLink, defaults.waypointLink);
            pokemonLevel = orDefault(pokemonLevel, defaults.pokemonLevel);
            return this;
        }
    }

    /**
     * Same value format as MessageColors. "special" is used for whitelisted species.
     */
    public static final class RarityColors {
        public String special = "gold";
        public String shiny = "yellow";
        public String alpha = "red";
        public String legendary = "gold";
        public String mythical = "light_purple";
        public String ultraBeast = "dark_purple";
        public String paradox = "aqua";
        public String starter = "green";

        public RarityColors sanitize() {
            // A fresh defaults instance gives each null field its built-in colour name. The
            // instance is rebuilt on every call, which also covers waypoint colours and chat
            // colours sharing this type.
            RarityColors defaults = new RarityColors();
            special = orDefault(special, defaults.special);
            shiny = orDefault(shiny, defaults.shiny);
            alpha = orDefault(alpha, defaults.alpha);
            legendary = orDefault(legendary, defaults.legendary);
            mythical = orDefault(mythical, defaults.mythical);
            ultraBeast = orDefault(ultraBeast, defaults.ultraBeast);
            paradox = orDefault(paradox, defaults.paradox);
            starter = orDefault(starter, defaults.starter);
            return this;
        }
    }

    /**
     * Species ids such as "pikachu" or "cobblemon:pikachu"; the case and namespace are ignored.
     */
    public static final class SpeciesFilters {
        public List<String> whitelist = new ArrayList<>();
        public List<String> blacklist = new ArrayList<>();

        /**
         * Only null lists are replaced. Entries are not trimmed, lower-cased or deduplicated here.
         */
        public SpeciesFilters sanitize() {
            if (whitelist == null) {
                whitelist = new ArrayList<>();
            }
            if (blacklist == null) {
                blacklist = new ArrayList<>();
            }
            return this;
        }
    }
}
