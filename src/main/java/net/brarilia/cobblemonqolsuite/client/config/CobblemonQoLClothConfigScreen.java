/*
 * Builds a Cloth Config screen by walking each config object's public fields with reflection,
 * turning each boolean, int, double, float or enum field into an entry. For any other field type,
 * it recurses into the field's object when that object's class is nested in another class. Each
 * entry's save consumer writes straight into the field of the live object it was read from, and
 * the screen's saving runnable then calls CobblemonQoLConfig.save. Defaults come from the same
 * field of a createDefault() instance that is walked in step with the live one.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationConfig;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.PetYourCobblemonConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerClientConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerConfig;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Cloth Config screen over every setting of CobblemonQoLConfig, one category per config file. Each
 * switch, number and choice of a config object and of the objects nested in it gets an entry labelled
 * text.cobblemon_qol_suite.config.<category>.<field path>, with the value a fresh config has as its
 * default. Saving writes the entries back into the live config objects and then saves every file.
 * Loaded by name from ClothConfigCompat, so nothing else links against Cloth Config.
 */
public final class CobblemonQoLClothConfigScreen {
    private static final String KEY_PREFIX = "text.cobblemon_qol_suite.config.";

    private CobblemonQoLClothConfigScreen() {
    }

    public static class_437 create(class_437 parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471(KEY_PREFIX + "title"))
                .setSavingRunnable(CobblemonQoLConfig::save);
        ConfigEntryBuilder entries = builder.entryBuilder();
        // Each call passes a live object and a fresh default instance; a null live object adds no
        // category.
        addCategory(builder, entries, "global", CobblemonQoLConfig.global, GlobalConfig.createDefault());
        addCategory(builder, entries, "pc", CobblemonQoLConfig.pc, PcConfig.createDefault());
        addCategory(builder, entries, "pc_box_highlights", CobblemonQoLConfig.pcBoxHighlights, PcBoxHighlightConfig.createDefault());
        addCategory(builder, entries, "spawn_notifications", CobblemonQoLConfig.spawnNotifications, SpawnNotificationConfig.createDefault());
        addCategory(builder, entries, "tracker", CobblemonQoLConfig.tracker, TrackerConfig.createDefault());
        addCategory(builder, entries, "tracker_client", CobblemonQoLConfig.trackerClient, TrackerClientConfig.createDefault());
        addCategory(builder, entries, "optimizations", CobblemonQoLConfig.optimizations, CobblemonOptimizationConfig.createDefault());
        addCategory(builder, entries, "pet_your_cobblemon", CobblemonQoLConfig.petYourCobblemon, PetYourCobblemonConfig.createDefault());
        addCategory(builder, entries, "season_integration", CobblemonQoLConfig.seasonIntegration, SeasonIntegrationConfig.createDefault());
        return builder.build();
    }

    private static void addCategory(ConfigBuilder builder, ConfigEntryBuilder entries, String name, Object config, Object defaults) {
        // A config object that is still null is skipped, with no category and no error.
        if (config == null) {
            return;
        }
        // Example: name "pc" gives the tab key text.cobblemon_qol_suite.config.category.pc, and
        // field keys that start with text.cobblemon_qol_suite.config.pc.
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43471(KEY_PREFIX + "category." + name));
        addEntries(category, entries, KEY_PREFIX + name + ".", config, defaults);
    }

    /**
     * Lists, maps and text stay out (they have no plain field here); "version" fields are internal.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addEntries(ConfigCategory category, ConfigEntryBuilder entries, String keyPrefix, Object config, Object defaults) {
        // getFields lists only public fields, including inherited ones, and the JVM does not
        // promise their order, so entry order is not fixed by the source.
        for (Field field : config.getClass().getFields()) {
            // Skipping statics keeps constants, such as PcBoxHighlightConfig's opacity bounds, out
            // of the screen.
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("version")) {
                continue;
            }
            try {
                Object value = field.get(config);
                // With no defaults object every default is null, and that null is passed down into
                // nested calls too.
                Object defaultValue = defaults == null ? null : field.get(defaults);
                class_2561 label = class_2561.method_43471(keyPrefix + field.getName());
                Class<?> type = field.getType();
                FieldBuilder builder;
                if (type == boolean.class) {
                    builder = entries.startBooleanToggle(label, (Boolean) value);
                } else if (type == int.class) {
                    builder = entries.startIntField(label, (Integer) value);
                } else if (type == double.class) {
                    builder = entries.startDoubleField(label, (Double) value);
                } else if (type == float.class) {
                    // Floats are edited in a double field. The default is widened too so both
                    // sides have the same type, and set narrows the value back on save.
                    builder = entries.startDoubleField(label, ((Float) value).doubleValue());
                    defaultValue = defaultValue == null ? null : ((Float) defaultValue).doubleValue();
                } else if (type.isEnum()) {
                    // Raw casts let a Class<?> reach the generic enum selector; the suppressed
                    // warnings cover them.
                    builder = entries.startEnumSelector(label, (Class) type, (Enum) value);
                } else {
                    // Any other type is entered only when its value is non-null and its class is
                    // nested. Example: a boolean flag inside a nested field inner of the pc config
                    // gets the key text.cobblemon_qol_suite.config.pc.inner.flag.
                    if (value != null && type.getDeclaringClass() != null) {
                        addEntries(category, entries, keyPrefix + field.getName() + ".", value, defaultValue);
                    }
                    continue;
                }
                // The consumer captures this field and this object, so nested entries write into
                // the nested object rather than the top-level config.
                category.addEntry(builder.setDefaultValue(defaultValue)
                        .setSaveConsumer(newValue -> set(field, config, newValue))
                        .build());
            } catch (IllegalAccessException ignored) {
                // Only public fields are listed.
            }
        }
    }

    private static void set(Field field, Object config, Object value) {
        try {
            // Doubles coming from float entries are narrowed back to float; every other value is
            // set as it is.
            field.set(config, field.getType() == float.class ? ((Double) value).floatValue() : value);
        } catch (IllegalAccessException ignored) {
            // Only public, non-final fields get here.
        }
    }
}
