// Stand-in for Jade's IWailaPlugin: common registration on both sides, client registration on the client.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
