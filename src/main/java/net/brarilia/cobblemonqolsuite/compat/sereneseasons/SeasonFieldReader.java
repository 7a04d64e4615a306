/*
 * Reads a season list off any object by reflection. For each candidate field name in turn, it
 * walks the runtime class and its superclasses, stopping before Object, and the first declared
 * field it finds decides the result. A collection gives its non-null elements as strings, enum
 * constants by name() and anything else by toString(). Any other value, or a reflection failure,
 * gives empty.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Finds a "sereneSeasons" or "seasons" collection field on an object or its superclasses and
 * reads it as season names (enum constants by name).
 */
final class SeasonFieldReader {
    /**
     * Order matters: sereneSeasons is looked for through the whole class chain before seasons is
     * tried.
     */
    private static final String[] FIELD_NAMES = {"sereneSeasons", "seasons"};

    private SeasonFieldReader() {
    }

    static Optional<List<String>> read(Object target) {
        if (target == null) {
            return Optional.empty();
        }
        for (String name : FIELD_NAMES) {
            for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    if (field.get(target) instanceof Collection<?> values) {
                        List<String> seasons = new ArrayList<>();
                        for (Object value : values) {
                            if (value != null) {
                                seasons.add(value instanceof Enum<?> constant ? constant.name() : value.toString());
                            }
                        }
                        return Optional.of(seasons);
                    }
                    // A field that is found but holds null or a non-collection ends the search
                    // with empty, and the other name is not tried.
                    return Optional.empty();
                } catch (NoSuchFieldException ignored) {
                    // Tries the superclass, then the next name.
                } catch (ReflectiveOperationException | RuntimeException exception) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }
}
