// Stand-in for Cobblemon's Ability: its name, the lang key of its display name, and whether it is the form's
// hidden ability (Cobblemon tells that from the ability's priority in the form's ability pool).
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final String name;
    private final boolean hidden;

    public Ability(String name, boolean hidden) {
        this.name = name;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }

    public boolean isHidden() {
        return hidden;
    }
}
