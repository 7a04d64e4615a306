/*
 * Holds the server's streak settings as public mutable fields, which start from the default
 * builders. The public no-arg tier constructors let tiers be created empty and filled field by
 * field. sanitize is meant to run after the fields are set. It replaces null lists with defaults,
 * drops null entries, sorts each list from the lowest minimumStreak up, and clamps tier values
 * into range. It returns this so calls can be chained.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Server tracker settings: how Pokemon are identified and the bonus tiers a running streak reaches.
 * Tier lists are kept sorted by minimumStreak.
 */
public final class TrackerConfig {
    public boolean trackFormsSeparately = false;
    public boolean normalizeTemporaryForms = true;
    public boolean sendChainMessages = true;
    public boolean shinyBoostEnabled = true;
    public List<IvTier> ivTiers = defaultIvTiers();
    public List<HiddenAbilityTier> hiddenAbilityTiers = defaultHiddenAbilityTiers();
    public List<ShinyTier> shinyTiers = defaultShinyTiers();

    public static TrackerConfig createDefault() {
        return new TrackerConfig();
    }

    public TrackerConfig sanitize() {
        // sorted always builds a new ArrayList, so after sanitize each field holds a mutable list
        // that is no longer the caller's instance.
        ivTiers = sorted(ivTiers == null ? defaultIvTiers() : ivTiers, tier -> tier.minimumStreak);
        hiddenAbilityTiers = sorted(hiddenAbilityTiers == null ? defaultHiddenAbilityTiers() : hiddenAbilityTiers, tier -> tier.minimumStreak);
        shinyTiers = sorted(shinyTiers == null ? defaultShinyTiers() : shinyTiers, tier -> tier.minimumStreak);
        for (IvTier tier : ivTiers) {
            // Clamps selectedStats to 0..6, so 9 becomes 6 and -2 becomes 0. additionalRolls only
            // gets a floor of zero.
            tier.selectedStats = Math.max(0, Math.min(6, tier.selectedStats));
            tier.additionalRolls = Math.max(0, tier.additionalRolls);
        }
        for (HiddenAbilityTier tier : hiddenAbilityTiers) {
            // Pins percentages into 0..100, so 150 becomes 100 and -5 becomes 0.
            tier.chancePercent = Math.max(0.0D, Math.min(100.0D, tier.chancePercent));
        }
        for (ShinyTier tier : shinyTiers) {
            // A multiplier below 1 is raised to 1, so 0.5 becomes 1.0. Larger values pass
            // unchanged.
            tier.multiplier = Math.max(1.0D, tier.multiplier);
        }
        return this;
    }

    /**
     * Drops null entries and sorts the rest by the given threshold. List.sort is stable, so tiers
     * with equal minimumStreak keep their input order, and duplicate thresholds are kept.
     */
    private static <T> List<T> sorted(List<T> tiers, java.util.function.ToLongFunction<T> minimum) {
        List<T> result = new ArrayList<>();
        for (T tier : tiers) {
            if (tier != null) {
                result.add(tier);
            }
        }
        result.sort(Comparator.comparingLong(minimum));
        return result;
    }

    /**
     * Each default builder returns a fresh mutable list, so one config's tiers can change without
     * touching another's.
     */
    private static List<IvTier> defaultIvTiers() {
        return new ArrayList<>(List.of(new IvTier(5, 1, 1, false), new IvTier(10, 2, 2, false), new IvTier(20, 3, 3, false), new IvTier(30, 4, 0, true)));
    }

    private static List<HiddenAbilityTier> defaultHiddenAbilityTiers() {
        return new ArrayList<>(List.of(new HiddenAbilityTier(10, 5.0D), new HiddenAbilityTier(20, 10.0D), new HiddenAbilityTier(30, 20.0D)));
    }

    private static List<ShinyTier> defaultShinyTiers() {
        return new ArrayList<>(List.of(new ShinyTier(10, 2.0D), new ShinyTier(20, 3.0D), new ShinyTier(30, 4.0D)));
    }

    /**
     * From minimumStreak on, selectedStats IVs are rolled additionalRolls more times, or set to 31
     * when guaranteedPerfect.
     */
    public static final class IvTier {
        public long minimumStreak;
        public int selectedStats;
        public int additionalRolls;
        public boolean guaranteedPerfect;

        /**
         * Fields start at 0 and false. A tier built this way and never filled survives sanitize
         * with selectedStats 0 and additionalRolls 0.
         */
        public IvTier() {
        }

        IvTier(long minimumStreak, int selectedStats, int additionalRolls, boolean guaranteedPerfect) {
            this.minimumStreak = minimumStreak;
            this.selectedStats = selectedStats;
            this.additionalRolls = additionalRolls;
            this.guaranteedPerfect = guaranteedPerfect;
        }
    }

    /**
     * Pairs a streak threshold with a hidden-ability chance in percent, which sanitize clamps to
     * 0..100. The defaults are 5, 10 and 20 percent at streaks 10, 20 and 30.
     */
    public static final class HiddenAbilityTier {
        public long minimumStreak;
        public double chancePercent;

        public HiddenAbilityTier() {
        }

        HiddenAbilityTier(long minimumStreak, double chancePercent) {
            this.minimumStreak = minimumStreak;
            this.chancePercent = chancePercent;
        }
    }

    /**
     * From minimumStreak on, shiny odds are multiplied by multiplier.
     */
    public static final class ShinyTier {
        public long minimumStreak;
        public double multiplier;

        public ShinyTier() {
        }

        ShinyTier(long minimumStreak, double multiplier) {
            this.minimumStreak = minimumStreak;
            this.multiplier = multiplier;
        }
    }
}
