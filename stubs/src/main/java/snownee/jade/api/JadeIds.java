// Stand-in for Jade's JadeIds: the tag of the built-in name line.
package snownee.jade.api;

import net.minecraft.class_2960;

public final class JadeIds {
    public static final class_2960 CORE_OBJECT_NAME = class_2960.method_60655("jade", "object_name");

    private JadeIds() {
    }
}
