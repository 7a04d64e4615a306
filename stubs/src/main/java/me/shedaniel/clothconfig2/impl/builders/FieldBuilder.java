// Stand-in for Cloth Config's field builders (BooleanToggleBuilder, IntFieldBuilder, EnumSelectorBuilder, ...): a
// value with its default, bounds and save consumer, built into an entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.class_2561;

public class FieldBuilder<T> {
    private final class_2561 fieldName;
    private final T value;
    private T defaultValue;
    private Consumer<T> saveConsumer;
    private T min;
    private T max;

    public FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        // This stub drops the tooltip lines; in Cloth they are shown while the mouse is over the
        // field.
        return this;
    }

    /** A number outside its bounds is not saved, as Cloth refuses to save a field with an error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldName, value, defaultValue, saveConsumer == null ? null : newValue -> {
            boolean tooLow = min instanceof Comparable low && ((Comparable) newValue).compareTo(low) < 0;
            boolean tooHigh = max instanceof Comparable high && ((Comparable) newValue).compareTo(high) > 0;
            if (!tooLow && !tooHigh) {
                saveConsumer.accept(newValue);
            }
        });
    }
}
