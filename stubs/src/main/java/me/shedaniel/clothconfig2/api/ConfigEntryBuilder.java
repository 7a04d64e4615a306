// Stand-in for Cloth Config's ConfigEntryBuilder: starts the builder of each kind of field.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.class_2561;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<Integer> startIntField(class_2561 fieldName, int value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<Double> startDoubleField(class_2561 fieldName, double value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(class_2561 fieldName, Class<T> type, T value) {
        // The enum class is ignored in this stub; Cloth uses it to list the constants that the
        // selector cycles through.
        return new FieldBuilder<>(fieldName, value);
    }
}
