// Stand-in for JourneyMap's IClientPlugin: a mod's plugin, found at the "journeymap" entrypoint, that JourneyMap hands
// its client API to when it starts.
package journeymap.api.v2.client;

public interface IClientPlugin {
    void initialize(IClientAPI jmClientApi);

    String getModId();
}
