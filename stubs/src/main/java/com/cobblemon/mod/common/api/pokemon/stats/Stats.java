// Stand-in for Cobblemon's Stats: the permanent stats, display name "cobblemon.stat.<id>.name".
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2561;

/**
 * Lacks Cobblemon's battle-only stats ACCURACY and EVASION.
 */
public enum Stats implements Stat {
    HP("hp", "hp"),
    ATTACK("atk", "attack"),
    DEFENCE("def", "defence"),
    SPECIAL_ATTACK("spa", "special_attack"),
    SPECIAL_DEFENCE("spd", "special_defence"),
    SPEED("spe", "speed");

    private final String showdownId;
    private final String langName;

    Stats(String showdownId, String langName) {
        this.showdownId = showdownId;
        this.langName = langName;
    }

    @Override
    public String getShowdownId() {
        return showdownId;
    }

    @Override
    public class_2561 getDisplayName() {
        return class_2561.method_43471("cobblemon.stat." + langName + ".name");
    }
}
