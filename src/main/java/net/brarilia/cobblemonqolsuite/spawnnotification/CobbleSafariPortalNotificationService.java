/*
 * Replaces CobbleSafari's dungeon-portal announcement with a styled chat message, and manages
 * JourneyMap waypoints for each portal. `replaceNearbyPortalAnnouncement` checks the block, reads
 * CobbleSafari's settings and the portal UUID by reflection, records an `ActivePortal` the first
 * time a portal is seen, then messages nearby players and sends each of them the waypoint once.
 * `onServerTick` rechecks the recorded portals every 20 ticks. For each portal that is gone, it
 * sends a waypoint removal to online recipients and queues the removal for offline ones.
 * `onPlayerJoined` delivers queued removals and then re-sends the waypoints for live portals, and
 * `onServerStopping` resets all state.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.minecraft.class_156;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class CobbleSafariPortalNotificationService {

    private static final String SAFARI_CONFIG_CLASS = "maxigregrze.cobblesafari.dungeon.PortalSpawnConfig";
    private static final String SAFARI_MANAGER_CLASS = "maxigregrze.cobblesafari.dungeon.PortalSpawnManager";
    /**
     * Registry id that the block at a portal position must have before it is treated as a
     * CobbleSafari portal.
     */
    private static final class_2960 PORTAL_BLOCK_ID = class_2960.method_60655("cobblesafari", "dungeon_portal");
    private static final String PORTAL_ANNOUNCEMENT_KEY = "cobblesafari.dungeon.portal.appeared";
    /**
     * Minimum number of server ticks between two cleanup passes.
     */
    private static final long CLEANUP_INTERVAL_TICKS = 20L;
    /**
     * Per-player cap on queued removals; the oldest queued entries are evicted first.
     */
    private static final int MAX_PENDING_REMOVALS_PER_PLAYER = 256;

    /**
     * Keyed by the portal UUID read from the block entity, so a second announcement for the same
     * portal reuses the existing record.
     */
    private static final Map<UUID, ActivePortal> ACTIVE_PORTALS = new HashMap<>();
    /**
     * Offline player UUID to an insertion-ordered map of portal UUID to waypoint, drained when
     * that player joins.
     */
    private static final Map<UUID, LinkedHashMap<UUID, JourneyMapLinkPayload>> PENDING_WAYPOINT_REMOVALS = new HashMap<>();
    private static long lastCleanupTick;

    private CobbleSafariPortalNotificationService() {
    }

    /**
     * Returns false when it cannot handle the announcement: a null argument, no portal block here,
     * unreadable settings, or no portal id. Returns true once handled, including when
     * notifications are disabled in either mod and nothing is sent.
     */
    public static boolean replaceNearbyPortalAnnouncement(class_3218 level, class_2338 portalPos) {
        if (level == null || portalPos == null) {
            return false;
        }
        class_2586 portal = level.method_8321(portalPos);
        if (portal == null
                || !PORTAL_BLOCK_ID.equals(class_7923.field_41175.method_10221(level.method_8320(portalPos).method_26204()))) {
            return false;
        }
        // Uses the portal block entity's own class loader, so reflection resolves CobbleSafari
        // classes from the loader that defined the portal.
        SafariPortalSettings safariSettings = readSafariSettings(portal.getClass().getClassLoader());
        if (safariSettings == null) {
            return false;
        }
        if (!safariSettings.notificationsEnabled()) {
            return true;
        }
        if (!areSpawnNotificationsEnabled()) {
            return true;
        }

        UUID portalId = readPortalId(portal);
        if (portalId == null) {
            return false;
        }
        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        // Only the first announcement creates the record, so the waypoint text, colour and
        // auto-create flag stay as they were at that moment; later announcements reuse them.
        ActivePortal active = ACTIVE_PORTALS.computeIfAbsent(
                portalId,
                ignored -> createActivePortal(portalId, level, portalPos, config, portal.getClass().getClassLoader())
        );
        if (active == null) {
            return false;
        }
        for (class_3222 player : level.method_18456()) {
            // Players outside the CobbleSafari notification radius around the portal get no
            // message.
            if (!player.method_24515().method_19771(portalPos, safariSettings.notificationRadius())) {
                continue;
            }
            // Every player told about the portal is recorded here, and these are the players who
            // later receive a waypoint removal.
            active.recipients.add(player.method_5667());
            player.method_43496(buildMessage(config, active, level));
            // `Set.add` returns false for a repeat, so each player receives the create payload at
            // most once per portal, even though the chat message is sent on every announcement.
            if (active.autoCreateWaypoints && active.waypointRecipients.add(player.method_5667())) {
                PcOrganizerNetworkBridge.sendToClient(
                        player,
                        JourneyMapWaypointPayload.create(portalId, active.waypoint)
                );
            }
        }
        return true;
    }

    public static void onServerTick(MinecraftServer server) {
        // Throttles cleanup: with lastCleanupTick = 100, tick 115 returns early and tick 120 runs
        // a pass. An empty portal map skips the pass without updating lastCleanupTick.
        if (server == null || ACTIVE_PORTALS.isEmpty() || server.method_3780() - lastCleanupTick < CLEANUP_INTERVAL_TICKS) {
            return;
        }
        lastCleanupTick = server.method_3780();
        Iterator<Map.Entry<UUID, ActivePortal>> iterator = ACTIVE_PORTALS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActivePortal> entry = iterator.next();
            if (isPortalActive(server, entry.getKey(), entry.getValue())) {
                continue;
            }
            // Removed through the iterator before clearing waypoints, so the map is not changed by
            // any other route while it is being iterated.
            iterator.remove();
            clearWaypoints(server, entry.getKey(), entry.getValue());
        }
    }

    public static void onPlayerJoined(class_3222 player) {
        if (player == null) {
            return;
        }
        // The queue is taken out of the map, so each queued removal is delivered only once.
        LinkedHashMap<UUID, JourneyMapLinkPayload> removals = PENDING_WAYPOINT_REMOVALS.remove(player.method_5667());
        if (removals != null) {
            for (Map.Entry<UUID, JourneyMapLinkPayload> removal : removals.entrySet()) {
                PcOrganizerNetworkBridge.sendToClient(
                        player,
                        JourneyMapWaypointPayload.remove(removal.getKey(), removal.getValue())
                );
            }
        }
        // Runs after the removals, so if the same portal UUID appears in both, the create arrives
        // last and the waypoint ends up present.
        for (Map.Entry<UUID, ActivePortal> entry : ACTIVE_PORTALS.entrySet()) {
            ActivePortal active = entry.getValue();
            if (active.autoCreateWaypoints && active.waypointRecipients.contains(player.method_5667())) {
                PcOrganizerNetworkBridge.sendToClient(
                        player,
                        JourneyMapWaypointPayload.create(entry.getKey(), active.waypoint)
                );
            }
        }
    }

    public static void onServerStopping() {
        ACTIVE_PORTALS.clear();
        PENDING_WAYPOINT_REMOVALS.clear();
        lastCleanupTick = 0L;
    }

    /**
     * Chat announcements require the global spawn-notification feature plus the compiled config
     * being present, enabled and chat-enabled.
     */
    private static boolean areSpawnNotificationsEnabled() {
        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        return CobblemonQoLConfig.global.features.spawnNotifications
                && config != null
                && config.enabled
                && config.chatEnabled;
    }

    /**
     * Calls CobbleSafari's static config getters by reflection. Any reflective or linkage failure
     * is logged and returns null, and a negative radius is raised to 0.
     */
    private static SafariPortalSettings readSafariSettings(ClassLoader loader) {
        try {
            Class<?> configClass = Class.forName(SAFARI_CONFIG_CLASS, false, loader);
            boolean enabled = (boolean) configClass.getMethod("isNotificationEnabled").invoke(null);
            int radius = (int) configClass.getMethod("getNotificationRadius").invoke(null);
            return new SafariPortalSettings(enabled, Math.max(0, radius));
        } catch (ReflectiveOperationException | LinkageError exception) {
            CobblemonQoLSuite.log("Could not read CobbleSafari portal notification settings: " + exception.getMessage());
            return null;
        }
    }

    /**
     * A failed lookup and a non-UUID result both yield null, which callers treat as "not this
     * portal" or "not handled".
     */
    private static UUID readPortalId(class_2586 portal) {
        try {
            Object id = portal.getClass().getMethod("getPortalId").invoke(portal);
            return id instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException | LinkageError exception) {
            CobblemonQoLSuite.log("Could not read CobbleSafari portal id: " + exception.getMessage());
            return null;
        }
    }

    private static ActivePortal createActivePortal(
            UUID portalId,
            class_3218 level,
            class_2338 portalPos,
            CompiledSpawnNotificationConfig config,
            ClassLoader safariClassLoader
    ) {
        // The dimension id is used both as the `dim` field of the waypoint string and for the
        // readable dimension name.
        class_2960 dimensionId = level.method_27983().method_29177();
        String dimensionName = SpawnNotificationFormatting
                .formatDimensionName(dimensionId, class_2583.field_24360)
                .getString();
        // A biome holder without a registry key gives a null id, and the biome name then falls
        // back to "Unknown".
        class_2960 biomeId = level.method_23753(portalPos).method_40230().map(class_5321::method_29177).orElse(null);
        // Otherwise the name is the biome's translation under the "biome" prefix, with the
        // title-cased path as the fallback text.
        String biomeName = biomeId == null
                ? "Unknown"
                : class_2561.method_48321(
                        class_156.method_646("biome", biomeId),
                        SpawnNotificationFormatting.toTitleCase(biomeId.method_12832())
                ).getString();
        String coordinates = portalPos.method_10263() + ", " + portalPos.method_10264() + ", " + portalPos.method_10260();
        String waypointName = "Hoopa Portal";
        // For a portal at 10, 64, -20 in minecraft:overworld, this builds "[name:Hoopa
        // Portal,x:10,y:64,z:-20,dim:minecraft:overworld]". Brackets and commas delimit the
        // fields, which is why the name is sanitized.
        String waypointPayload = "["
                + "name:" + sanitizeWaypointValue(waypointName)
                + ",x:" + portalPos.method_10263()
                + ",y:" + portalPos.method_10264()
                + ",z:" + portalPos.method_10260()
                + ",dim:" + dimensionId
                + "]";
        JourneyMapLinkPayload waypoint = new JourneyMapLinkPayload(
                waypointPayload,
                waypointName,
                biomeName,
                dimensionName,
                coordinates,
                config.journeyMapWaypointColor("mythical"),
                portalId
        );
        return new ActivePortal(
                level.method_27983(),
                portalPos.method_10062(),
                waypoint,
                config.autoCreateJourneyMapWaypoints,
                new HashSet<>(),
                new HashSet<>(),
                safariClassLoader
        );
    }

    /**
     * Builds the announcement from one translation key with four arguments. A part switched off in
     * the config becomes an empty component, so every template slot is still filled. The portal
     * name and dimension carry a location hover built from the waypoint.
     */
    private static class_2561 buildMessage(
            CompiledSpawnNotificationConfig config,
            ActivePortal active,
            class_3218 level
    ) {
        class_2568 locationHover = JourneyMapChatDecorator.buildLocationHoverEvent(active.waypoint);
        class_2561 portalName = class_2561.method_43471("text.cobblemon_qol_suite.cobblesafari.portal.name")
                .method_10862(config.speciesStyle.method_10949(locationHover));
        class_2561 dimension = config.showDimension
                ? withHover(
                        SpawnNotificationFormatting.formatDimensionName(
                                level.method_27983().method_29177(),
                                config.dimensionStyle
                        ),
                        locationHover
                )
                : class_2561.method_43473();
        class_2561 coordinates = config.showCoordinates
                ? class_2561.method_43470(active.waypoint.coordinates()).method_10862(config.coordinatesStyle)
                : class_2561.method_43473();
        class_2561 waypointLink = config.enableJourneyMapWaypointChatLink
                ? class_2561.method_43470(JourneyMapChatDecorator.wrapWaypointPayload(active.waypoint))
                        .method_10862(config.journeyMapStyle)
                : class_2561.method_43473();
        class_2561 dimensionClause = config.showDimension
                ? class_2561.method_43469(
                        "message.cobblemon_qol_suite.spawn_notifications.clause.dimension",
                        dimension
                ).method_10862(config.bodyStyle)
                : class_2561.method_43473();
        class_2561 coordinatesClause = config.showCoordinates
                ? class_2561.method_43469(
                        "message.cobblemon_qol_suite.spawn_notifications.clause.coordinates",
                        coordinates
                ).method_10862(config.bodyStyle)
                : class_2561.method_43473();
        class_2561 waypointClause = config.enableJourneyMapWaypointChatLink
                ? class_2561.method_43469("message.cobblemon_qol_suite.spawn_notifications.clause.journeymap", waypointLink)
                        .method_10862(config.bodyStyle.method_10975("cobblemon_qol_suite:journeymap_clause"))
                : class_2561.method_43473();

        return class_2561.method_43469(
                        "message.cobblemon_qol_suite.cobblesafari.portal.appeared",
                        portalName,
                        dimensionClause,
                        coordinatesClause,
                        waypointClause
                )
                .method_10862(config.bodyStyle);
    }

    /**
     * A portal counts as gone when CobbleSafari's manager no longer knows its UUID. It is kept
     * while its level is missing or its position is not loaded. Otherwise it stays only while the
     * portal block with the same UUID is still there.
     */
    private static boolean isPortalActive(MinecraftServer server, UUID portalId, ActivePortal active) {
        try {
            Class<?> managerClass = Class.forName(SAFARI_MANAGER_CLASS, false, active.safariClassLoader);
            Method getActivePortal = managerClass.getMethod("getActivePortalById", UUID.class);
            if (getActivePortal.invoke(null, portalId) == null) {
                return false;
            }
            class_3218 level = server.method_3847(active.dimension);
            if (level == null || !level.method_22340(active.position)) {
                return true;
            }
            class_2586 blockEntity = level.method_8321(active.position);
            return blockEntity != null
                    && PORTAL_BLOCK_ID.equals(class_7923.field_41175.method_10221(level.method_8320(active.position).method_26204()))
                    && portalId.equals(readPortalId(blockEntity));
        } catch (ReflectiveOperationException | LinkageError exception) {
            // Without the manager, fall back to checking the block itself; unloaded portals are kept.
            class_3218 level = server.method_3847(active.dimension);
            if (level != null && level.method_22340(active.position)) {
                class_2586 blockEntity = level.method_8321(active.position);
                return blockEntity != null
                        && PORTAL_BLOCK_ID.equals(class_7923.field_41175.method_10221(level.method_8320(active.position).method_26204()))
                        && portalId.equals(readPortalId(blockEntity));
            }
            return true;
        }
    }

    /**
     * Online recipients get the removal immediately; offline ones get it queued until their next
     * join.
     */
    private static void clearWaypoints(MinecraftServer server, UUID portalId, ActivePortal active) {
        for (UUID recipientId : active.recipients) {
            class_3222 player = server.method_3760().method_14602(recipientId);
            if (player != null) {
                PcOrganizerNetworkBridge.sendToClient(
                        player,
                        JourneyMapWaypointPayload.remove(portalId, active.waypoint)
                );
            } else {
                LinkedHashMap<UUID, JourneyMapLinkPayload> removals = PENDING_WAYPOINT_REMOVALS.computeIfAbsent(
                        recipientId,
                        ignored -> new LinkedHashMap<>()
                );
                // Re-putting an existing portal key keeps its original insertion position, so a
                // repeated removal does not count as newer.
                removals.put(portalId, active.waypoint);
                // With 257 queued entries, the earliest inserted one is dropped, bringing the
                // queue back to 256.
                while (removals.size() > MAX_PENDING_REMOVALS_PER_PLAYER) {
                    UUID oldest = removals.keySet().iterator().next();
                    removals.remove(oldest);
                }
            }
        }
    }

    private static class_2561 withHover(class_2561 component, class_2568 hoverEvent) {
        // Works on a copy and merges the hover into the component's existing style, so the
        // original component and its other styling are unchanged.
        return component.method_27661().method_10862(component.method_10866().method_10949(hoverEvent));
    }

    /**
     * Turns " a[b],c " into "a b c": each delimiter or line break becomes a space, the result is
     * trimmed, and runs of whitespace collapse to one space.
     */
    private static String sanitizeWaypointValue(String value) {
        return value
                .replace('[', ' ')
                .replace(']', ' ')
                .replace(',', ' ')
                .replace('\n', ' ')
                .replace('\r', ' ')
                .trim()
                .replaceAll("\\s{2,}", " ");
    }

    private record SafariPortalSettings(boolean notificationsEnabled, int notificationRadius) {
    }

    /**
     * `recipients` holds every player who was messaged, and `waypointRecipients` holds those sent
     * a create payload. `safariClassLoader` is kept so the later liveness check can find
     * CobbleSafari's manager class.
     */
    private record ActivePortal(
            class_5321<class_1937> dimension,
            class_2338 position,
            JourneyMapLinkPayload waypoint,
            boolean autoCreateWaypoints,
            Set<UUID> recipients,
            Set<UUID> waypointRecipients,
            ClassLoader safariClassLoader
    ) {
    }
}
