/*
 * Holds one running streak: a species, an action type and a consecutive count. advance extends the
 * streak when the same species and action repeat. It starts a new streak otherwise and returns the
 * streak that was replaced. clear ends the streak explicitly and also returns it. save and load
 * round-trip the state through an NBT compound, and load routes everything through set so invalid
 * stored data becomes an inactive streak.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import net.minecraft.class_2487;

/**
 * Tracks the single global streak that the player is currently working on.
 */
public final class ActiveStreakState {
    private String speciesId = "";
    private StatisticStreakType actionType = null;
    private long count = 0L;

    /**
     * Active only when all three parts are valid, so a zero count or a blank species counts as no
     * streak.
     */
    public boolean isActive() {
        return actionType != null && speciesId != null && !speciesId.isBlank() && count > 0L;
    }

    public String speciesId() {
        return speciesId == null ? "" : speciesId;
    }

    public StatisticStreakType actionType() {
        return actionType;
    }

    public long count() {
        return count;
    }

    /**
     * Returns 0 for any species or action other than the current one, and also when inactive.
     */
    public long countFor(String speciesId, StatisticStreakType actionType) {
        return isActive()
                && this.actionType == actionType
                && speciesId().equals(speciesId)
                ? count
                : 0L;
    }

    /**
     * Invalid input returns null and leaves the state unchanged. Example: with an active
     * pikachu/KO streak of 4, advance(pikachu, KO) makes it 5 and returns null. advance(eevee, KO)
     * returns (pikachu, KO, 4) and starts eevee/KO at 1.
     */
    public BrokenStreak advance(String speciesId, StatisticStreakType actionType) {
        if (speciesId == null || speciesId.isBlank() || actionType == null) {
            return null;
        }

        BrokenStreak broken = null;
        if (isActive() && (!speciesId().equals(speciesId) || this.actionType != actionType)) {
            broken = new BrokenStreak(this.speciesId, this.actionType, this.count);
            // Zeroing the count makes isActive false, so the branch below starts a new streak
            // instead of incrementing.
            this.count = 0L;
        }

        if (isActive() && speciesId().equals(speciesId) && this.actionType == actionType) {
            count++;
        } else {
            this.speciesId = speciesId;
            this.actionType = actionType;
            this.count = 1L;
        }

        return broken;
    }

    /**
     * Returns the ended streak, or null if nothing was active, and resets all three fields.
     */
    public BrokenStreak clear() {
        if (!isActive()) {
            return null;
        }
        BrokenStreak broken = new BrokenStreak(speciesId, actionType, count);
        this.speciesId = "";
        this.actionType = null;
        this.count = 0L;
        return broken;
    }

    public void set(String speciesId, StatisticStreakType actionType, long count) {
        // Any invalid part clears the streak rather than storing a partial state.
        if (speciesId == null || speciesId.isBlank() || actionType == null || count <= 0L) {
            clear();
            return;
        }
        this.speciesId = speciesId;
        this.actionType = actionType;
        this.count = count;
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        // An inactive state saves an empty compound.
        if (isActive()) {
            tag.method_10582("speciesId", speciesId);
            tag.method_10582("actionType", actionType.id());
            tag.method_10544("count", count);
        }
        return tag;
    }

    public static ActiveStreakState load(class_2487 tag) {
        ActiveStreakState state = new ActiveStreakState();
        String speciesId = tag.method_10558("speciesId");
        StatisticStreakType actionType = StatisticStreakType.byId(tag.method_10558("actionType"));
        // Negative stored counts are clamped to 0. Set then treats the result, like a blank
        // species or an unmapped action id, as inactive.
        long count = Math.max(0L, tag.method_10537("count"));
        state.set(speciesId, actionType, count);
        return state;
    }

    public record BrokenStreak(String speciesId, StatisticStreakType actionType, long count) {
    }
}
