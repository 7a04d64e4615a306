// Stand-in for Minecraft's ResourcePackManager (class_3283): the enabled packs of a server, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class class_3283 {
    private final List<class_3288> enabled = new ArrayList<>();

    /** Enables a pack after the ones already enabled. */
    public void enable(class_3288 pack) {
        enabled.add(pack);
    }

    /** getEnabledProfiles */
    public Collection<class_3288> method_14444() {
        return List.copyOf(enabled);
    }

    /** getEnabledIds */
    public Collection<String> method_29210() {
        return enabled.stream().map(class_3288::method_14463).toList();
    }
}
