/*
 * Holds client-side tracker options. sanitize returns the same instance unchanged, so the field
 * initializers are the only defaults.
 */
package net.brarilia.cobblemonqolsuite.tracker;

public final class TrackerClientConfig {
    public boolean showChainChatMessages = true;

    public static TrackerClientConfig createDefault() {
        return new TrackerClientConfig();
    }

    public TrackerClientConfig sanitize() {
        return this;
    }
}
