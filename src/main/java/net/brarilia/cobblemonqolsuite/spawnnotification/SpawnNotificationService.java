/*
 * Runs the server side of spawn notifications. onPokemonEntityObserved decides whether a wild
 * Pokémon is notable, applies the blacklist and the duplicate cooldown, sends the chat message and
 * optional waypoint packets, queues a Discord post, and records an ActiveNotification.
 * onPokemonCaptured and onServerTick later close that record with a lifecycle message and waypoint
 * removal, and onServerStopping wipes all state. Every entry point is synchronized on the class
 * because they share the static maps and timers; only the HTTP posts run on a separate
 * single-thread executor. The compiled config is read again on each call, so a reload applies from
 * the next event on.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.util.PokemonIvFormatting;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Announces notable wild spawns (shiny, alpha, rare categories, whitelisted species) in chat, with
 * a JourneyMap waypoint link and an optional Discord webhook post, and follows each announced
 * Pokémon until it is captured, defeated or despawns.
 */
public final class SpawnNotificationService {
    /**
     * Lang keys are this prefix plus "spawned", "captured", "killed", "despawned" or a clause name
     * such as "clause.level".
     */
    private static final String MESSAGE_PREFIX = "message.cobblemon_qol_suite.spawn_notifications.";
    /**
     * Lifecycle checks of tracked entities run once every 20 server ticks.
     */
    private static final long LIFECYCLE_INTERVAL_TICKS = 20L;

    /**
     * Pokémon id to the game time it was last announced, for the duplicate cooldown.
     */
    private static final Map<UUID, Long> LAST_ANNOUNCED = new HashMap<>();
    /**
     * Announced Pokémon still in the world, keyed by Pokémon id (which survives capture).
     */
    private static final Map<UUID, ActiveNotification> ACTIVE = new LinkedHashMap<>();
    /**
     * Maps a species id to the game time of its last Discord post, for the same-species cooldown.
     * Entries are only cleared when the server stops.
     */
    private static final Map<String, Long> LAST_DISCORD_POST_BY_SPECIES = new HashMap<>();
    /**
     * Long.MIN_VALUE marks that no post has gone out yet. discordCooldownPassed checks for it
     * first, so gameTime minus this value is never computed and cannot overflow.
     */
    private static long lastDiscordPostTime = Long.MIN_VALUE;
    /**
     * Server tick of the last lifecycle sweep. It is reset to 0 on stop, so the first sweep after
     * a restart is not held back.
     */
    private static long lastLifecycleTick;
    /**
     * Created lazily by discordExecutor(). The executor is rebuilt when the configured queue
     * capacity changes, while httpClient is built once and keeps the connect timeout it was first
     * given.
     */
    private static ThreadPoolExecutor discordExecutor;
    private static int discordExecutorCapacity;
    private static HttpClient httpClient;

    private SpawnNotificationService() {
    }

    public static synchronized void onPokemonEntityObserved(PokemonEntity entity) {
        // Only entities whose level is a class_3218 go on; the pattern binding supplies the level
        // used below for game time and players.
        if (entity == null || !(entity.method_37908() instanceof class_3218 level)) {
            return;
        }
        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        Pokemon pokemon = entity.getPokemon();
        // Only wild Pokémon with a species are considered, and the feature switches are checked
        // before any other work.
        if (!isEnabled(config) || pokemon == null || !pokemon.isWild() || pokemon.getSpecies() == null) {
            return;
        }
        Species species = pokemon.getSpecies();
        // This normalized id feeds the blacklist, the whitelist, the per-species Discord cooldown
        // and the image URL, so all of them see the same form.
        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        if (config.isBlacklisted(speciesId)) {
            debug("skipped " + speciesId + ": blacklisted");
            return;
        }
        // The shiny and alpha flags already include their config switches. With shiny
        // notifications off, a shiny counts as not shiny for every later decision, including
        // labels and the image choice.
        SpawnNotificationProfile profile = SpawnNotificationProfile.of(
                config.notifyShiny && pokemon.getShiny(),
                config.notifyAlpha && pokemon.isAlpha(),
                config.isWhitelisted(speciesId),
                matchCategory(config, species)
        );
        // Non-notable spawns return before any state changes, so they start no duplicate cooldown.
        if (!profile.notable()) {
            return;
        }

        long gameTime = level.method_8510();
        Long last = LAST_ANNOUNCED.get(pokemon.getUuid());
        // Example: with a 600-tick cooldown, a Pokémon announced at tick 1000 and seen again at
        // 1300 is skipped, while at 1600 it is announced again.
        if (last != null && gameTime - last < config.duplicateCooldownTicks) {
            debug("skipped " + speciesId + ": duplicate within cooldown");
            return;
        }
        // Expired entries are pruned on each announcement, so the map only grows with Pokémon
        // still inside their cooldown. The current id is then stamped with the new time.
        LAST_ANNOUNCED.values().removeIf(time -> gameTime - time >= config.duplicateCooldownTicks);
        LAST_ANNOUNCED.put(pokemon.getUuid(), gameTime);

        SpawnNotificationContext context = buildContext(level, entity, pokemon, profile, speciesId, config, gameTime);
        JourneyMapLinkPayload waypoint = buildWaypoint(context, entity.method_5667(), config);
        // The recipient sets start empty and are filled while sending. This way lifecycle messages
        // later reach exactly the players who got this announcement.
        ActiveNotification active = new ActiveNotification(entity, context, waypoint, new HashSet<>(), new HashSet<>());

        boolean chat = config.shouldSendChatFor(profile);
        if (chat) {
            class_2561 message = buildSpawnMessage(config, context, pokemon, waypoint);
            for (class_3222 player : receivers(level, entity, config)) {
                player.method_43496(message);
                // Stored as a UUID, so sendLifecycle and removeWaypoints can look the player up
                // again and skip anyone who has gone offline.
                active.recipients.add(player.method_5667());
                if (config.autoCreateJourneyMapWaypoints) {
                    PcOrganizerNetworkBridge.sendToClient(player, JourneyMapWaypointPayload.create(entity.method_5667(), waypoint));
                    active.waypointRecipients.add(player.method_5667());
                }
            }
            // Recorded once, after the loop, even when no player was in range to receive it.
            SpawnNotificationDebugState.recordMessage(message);
        }
        // The cooldown check runs only when the profile qualifies for Discord, because passing it
        // also stamps both cooldowns.
        boolean discord = config.shouldSendDiscordFor(profile) && discordCooldownPassed(config, speciesId, gameTime);
        if (discord) {
            postDiscord(config, context, false);
        }
        debug("announced " + speciesId + " as " + profile.primaryCategory().configKey()
                + " (chat=" + chat + ", recipients=" + active.recipients.size() + ", discord=" + discord + ")");
        // A spawn that went to neither chat nor Discord is not followed, so it later gets no
        // capture, kill or despawn message. LAST_ANNOUNCED still holds it for the duplicate
        // cooldown.
        if (chat || discord) {
            ACTIVE.put(pokemon.getUuid(), active);
        }
    }

    public static synchronized void onPokemonCaptured(PokemonCapturedEvent event) {
        if (event == null || event.getPokemon() == null) {
            return;
        }
        // The record is removed before the enabled check, so it is dropped even while the feature
        // is off, and a repeated capture event finds nothing.
        ActiveNotification active = ACTIVE.remove(event.getPokemon().getUuid());
        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        if (active == null || !isEnabled(config)) {
            return;
        }
        class_3222 player = event.getPlayer();
        // A capture without a player still ends tracking and may post to Discord with "?" as the
        // player. It sends no chat and removes no waypoints, because both need the server reached
        // through the player.
        String playerName = player == null ? "?" : player.method_5477().getString();
        MinecraftServer server = player == null ? null : player.method_5682();
        if (config.notifyCaptured && config.chatEnabled && server != null) {
            sendLifecycle(server, config, active, "captured",
                    class_2561.method_43470(playerName).method_10862(config.nearestPlayerStyle));
        }
        if (server != null) {
            removeWaypoints(server, config, active);
        }
        // A blank capture title template turns capture posts off. Capture posts bypass
        // discordCooldownPassed, so neither the webhook nor the species cooldown holds them back,
        // and they do not restart those cooldowns.
        if (config.shouldSendDiscordFor(active.context.profile()) && !config.discordCaptureTitleTemplate.isBlank()) {
            postDiscord(config, active.context.capturedBy(playerName, active.context.gameTime()), true);
        }
    }

    /**
     * Notices announced Pokémon that left the world: a kill or a despawn gets its lifecycle
     * message; an unload only stops following the Pokémon.
     */
    public static synchronized void onServerTick(MinecraftServer server) {
        // Example: after a sweep at tick 400, ticks 401 to 419 return at once and tick 420 sweeps
        // again. Nothing runs while no Pokémon is tracked.
        if (server == null || ACTIVE.isEmpty() || server.method_3780() - lastLifecycleTick < LIFECYCLE_INTERVAL_TICKS) {
            return;
        }
        lastLifecycleTick = server.method_3780();
        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        Iterator<ActiveNotification> iterator = ACTIVE.values().iterator();
        while (iterator.hasNext()) {
            ActiveNotification active = iterator.next();
            // Entities that are still present are left alone and checked again on the next sweep.
            if (!active.entity.method_31481()) {
                continue;
            }
            // Tracking ends for every entity that is gone, whatever the reason, before the reason
            // decides on a message.
            iterator.remove();
            class_1297.class_5529 reason = active.entity.method_35049();
            // Only field_26998 ("killed") and field_26999 ("despawned") produce a message; any
            // other reason just drops the record.
            String kind = reason == class_1297.class_5529.field_26998 ? "killed"
                    : reason == class_1297.class_5529.field_26999 ? "despawned"
                    : null;
            // When the feature is off, the record is still dropped, but no message and no waypoint
            // removal follow.
            if (kind == null || !isEnabled(config)) {
                continue;
            }
            boolean notify = kind.equals("killed") ? config.notifyKilled : config.notifyDespawned;
            if (notify && config.chatEnabled) {
                sendLifecycle(server, config, active, kind);
            }
            // Waypoints are removed even when the message for this kind is switched off.
            removeWaypoints(server, config, active);
        }
    }

    /**
     * Clears every map and timer, so a later server start in the same process begins fresh. The
     * Discord executor and the HTTP client are left as they are.
     */
    public static synchronized void onServerStopping() {
        LAST_ANNOUNCED.clear();
        ACTIVE.clear();
        LAST_DISCORD_POST_BY_SPECIES.clear();
        lastDiscordPostTime = Long.MIN_VALUE;
        lastLifecycleTick = 0L;
        SpawnNotificationDebugState.reset();
    }

    private static boolean isEnabled(CompiledSpawnNotificationConfig config) {
        // Both the global feature switch and the section's own switch must be on; a null compiled
        // config counts as off.
        return CobblemonQoLConfig.global.features.spawnNotifications && config != null && config.enabled;
    }

    /**
     * The first enabled rarity class in the order legendary, mythical, ultra beast, paradox,
     * starter; SPECIAL when none applies.
     */
    private static SpawnNotificationCategory matchCategory(CompiledSpawnNotificationConfig config, Species species) {
        // Order matters: a species carrying several labels, for example both legendary and
        // mythical, is reported under the first enabled one.
        if (config.notifyLegendary && CobblemonRarityResolver.isLegendary(species)) {
            return SpawnNotificationCategory.LEGENDARY;
        }
        if (config.notifyMythical && CobblemonRarityResolver.isMythical(species)) {
            return SpawnNotificationCategory.MYTHICAL;
        }
        if (config.notifyUltraBeast && CobblemonRarityResolver.isUltraBeast(species)) {
            return SpawnNotificationCategory.ULTRA_BEAST;
        }
        if (config.notifyParadox && CobblemonRarityResolver.isParadox(species)) {
            return SpawnNotificationCategory.PARADOX;
        }
        if (config.notifyStarter && CobblemonRarityResolver.isStarter(species)) {
            return SpawnNotificationCategory.STARTER;
        }
        return SpawnNotificationCategory.SPECIAL;
    }

    private static SpawnNotificationContext buildContext(
            class_3218 level,
            PokemonEntity entity,
            Pokemon pokemon,
            SpawnNotificationProfile profile,
            String speciesId,
            CompiledSpawnNotificationConfig config,
            long gameTime
    ) {
        Species species = pokemon.getSpecies();
        class_2338 pos = entity.method_24515();
        class_2960 dimensionId = level.method_27983().method_29177();
        // A biome without a registry key leaves biomeId null, and the name becomes "Unknown".
        class_2960 biomeId = level.method_23753(pos).method_40230().map(class_5321::method_29177).orElse(null);
        String biomeName = biomeId == null
                ? "Unknown"
                : class_2561.method_48321(class_156.method_646("biome", biomeId),
                        SpawnNotificationFormatting.toTitleCase(biomeId.method_12832())).getString();
        // Nature and ability stay null when the Pokémon has none. The hover code below checks for
        // null and then leaves those lines out.
        String nature = pokemon.getNature() == null ? null
                : CobblemonLangResolver.resolve(pokemon.getNature().getDisplayName(), pokemon.getNature().getName().method_12832());
        String ability = pokemon.getAbility() == null ? null
                : CobblemonLangResolver.resolve(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName());
        return new SpawnNotificationContext(
                profile,
                speciesId,
                PokemonSpeciesNameResolver.resolve(level.method_8503(), species),
                species.getNationalPokedexNumber(),
                biomeName,
                pokemon.getLevel(),
                PokemonIvFormatting.plainDetail(pokemon),
                null,
                nature,
                ability,
                pokemon.getGender() == null ? null : SpawnNotificationFormatting.toTitleCase(pokemon.getGender().name()),
                nearestPlayerName(level, entity, config),
                dimensionId,
                SpawnNotificationFormatting.formatDimensionName(dimensionId, class_2583.field_24360).getString(),
                pos.method_10263(),
                pos.method_10264(),
                pos.method_10260(),
                gameTime,
                null
        );
    }

    /**
     * Scans only the players of this level and keeps the closest one within the search radius.
     * Squared distances are compared, so no square root is needed, and on equal distances the
     * first player found is kept.
     */
    private static String nearestPlayerName(class_3218 level, PokemonEntity entity, CompiledSpawnNotificationConfig config) {
        class_3222 nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (class_3222 player : level.method_18456()) {
            double distance = player.method_5858(entity);
            // Example: with a squared limit of 16384, a player at squared distance 16900 (130
            // blocks) is ignored, even if no one else is nearer.
            if (distance <= config.nearestPlayerSearchRadiusSquared && distance < nearestDistance) {
                nearest = player;
                nearestDistance = distance;
            }
        }
        return nearest == null ? null : nearest.method_5477().getString();
    }

    /**
     * Players with the required permission level: in the spawn's dimension within the broadcast
     * radius, and in other dimensions only with cross-dimension broadcast.
     */
    private static List<class_3222> receivers(class_3218 level, PokemonEntity entity, CompiledSpawnNotificationConfig config) {
        List<class_3222> receivers = new ArrayList<>();
        // Iterates all online players of the server, not just this level; the dimension test below
        // decides who receives the message.
        for (class_3222 player : level.method_8503().method_3760().method_14571()) {
            if (!player.method_5687(config.minimumReceiverPermissionLevel)) {
                continue;
            }
            boolean sameDimension = player.method_37908().method_27983().equals(level.method_27983());
            // In the same dimension, the player must be within the squared broadcast radius. In
            // other dimensions only the cross-dimension flag counts, with no distance check.
            if (sameDimension ? player.method_5858(entity) <= config.broadcastRadiusSquared : config.crossDimensionBroadcast) {
                receivers.add(player);
            }
        }
        return receivers;
    }

    private static JourneyMapLinkPayload buildWaypoint(SpawnNotificationContext context, UUID entityId, CompiledSpawnNotificationConfig config) {
        // Brackets and commas delimit the waypoint text, so they are cleaned out of the name
        // before it is embedded.
        String name = sanitizeWaypointValue(context.pokemonName());
        String payload = "[name:" + name
                + ",x:" + context.x()
                + ",y:" + context.y()
                + ",z:" + context.z()
                + ",dim:" + context.dimensionId()
                + "]";
        // The entity's UUID becomes the payload id. The same UUID is used when the waypoint is
        // created and when removeWaypoints sends the removal, so the client finds its stored
        // waypoint.
        return new JourneyMapLinkPayload(payload, name, context.biomeName(), context.dimensionName(),
                context.coordinatesCompact(), config.journeyMapWaypointColor(context.profile().primaryCategory().configKey()), entityId);
    }

    /**
     * Disabled parts become empty components, so the template arguments keep their positions.
     */
    private static class_2561 buildSpawnMessage(
            CompiledSpawnNotificationConfig config,
            SpawnNotificationContext context,
            Pokemon pokemon,
            JourneyMapLinkPayload waypoint
    ) {
        // One hover event serves both the dimension clause and the coordinates clause.
        class_2568 locationHover = JourneyMapChatDecorator.buildLocationHoverEvent(waypoint);
        class_2561 levelClause = clause(config, "clause.level",
                class_2561.method_43470(String.valueOf(context.level())).method_10862(config.levelStyle));
        class_2561 nearestClause = config.showNearestPlayer && context.hasNearestPlayer()
                ? clause(config, "clause.nearest_player",
                        class_2561.method_43470(context.nearestPlayerName()).method_10862(config.nearestPlayerStyle))
                : class_2561.method_43473();
        class_2561 dimensionClause = config.showDimension
                ? clause(config, "clause.dimension", SpawnNotificationFormatting
                        .formatDimensionName(context.dimensionId(), config.dimensionStyle.method_10949(locationHover)))
                : class_2561.method_43473();
        class_2561 coordinatesClause = config.showCoordinates
                ? clause(config, "clause.coordinates",
                        class_2561.method_43470(context.coordinatesCompact()).method_10862(config.coordinatesStyle.method_10949(locationHover)))
                : class_2561.method_43473();
        // Without the JourneyMap link option this is an empty component, so the message still has
        // all seven arguments.
        class_2561 waypointClause = config.enableJourneyMapWaypointChatLink
                ? class_2561.method_43469(MESSAGE_PREFIX + "clause.journeymap",
                        class_2561.method_43470(JourneyMapChatDecorator.wrapWaypointPayload(waypoint)).method_10862(config.journeyMapStyle))
                        .method_10862(config.bodyStyle.method_10975(JourneyMapChatDecorator.JOURNEYMAP_CLAUSE_INSERTION))
                : class_2561.method_43473();
        // Seven arguments in a fixed order; the lang entry decides where each appears and may
        // leave some out.
        return class_2561.method_43469(MESSAGE_PREFIX + "spawned",
                        categoryLabel(config, context.profile()),
                        pokemonName(config, context, pokemon),
                        levelClause,
                        nearestClause,
                        dimensionClause,
                        coordinatesClause,
                        waypointClause)
                .method_10862(config.bodyStyle);
    }

    private static class_2561 clause(CompiledSpawnNotificationConfig config, String key, class_2561 value) {
        return class_2561.method_43469(MESSAGE_PREFIX + key, value).method_10862(config.bodyStyle);
    }

    /**
     * Shiny and alpha labels come first, each in its own colour, then the primary category.
     */
    private static class_2561 categoryLabel(CompiledSpawnNotificationConfig config, SpawnNotificationProfile profile) {
        class_5250 label = class_2561.method_43473();
        // Example: a shiny alpha legendary shows the SHINY, ALPHA and LEGENDARY labels in that
        // order. A shiny with no rarity match shows the shiny label only once, as its primary
        // label.
        if (profile.shiny() && profile.primaryCategory() != SpawnNotificationCategory.SHINY) {
            appendLabel(config, label, SpawnNotificationCategory.SHINY);
        }
        if (profile.alpha() && profile.primaryCategory() != SpawnNotificationCategory.ALPHA) {
            appendLabel(config, label, SpawnNotificationCategory.ALPHA);
        }
        appendLabel(config, label, profile.primaryCategory());
        return label;
    }

    private static void appendLabel(CompiledSpawnNotificationConfig config, class_5250 label, SpawnNotificationCategory category) {
        // A space is added only between labels, never before the first one.
        if (!label.method_10855().isEmpty()) {
            label.method_10852(class_2561.method_43470(" "));
        }
        label.method_10852(SpawnNotificationFormatting.categoryLabelComponent(category, config.categoryStyle(category.configKey())));
    }

    /**
     * The name carries the shiny symbol when wanted and, with hoverPokemonName, a hover that shows
     * level and biome; IVs, nature and ability only when wild details may be revealed.
     */
    private static class_2561 pokemonName(CompiledSpawnNotificationConfig config, SpawnNotificationContext context, Pokemon pokemon) {
        // A blank symbol counts as none, even when showShinySymbol is on.
        String prefix = config.showShinySymbol && context.profile().shiny() && !config.shinySymbol.isBlank()
                ? config.shinySymbol + " "
                : "";
        class_2583 style = config.categoryStyle(context.profile().primaryCategory().configKey());
        if (config.hoverPokemonName) {
            class_5250 hover = class_2561.method_43470(context.pokemonName()).method_27692(class_124.field_1075);
            appendHoverLine(hover, "level_label", String.valueOf(context.level()));
            appendHoverLine(hover, "biome_label", context.biomeName());
            if (config.revealWildDetails && config.hoverShowIvs) {
                hover.method_10852(class_2561.method_43470("\n"));
                hover.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.notification.ivs_label").method_27692(class_124.field_1080));
                hover.method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1063));
                hover.method_10852(PokemonIvFormatting.detail(pokemon));
            }
            if (config.revealWildDetails && config.hoverShowNature && context.natureName() != null) {
                appendHoverLine(hover, "nature_label", context.natureName());
            }
            if (config.revealWildDetails && config.hoverShowAbility && context.abilityName() != null) {
                appendHoverLine(hover, "ability_label", context.abilityName());
            }
            // The hover is added to the category style, so the name keeps its category colour.
            style = style.method_10949(new class_2568(class_2568.class_5247.field_24342, hover));
        }
        return class_2561.method_43470(prefix + context.pokemonName()).method_10862(style);
    }

    private static void appendHoverLine(class_5250 hover, String label, String value) {
        hover.method_10852(class_2561.method_43470("\n"));
        hover.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.notification." + label).method_27692(class_124.field_1080));
        hover.method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1063));
        hover.method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068));
    }

    /**
     * "captured" takes the capturing player as third argument; "killed" and "despawned" take only
     * the label and the name. Sent to the online players who got the spawn message.
     */
    private static void sendLifecycle(MinecraftServer server, CompiledSpawnNotificationConfig config, ActiveNotification active,
                                      String kind, Object... extra) {
        SpawnNotificationContext context = active.context;
        // Example: "captured" with one extra argument gives [label, name, player]; "killed" gives
        // just [label, name].
        Object[] args = new Object[2 + extra.length];
        args[0] = categoryLabel(config, context.profile());
        args[1] = class_2561.method_43470(context.pokemonName())
                .method_10862(config.categoryStyle(context.profile().primaryCategory().configKey()));
        System.arraycopy(extra, 0, args, 2, extra.length);
        class_2561 message = class_2561.method_43469(MESSAGE_PREFIX + kind, args).method_10862(config.bodyStyle);
        // Players who have gone offline are skipped; nothing is held back for them.
        for (UUID recipient : active.recipients) {
            class_3222 player = server.method_3760().method_14602(recipient);
            if (player != null) {
                player.method_43496(message);
            }
        }
        SpawnNotificationDebugState.recordMessage(message);
    }

    private static void removeWaypoints(MinecraftServer server, CompiledSpawnNotificationConfig config, ActiveNotification active) {
        // With removal turned off, clients keep their waypoints after the Pokémon has been
        // resolved.
        if (!config.removeResolvedJourneyMapWaypoints) {
            return;
        }
        // Only players who were sent an auto-created waypoint get a removal; players who only had
        // the chat link are not contacted.
        for (UUID recipient : active.waypointRecipients) {
            class_3222 player = server.method_3760().method_14602(recipient);
            if (player != null) {
                PcOrganizerNetworkBridge.sendToClient(player, JourneyMapWaypointPayload.remove(active.waypoint.id(), active.waypoint));
            }
        }
    }

    /**
     * Both the webhook-wide and the per-species cooldown must have passed; a post that goes
     * restarts both.
     */
    private static boolean discordCooldownPassed(CompiledSpawnNotificationConfig config, String speciesId, long gameTime) {
        // Example: webhook cooldown 100 ticks, species cooldown 1200, pikachu posted at tick 5000.
        // At 5050 every species is refused; at 5200 another species passes, but pikachu has to
        // wait until 6200.
        if (lastDiscordPostTime != Long.MIN_VALUE && gameTime - lastDiscordPostTime < config.discordCooldownTicks) {
            debug("discord post for " + speciesId + " skipped: webhook cooldown");
            return false;
        }
        Long lastSpecies = LAST_DISCORD_POST_BY_SPECIES.get(speciesId);
        if (lastSpecies != null && gameTime - lastSpecies < config.discordSameSpeciesCooldownTicks) {
            debug("discord post for " + speciesId + " skipped: same species cooldown");
            return false;
        }
        // Both stamps are written only when the check passes, so a refused check leaves the
        // earlier times in force.
        lastDiscordPostTime = gameTime;
        LAST_DISCORD_POST_BY_SPECIES.put(speciesId, gameTime);
        return true;
    }

    private static void postDiscord(CompiledSpawnNotificationConfig config, SpawnNotificationContext context, boolean capture) {
        // Runs after the cooldown check in the spawn path, so a spawn with no usable URL has
        // already stamped both Discord cooldowns.
        if (!config.discordWebhookUrl.startsWith("http://") && !config.discordWebhookUrl.startsWith("https://")) {
            debug("discord post skipped: no webhook URL");
            return;
        }
        // The body and the request are built on the calling thread; only the send runs on the
        // Discord thread.
        String body = buildDiscordBody(config, context, capture).toString();
        HttpRequest request = HttpRequest.newBuilder(URI.create(config.discordWebhookUrl))
                .timeout(Duration.ofSeconds(config.discordRequestTimeoutSeconds))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        // discordExecutor() also creates httpClient on first use, so it has to be called before
        // the queued task reads that field.
        discordExecutor(config).execute(() -> {
            try {
                HttpResponse<Void> response = httpClient.send(request, HttpResponse.BodyHandlers.discarding());
                // Responses with a status of 300 or above are logged; the body is discarded in
                // every case.
                if (response.statusCode() >= 300) {
                    CobblemonQoLSuite.log("Discord webhook answered HTTP " + response.statusCode());
                }
            } catch (Exception exception) {
                CobblemonQoLSuite.log("Discord webhook post failed: " + exception.getMessage());
            }
        });
    }

    private static JsonObject buildDiscordBody(CompiledSpawnNotificationConfig config, SpawnNotificationContext context, boolean capture) {
        String title = fillTemplate(capture ? config.discordCaptureTitleTemplate : config.discordTitleTemplate, config, context);
        String emoji = config.discordEmoji(context.profile());
        // An empty emoji leaves the title unchanged.
        if (!emoji.isEmpty()) {
            title = emoji + " " + title;
        }
        String description = fillTemplate(capture ? config.discordCaptureDescriptionTemplate : config.discordDescriptionTemplate, config, context);
        JsonObject body = new JsonObject();
        // An empty username or avatar is left out of the body, so the webhook's own settings
        // apply.
        if (!config.discordUsername.isEmpty()) {
            body.addProperty("username", config.discordUsername);
        }
        if (!config.discordAvatarUrl.isEmpty()) {
            body.addProperty("avatar_url", config.discordAvatarUrl);
        }
        if (!config.discordSendEmbeds) {
            // Plain mode sends a single content string: the title alone when the description is
            // blank, otherwise title and description on separate lines.
            body.addProperty("content", description.isBlank() ? title : title + "\n" + description);
            return body;
        }
        JsonObject embed = new JsonObject();
        embed.addProperty("title", title);
        embed.addProperty("description", description);
        embed.addProperty("color", config.discordEmbedColor(context.profile().primaryCategory().configKey()));
        // The shiny template is used only for shiny spawns whose shiny template is non-empty;
        // otherwise the normal template applies.
        String imageTemplate = context.profile().shiny() && !config.discordShinyPokemonImageUrlTemplate.isEmpty()
                ? config.discordShinyPokemonImageUrlTemplate
                : config.discordPokemonImageUrlTemplate;
        if (config.discordShowPokemonImage && !imageTemplate.isEmpty()) {
            JsonObject thumbnail = new JsonObject();
            // Example: a template ending in "{species}.png" with the id "pikachu" ends in
            // "pikachu.png".
            thumbnail.addProperty("url", imageTemplate.replace("{species}", context.speciesId()));
            embed.add("thumbnail", thumbnail);
        }
        if (!config.discordFooterText.isEmpty()) {
            JsonObject footer = new JsonObject();
            footer.addProperty("text", config.discordFooterText);
            embed.add("footer", footer);
        }
        JsonArray embeds = new JsonArray();
        embeds.add(embed);
        body.add("embeds", embeds);
        return body;
    }

    /**
     * {player} is the capturer of a capture and the nearest player of a spawn. Parts switched off
     * in the Discord settings fill in as "?".
     */
    private static String fillTemplate(String template, CompiledSpawnNotificationConfig config, SpawnNotificationContext context) {
        // For a spawn, the nearest player is filled in only when the Discord switch allows it and
        // a player was found; otherwise "?".
        String player = context.isCaptureAnnouncement()
                ? context.capturedByPlayerName()
                : config.discordShowNearestPlayer && context.hasNearestPlayer() ? context.nearestPlayerName() : "?";
        // Every occurrence of a known placeholder is replaced; unknown placeholders stay as
        // written.
        return template
                .replace("{pokemon}", context.pokemonName())
                .replace("{level}", String.valueOf(context.level()))
                .replace("{category}", SpawnNotificationFormatting.combinedCategoryLabel(context.profile()))
                .replace("{player}", player)
                .replace("{dimension}", config.discordShowDimension ? context.dimensionName() : "?")
                .replace("{coordinates}", config.discordShowCoordinates ? context.coordinatesCompact() : "?");
    }

    /**
     * One sender thread with a bounded queue; posts beyond the capacity are dropped with a log line.
     */
    private static ThreadPoolExecutor discordExecutor(CompiledSpawnNotificationConfig config) {
        // A changed queue capacity replaces the executor. shutdown() lets posts already queued on
        // the old executor finish but refuses new ones.
        if (discordExecutor == null || discordExecutorCapacity != config.discordQueueCapacity) {
            if (discordExecutor != null) {
                discordExecutor.shutdown();
            }
            discordExecutorCapacity = config.discordQueueCapacity;
            // One core and one maximum thread keep posts in order, one at a time. The bounded
            // ArrayBlockingQueue plus the rejection handler turn an overflow into a logged,
            // dropped post instead of an exception.
            discordExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<>(discordExecutorCapacity),
                    runnable -> {
                        Thread thread = new Thread(runnable, "CobblemonQoL-Discord");
                        // A daemon thread, so a pending post does not keep the JVM alive at
                        // shutdown.
                        thread.setDaemon(true);
                        return thread;
                    },
                    (runnable, executor) -> CobblemonQoLSuite.log("Discord webhook queue is full; a post was dropped."));
        }
        if (httpClient == null) {
            // The connect timeout is taken from the config only when the client is first created.
            httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(config.discordRequestTimeoutSeconds)).build();
        }
        return discordExecutor;
    }

    /**
     * Callers build the debug text even when debug output is off; only the logging itself is
     * skipped.
     */
    private static void debug(String message) {
        if (SpawnNotificationDebugState.isEnabled()) {
            CobblemonQoLSuite.log("[spawn notifications] " + message);
        }
    }

    /**
     * Example: "Mr. Mime [Alpha]" becomes "Mr. Mime  Alpha " after the swaps, then "Mr. Mime
     * Alpha" after trim, then "Mr. Mime Alpha" once the runs of spaces collapse.
     */
    private static String sanitizeWaypointValue(String value) {
        return value.replace('[', ' ').replace(']', ' ').replace(',', ' ').trim().replaceAll("\\s{2,}", " ");
    }

    /**
     * recipients holds everyone who got the chat message; waypointRecipients holds only those who
     * were also sent an auto-created waypoint.
     */
    private record ActiveNotification(
            PokemonEntity entity,
            SpawnNotificationContext context,
            JourneyMapLinkPayload waypoint,
            Set<UUID> recipients,
            Set<UUID> waypointRecipients
    ) {
    }
}
