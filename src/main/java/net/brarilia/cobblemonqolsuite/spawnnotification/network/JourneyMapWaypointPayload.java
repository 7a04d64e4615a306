/*
 * Network payload asking for a JourneyMap waypoint tied to a Pokémon UUID to be created or
 * removed. The waypoint travels as the string produced by JourneyMapLinkPayload.encode.
 * STREAM_CODEC uses write and read, which must keep the same field order: action, UUID, then the
 * encoded string.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification.network;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.spawnnotification.JourneyMapLinkPayload;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Requests creation or removal of a JourneyMap waypoint for a Pokémon.
 */
public record JourneyMapWaypointPayload(Action action, UUID pokemonId, String encodedWaypoint) implements class_8710 {
    public static final class_8710.class_9154<JourneyMapWaypointPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "journeymap_waypoint")
    );

    public static final class_9139<class_9129, JourneyMapWaypointPayload> STREAM_CODEC =
            class_9139.method_56437(JourneyMapWaypointPayload::write, JourneyMapWaypointPayload::read);

    /**
     * Null inputs become REMOVE, a zero UUID and an empty string. This holds for decoded packets
     * too, since read goes through this constructor, so write never receives a null field.
     */
    public JourneyMapWaypointPayload {
        action = action == null ? Action.REMOVE : action;
        pokemonId = pokemonId == null ? new UUID(0L, 0L) : pokemonId;
        encodedWaypoint = encodedWaypoint == null ? "" : encodedWaypoint;
    }

    /**
     * The waypoint must be non-null here, since its encode result is the whole payload body.
     */
    public static JourneyMapWaypointPayload create(UUID pokemonId, JourneyMapLinkPayload waypoint) {
        return new JourneyMapWaypointPayload(Action.CREATE, pokemonId, waypoint.encode());
    }

    public static JourneyMapWaypointPayload remove(UUID pokemonId, JourneyMapLinkPayload waypoint) {
        // A removal may carry no waypoint, in which case an empty string is sent.
        return new JourneyMapWaypointPayload(Action.REMOVE, pokemonId, waypoint == null ? "" : waypoint.encode());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    private static void write(class_9129 buffer, JourneyMapWaypointPayload payload) {
        // The enum is written by ordinal, so reordering the Action constants changes what existing
        // senders and receivers mean.
        buffer.method_10817(payload.action);
        buffer.method_10797(payload.pokemonId);
        // Both write and read cap the string at 8192 characters. Changing one limit without the
        // other breaks decoding of long waypoints.
        buffer.method_10788(payload.encodedWaypoint, 8192);
    }

    private static JourneyMapWaypointPayload read(class_9129 buffer) {
        return new JourneyMapWaypointPayload(
                buffer.method_10818(Action.class),
                buffer.method_10790(),
                buffer.method_10800(8192)
        );
    }

    public enum Action {
        CREATE,
        REMOVE
    }
}
