// Stand-in for Jade's BlockAccessor.
package snownee.jade.api;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public interface BlockAccessor extends Accessor<Object> {
    class_2680 getBlockState();

    class_2586 getBlockEntity();

    class_2338 getPosition();
}
