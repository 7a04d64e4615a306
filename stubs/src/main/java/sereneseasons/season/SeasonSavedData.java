// Stand-in for Serene Seasons' SeasonSavedData: the per-level season cycle counter ("/season set" writes it).
package sereneseasons.season;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1937;

public final class SeasonSavedData {
    /**
     * Unsaved here; Serene Seasons persists it per world.
     */
    private static final Map<class_1937, SeasonSavedData> DATA = new WeakHashMap<>();

    public int seasonCycleTicks;

    public static synchronized SeasonSavedData of(class_1937 level) {
        return DATA.computeIfAbsent(level, ignored -> new SeasonSavedData());
    }
}
