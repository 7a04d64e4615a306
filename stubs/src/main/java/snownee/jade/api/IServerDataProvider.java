// Stand-in for Jade's IServerDataProvider: writes server-only values the client tooltip reads.
package snownee.jade.api;

import net.minecraft.class_2487;

public interface IServerDataProvider<T extends Accessor<?>> extends IJadeProvider {
    void appendServerData(class_2487 data, T accessor);
}
