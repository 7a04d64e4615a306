// Stand-in for Serene Seasons' ISeasonState: the season and sub-season at one moment of the cycle.
package sereneseasons.api.season;

public interface ISeasonState {
    Season getSeason();

    Season.SubSeason getSubSeason();
}
