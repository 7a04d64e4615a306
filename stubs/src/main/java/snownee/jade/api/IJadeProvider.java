// Stand-in for Jade's IJadeProvider: a provider's id (also its config key) and its order.
package snownee.jade.api;

import net.minecraft.class_2960;

public interface IJadeProvider {
    class_2960 getUid();

    default int getDefaultPriority() {
        return 0;
    }
}
