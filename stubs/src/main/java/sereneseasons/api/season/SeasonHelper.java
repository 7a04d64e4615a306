// Stand-in for Serene Seasons' SeasonHelper: reads a level's season from its saved season cycle.
package sereneseasons.api.season;

import net.minecraft.class_1937;
import sereneseasons.season.SeasonSavedData;
import sereneseasons.season.SeasonTime;

public final class SeasonHelper {
    private SeasonHelper() {
    }

    public static ISeasonState getSeasonState(class_1937 level) {
        return new SeasonTime(SeasonSavedData.of(level).seasonCycleTicks);
    }
}
