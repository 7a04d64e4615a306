// Stand-in for Minecraft's ResourceManager (class_3300): finds assets/<namespace>/<path> among the resources on
// the class path, where the mods' jars put them.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public class class_3300 {
    /** getResource */
    public Optional<class_3298> method_14486(class_2960 id) {
        URL location = Thread.currentThread().getContextClassLoader()
                .getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        return location == null ? Optional.empty() : Optional.of(new class_3298(location));
    }
}
