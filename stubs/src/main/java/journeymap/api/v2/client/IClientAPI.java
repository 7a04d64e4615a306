// Stand-in for JourneyMap's IClientAPI: what a plugin may show on the map; here adding and removing waypoints.
package journeymap.api.v2.client;

import journeymap.api.v2.common.waypoint.Waypoint;

public interface IClientAPI {
    void addWaypoint(String modId, Waypoint waypoint);

    void removeWaypoint(String modId, Waypoint waypoint);
}
