// Stand-in for FTB Ultimine's ItemCollector: gathers the drops of an ultimine harvest.
package dev.ftb.mods.ftbultimine.api.util;

import net.minecraft.class_1799;

@FunctionalInterface
public interface ItemCollector {
    void add(class_1799 stack);
}
