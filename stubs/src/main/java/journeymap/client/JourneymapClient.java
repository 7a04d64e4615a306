// Stand-in for JourneyMap's client main class, whose presence tells that JourneyMap is installed, and its client
// API: started with the client (by the stand-in loader), it hands the API to the plugins at the "journeymap"
// entrypoint and keeps, in order, the waypoints they add until they remove them.
package journeymap.client;

import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.waypoint.Waypoint;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class JourneymapClient implements IClientAPI {
    public static final JourneymapClient INSTANCE = new JourneymapClient();

    private final List<Waypoint> waypoints = new ArrayList<>();

    private JourneymapClient() {
    }

    public static void start() {
        FabricLoaderImpl.INSTANCE.getEntrypoints("journeymap", IClientPlugin.class).forEach(plugin -> plugin.initialize(INSTANCE));
    }

    /** The waypoints on the map. */
    public List<Waypoint> waypoints() {
        return waypoints;
    }

    @Override
    public void addWaypoint(String modId, Waypoint waypoint) {
        waypoints.add(waypoint);
    }

    @Override
    public void removeWaypoint(String modId, Waypoint waypoint) {
        waypoints.remove(waypoint);
    }
}
