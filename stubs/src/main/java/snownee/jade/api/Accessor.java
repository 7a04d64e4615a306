// Stand-in for Jade's Accessor: what is looked at, by whom, in which level.
package snownee.jade.api;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;

public interface Accessor<T> {
    class_1937 getLevel();

    class_1657 getPlayer();

    class_2487 getServerData();

    boolean showDetails();
}
