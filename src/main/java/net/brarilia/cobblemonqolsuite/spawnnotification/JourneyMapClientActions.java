/*
 * Turns the server's spawn announcements into JourneyMap actions on the client. buildClientCommand
 * makes the chat link's command from an encoded payload, and handleWaypointPayload adds or removes
 * the map waypoints the server sends. Both depend on JourneyMapLinkPayload.decode. WAYPOINTS maps
 * each request id to the exact Waypoint object that was added, so a later removal or replacement
 * can hand that same object back to JourneyMap. setClientApi must have run before any waypoint can
 * be handled.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointFactory;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.minecraft.class_2338;

/**
 * Client side of the JourneyMap chat link. JourneyMap itself opens its waypoint editor for
 * "/jm wpedit [name:..,x:..,y:..,z:..,dim:..]", so the link runs that command.
 */
public final class JourneyMapClientActions {
    private static final String WAYPOINT_EDIT_COMMAND = "/jm wpedit ";
    /**
     * The waypoints made for the server's requests, by the id the requests carry. Touched on the
     * client thread only.
     */
    private static final Map<UUID, Waypoint> WAYPOINTS = new HashMap<>();
    /**
     * Set by JourneyMap when it starts the mod's plugin; null while JourneyMap is absent.
     */
    private static volatile IClientAPI clientApi;

    private JourneyMapClientActions() {
    }

    public static boolean isJourneyMapEnabled() {
        return JourneyMapChatDecorator.isJourneyMapClassPresent();
    }

    public static void setClientApi(IClientAPI api) {
        clientApi = api;
    }

    /**
     * An undecodable payload is passed on as it is, so JourneyMap reports it rather than the link
     * silently doing nothing.
     */
    public static String buildClientCommand(String encodedPayload) {
        JourneyMapLinkPayload payload = JourneyMapLinkPayload.decode(encodedPayload);
        // Example: a payload whose waypoint text is
        // "[name:Pikachu,x:1,y:64,z:-3,dim:minecraft:overworld]" yields "/jm wpedit
        // [name:Pikachu,x:1,y:64,z:-3,dim:minecraft:overworld]".
        return WAYPOINT_EDIT_COMMAND + (payload == null ? encodedPayload : payload.waypointPayload());
    }

    /**
     * Creates or removes the waypoint the server asked for, only when JourneyMap is loaded. A
     * creation for an id that already has a waypoint replaces it; an undecodable waypoint is not
     * created.
     */
    public static void handleWaypointPayload(JourneyMapWaypointPayload payload) {
        // The volatile field is read once into a local, so the null check and the calls below use
        // the same value even if it is set again in between.
        IClientAPI api = clientApi;
        if (!isJourneyMapEnabled() || api == null) {
            return;
        }
        // The old waypoint is removed before the action is examined, so a REMOVE and a repeated
        // CREATE for the same id both clear it first.
        Waypoint previous = WAYPOINTS.remove(payload.pokemonId());
        if (previous != null) {
            api.removeWaypoint(CobblemonQoLSuite.MOD_ID, previous);
        }
        JourneyMapLinkPayload link = JourneyMapLinkPayload.decode(payload.encodedWaypoint());
        // A REMOVE returns here after the removal above. A CREATE whose text cannot be decoded
        // also returns, leaving no waypoint for that id.
        if (payload.action() != JourneyMapWaypointPayload.Action.CREATE || link == null) {
            return;
        }
        // The waypoint text is "[name:..,x:..,y:..,z:..,dim:..]"; a field's value is what follows
        // its first colon, so "dim:minecraft:overworld" keeps its namespace.
        Map<String, String> fields = new HashMap<>();
        // The regex strips one leading "[" and one trailing "]". Pieces with no colon, or with the
        // colon first, are skipped, so they never produce an empty key.
        for (String field : link.waypointPayload().replaceAll("^\\[|]$", "").split(",")) {
            int colon = field.indexOf(':');
            if (colon > 0) {
                fields.put(field.substring(0, colon), field.substring(colon + 1));
            }
        }
        // A missing or non-numeric coordinate makes Integer.parseInt throw. That exception is not
        // caught in this method.
        class_2338 position = new class_2338(Integer.parseInt(fields.get("x")),
                Integer.parseInt(fields.get("y")), Integer.parseInt(fields.get("z")));
        Waypoint waypoint = WaypointFactory.createClientWaypoint(CobblemonQoLSuite.MOD_ID, position,
                link.waypointName(), fields.get("dim"), false);
        waypoint.setColor(link.argbColor());
        api.addWaypoint(CobblemonQoLSuite.MOD_ID, waypoint);
        // Stored only after JourneyMap has accepted the waypoint, so the next request for this id
        // removes exactly this object.
        WAYPOINTS.put(payload.pokemonId(), waypoint);
    }
}
