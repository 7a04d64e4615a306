// Stand-in for Cobblemon's ExperienceGroup: the level-up speed groups; translated name
// "cobblemon.experience_group.<name>".
package com.cobblemon.mod.common.api.pokemon.experience;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public enum ExperienceGroup {
    ERRATIC("erratic"),
    FAST("fast"),
    MEDIUM_FAST("medium_fast"),
    MEDIUM_SLOW("medium_slow"),
    SLOW("slow"),
    FLUCTUATING("fluctuating");

    private final String groupName;

    ExperienceGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return groupName;
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43471("cobblemon.experience_group." + groupName);
    }
}
