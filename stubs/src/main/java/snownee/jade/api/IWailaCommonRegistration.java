// Stand-in for Jade's IWailaCommonRegistration.
package snownee.jade.api;

import net.minecraft.class_2586;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends class_2586> blockEntityClass);
}
