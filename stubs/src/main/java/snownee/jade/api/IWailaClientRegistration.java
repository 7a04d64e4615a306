// Stand-in for Jade's IWailaClientRegistration.
package snownee.jade.api;

import net.minecraft.class_1297;
import net.minecraft.class_2248;
import net.minecraft.class_2960;

public interface IWailaClientRegistration {
    void addConfig(class_2960 key, boolean defaultValue);

    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends class_1297> entityClass);

    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends class_2248> blockClass);
}
