// Stand-in for Minecraft's ResourcePack (class_3262): files of one pack, listed by namespace and path.
package net.minecraft;

import java.io.InputStream;
import java.util.Set;

public interface class_3262 extends AutoCloseable {
    /** getNamespaces */
    Set<String> method_14406(class_3264 type);

    /** findResources: every file of the namespace under the path prefix. */
    void method_14408(class_3264 type, String namespace, String prefix, class_7664 consumer);

    @Override
    void close();

    /** ResultConsumer (class_7664). */
    @FunctionalInterface
    interface class_7664 {
        void accept(class_2960 id, class_7367<InputStream> supplier);
    }
}
