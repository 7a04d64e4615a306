// Stand-in for Cobblemon's FormData: one form of a species. Types, stats and the other numbers fall back to the
// species unless this form sets its own.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FormData {
    private final String name;
    private final Species species;
    private final List<String> aspects = new ArrayList<>();
    private final Set<String> labels = new LinkedHashSet<>();
    private ElementalType primaryType;
    private ElementalType secondaryType;
    private Map<Stat, Integer> baseStats;
    private boolean battleOnly;
    private final DropTable drops = new DropTable();
    private final List<Evolution> evolutions = new ArrayList<>();
    private final AbilityPool abilities = new AbilityPool();
    private final Learnset moves = new Learnset();
    private PreEvolution preEvolution;

    public FormData(String name, Species species) {
        this.name = name;
        this.species = species;
    }

    public String getName() {
        return name;
    }

    public Species getSpecies() {
        return species;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public String formOnlyShowdownId() {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /** The species' id, with "-<form>" appended for any form but the standard one. */
    public String showdownId() {
        return this == species.getStandardForm() ? species.showdownId() : species.showdownId() + "-" + formOnlyShowdownId();
    }

    public ElementalType getPrimaryType() {
        return primaryType != null ? primaryType : species.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return primaryType != null ? secondaryType : species.getSecondaryType();
    }

    /** Sets this form's own typing; a null primary type goes back to the species' typing. */
    public void setTypes(ElementalType primaryType, ElementalType secondaryType) {
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public Iterable<ElementalType> getTypes() {
        ElementalType secondary = getSecondaryType();
        return secondary == null ? List.of(getPrimaryType()) : List.of(getPrimaryType(), secondary);
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats != null ? baseStats : species.getBaseStats();
    }

    public void setBaseStats(Map<Stat, Integer> baseStats) {
        this.baseStats = baseStats;
    }

    /**
     * Always the species' value, unlike Cobblemon's FormData, which can set its own override for
     * the EV yield. The same holds for the egg groups, experience group, scale, height, weight,
     * male ratio, catch rate, experience yield and friendship below.
     */
    public Map<Stat, Integer> getEvYield() {
        return species.getEvYield();
    }

    public boolean getBattleOnly() {
        return battleOnly;
    }

    public void setBattleOnly(boolean battleOnly) {
        this.battleOnly = battleOnly;
    }

    public AbilityPool getAbilities() {
        return abilities;
    }

    public Learnset getMoves() {
        return moves;
    }

    public PreEvolution getPreEvolution() {
        return preEvolution;
    }

    public void setPreEvolution(PreEvolution preEvolution) {
        this.preEvolution = preEvolution;
    }

    public DropTable getDrops() {
        return drops;
    }

    public List<Evolution> getEvolutions() {
        return evolutions;
    }

    public Set<EggGroup> getEggGroups() {
        return species.getEggGroups();
    }

    public ExperienceGroup getExperienceGroup() {
        return species.getExperienceGroup();
    }

    public float getBaseScale() {
        return species.getBaseScale();
    }

    public float getHeight() {
        return species.getHeight();
    }

    public float getWeight() {
        return species.getWeight();
    }

    public float getMaleRatio() {
        return species.getMaleRatio();
    }

    public int getCatchRate() {
        return species.getCatchRate();
    }

    public int getBaseExperienceYield() {
        return species.getBaseExperienceYield();
    }

    public int getBaseFriendship() {
        return species.getBaseFriendship();
    }

    @Override
    public String toString() {
        return name;
    }
}
