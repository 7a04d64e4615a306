// Stand-in for Cobblemon's Species: plain species data. The identifier is cobblemon:<showdown id> (name in lower
// case, a-z and 0-9 only), the translated name is translatable "<namespace>.species.<path>.name".
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final class_2960 resourceIdentifier;
    private final FormData standardForm;
    private final List<FormData> forms = new ArrayList<>();
    private final Set<String> labels = new LinkedHashSet<>();
    private final Map<Stat, Integer> baseStats = new LinkedHashMap<>();
    private final Map<Stat, Integer> evYield = new LinkedHashMap<>();
    private final Set<EggGroup> eggGroups = new LinkedHashSet<>();
    private ExperienceGroup experienceGroup = ExperienceGroup.MEDIUM_FAST;
    private float baseScale = 1F;
    private ElementalType primaryType;
    private ElementalType secondaryType;
    private boolean implemented = true;
    private float height = 10F;
    private float weight = 100F;
    private float maleRatio = 0.5F;
    private int catchRate = 45;
    private int baseExperienceYield = 10;
    private int baseFriendship = 50;

    public Species(String name, int nationalPokedexNumber, ElementalType primaryType) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.primaryType = primaryType;
        // Derived here from the name, unlike Cobblemon, where the species registry assigns the
        // identifier from the data file it loads.
        this.resourceIdentifier = class_2960.method_60655("cobblemon", showdownId());
        this.standardForm = new FormData("Normal", this);
    }

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public class_2960 getResourceIdentifier() {
        return resourceIdentifier;
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43471(resourceIdentifier.method_12836() + ".species." + resourceIdentifier.method_12832() + ".name");
    }

    /** Lower-case name without anything but a-z and 0-9, as Showdown spells it. */
    public String showdownId() {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    /** The extra forms (not the standard form); a form added here gets this species. */
    public List<FormData> getForms() {
        return forms;
    }

    public FormData addForm(String formName, String... aspects) {
        FormData form = new FormData(formName, this);
        form.getAspects().addAll(List.of(aspects));
        forms.add(form);
        return form;
    }

    /** The last form whose aspects are all among the given aspects, else the standard form. */
    public FormData getForm(Set<String> aspects) {
        FormData match = standardForm;
        for (FormData form : forms) {
            if (aspects.containsAll(form.getAspects())) {
                match = form;
            }
        }
        return match;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public Map<Stat, Integer> getEvYield() {
        return evYield;
    }

    public Set<EggGroup> getEggGroups() {
        return eggGroups;
    }

    public ExperienceGroup getExperienceGroup() {
        return experienceGroup;
    }

    public void setExperienceGroup(ExperienceGroup experienceGroup) {
        this.experienceGroup = experienceGroup;
    }

    public float getBaseScale() {
        return baseScale;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public void setPrimaryType(ElementalType primaryType) {
        this.primaryType = primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public void setSecondaryType(ElementalType secondaryType) {
        this.secondaryType = secondaryType;
    }

    public Iterable<ElementalType> getTypes() {
        return secondaryType == null ? List.of(primaryType) : List.of(primaryType, secondaryType);
    }

    public boolean getImplemented() {
        return implemented;
    }

    public void setImplemented(boolean implemented) {
        this.implemented = implemented;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getMaleRatio() {
        return maleRatio;
    }

    public void setMaleRatio(float maleRatio) {
        this.maleRatio = maleRatio;
    }

    public int getCatchRate() {
        return catchRate;
    }

    public void setCatchRate(int catchRate) {
        this.catchRate = catchRate;
    }

    public int getBaseExperienceYield() {
        return baseExperienceYield;
    }

    public void setBaseExperienceYield(int baseExperienceYield) {
        this.baseExperienceYield = baseExperienceYield;
    }

    public int getBaseFriendship() {
        return baseFriendship;
    }

    public void setBaseFriendship(int baseFriendship) {
        this.baseFriendship = baseFriendship;
    }

    @Override
    public String toString() {
        return name;
    }
}
