// Stand-in for Serene Seasons' SeasonTime: a point in the cycle of twelve sub-seasons of eight days each.
package sereneseasons.season;

import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.Season;

public final class SeasonTime implements ISeasonState {
    /**
     * Fixed here; Serene Seasons reads sub-season length from config.
     */
    public static final int SUB_SEASON_TICKS = 8 * 24000;

    private final int time;

    public SeasonTime(int time) {
        this.time = time;
    }

    @Override
    public Season.SubSeason getSubSeason() {
        Season.SubSeason[] values = Season.SubSeason.values();
        return values[Math.floorMod(time / SUB_SEASON_TICKS, values.length)];
    }

    @Override
    public Season getSeason() {
        return getSubSeason().getSeason();
    }
}
