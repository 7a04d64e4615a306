// Stand-in for Minecraft's VertexConsumerProvider (class_4597): one vertex consumer per render layer, kept so
// what was drawn can be read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_4597 {
    private final Map<class_1921, class_4588> buffers = new LinkedHashMap<>();

    public class_4588 getBuffer(class_1921 layer) {
        return buffers.computeIfAbsent(layer, ignored -> new class_4588());
    }
}
