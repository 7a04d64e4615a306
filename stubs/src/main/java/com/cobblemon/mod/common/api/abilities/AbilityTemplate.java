// Stand-in for Cobblemon's AbilityTemplate: an ability's data; display name is the lang key "cobblemon.ability.<name>".
package com.cobblemon.mod.common.api.abilities;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }
}
