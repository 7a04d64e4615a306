// Stand-in for Jade's IPluginConfig: the on/off value of a provider or config key.
package snownee.jade.api.config;

import net.minecraft.class_2960;

public interface IPluginConfig {
    boolean get(class_2960 key);
}
