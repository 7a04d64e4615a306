// Stand-in for JourneyMap's client main class, whose presence tells that JourneyMap is installed.
package journeymap.client;

public final class JourneymapClient {
    private JourneymapClient() {
    }
}
