// Stand-in for JourneyMap's WaypointFactory: creates the waypoints a client plugin adds (a persistent one would be
// saved with the map; the stand-in saves none).
package journeymap.api.v2.common.waypoint;

import net.minecraft.class_2338;

public final class WaypointFactory {
    private WaypointFactory() {
    }

    public static Waypoint createClientWaypoint(String modId, class_2338 blockPos, String name, String primaryDimension, boolean persistent) {
        return new Waypoint(blockPos, name, primaryDimension);
    }
}
