// Stand-in for FTB Ultimine's CropLikeHandler: lets ultimine's right-click harvest treat modded blocks as crops.
package dev.ftb.mods.ftbultimine.api.crop;

import dev.ftb.mods.ftbultimine.api.util.ItemCollector;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public interface CropLikeHandler {
    boolean isApplicable(class_1937 level, class_2338 pos, class_2680 state);

    boolean doHarvesting(class_1657 player, class_2338 pos, class_2680 state, ItemCollector collector);

    default boolean isEquivalent(class_2680 first, class_2680 second) {
        return first.method_26204() == second.method_26204();
    }
}
