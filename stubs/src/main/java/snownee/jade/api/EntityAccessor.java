// Stand-in for Jade's EntityAccessor.
package snownee.jade.api;

import net.minecraft.class_1297;

public interface EntityAccessor extends Accessor<Object> {
    class_1297 getEntity();
}
