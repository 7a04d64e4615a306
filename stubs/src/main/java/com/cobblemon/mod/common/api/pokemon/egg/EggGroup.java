// Stand-in for Cobblemon's EggGroup: the breeding groups with their Showdown names.
package com.cobblemon.mod.common.api.pokemon.egg;

public enum EggGroup {
    MONSTER("Monster"),
    WATER_1("Water 1"),
    BUG("Bug"),
    FLYING("Flying"),
    FIELD("Field"),
    FAIRY("Fairy"),
    GRASS("Grass"),
    HUMAN_LIKE("Human-Like"),
    WATER_3("Water 3"),
    MINERAL("Mineral"),
    AMORPHOUS("Amorphous"),
    WATER_2("Water 2"),
    DITTO("Ditto"),
    DRAGON("Dragon"),
    UNDISCOVERED("Undiscovered");

    private final String showdownID;

    EggGroup(String showdownID) {
        this.showdownID = showdownID;
    }

    public String getShowdownID() {
        return showdownID;
    }
}
