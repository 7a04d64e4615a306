// Stand-in for Cobblemon's StringSpeciesFeature: a feature holding a string value.
package com.cobblemon.mod.common.api.pokemon.feature;

public final class StringSpeciesFeature implements SpeciesFeature {
    private final String name;
    private String value;

    public StringSpeciesFeature(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
