/*
 * Stores one player's tracker data: a last-seen name, counters keyed by StatisticKey path, a
 * StatisticStreakState per StatisticStreakType and one ActiveStreakState. Counters only ever hold
 * positive values, because set removes an entry once it reaches zero. save writes everything into
 * one compound. load rebuilds a profile from it, and when no active-streak compound is stored, it
 * derives one from the KO and CAPTURE streak states.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2487;

/**
 * Per-player tracker profile containing raw counters and configured streak state.
 */
public final class PlayerStatisticProfile {
    private String lastKnownName = "";
    private final Map<String, Long> counters = new HashMap<>();
    private final EnumMap<StatisticStreakType, StatisticStreakState> streaks = new EnumMap<>(StatisticStreakType.class);
    private ActiveStreakState activeStreak = new ActiveStreakState();

    /**
     * Every streak type gets a state up front, so streak(type) returns non-null for a fresh
     * profile. load then replaces only the types it finds.
     */
    public PlayerStatisticProfile() {
        for (StatisticStreakType type : StatisticStreakType.values()) {
            streaks.put(type, new StatisticStreakState());
        }
    }

    public void touchName(String name) {
        // Blank or null names are ignored, so an earlier good name is kept.
        if (name != null && !name.isBlank()) {
            lastKnownName = name;
        }
    }

    public String lastKnownName() {
        return lastKnownName;
    }

    public long get(StatisticKey key) {
        return counters.getOrDefault(key.path(), 0L);
    }

    public long set(StatisticKey key, long value) {
        // Negative values clamp to 0, and 0 removes the key. Example: add(key, -5) on a counter of
        // 3 gives 0 and deletes the entry, so get returns 0 through its default.
        long sanitized = Math.max(0L, value);
        if (sanitized == 0L) {
            counters.remove(key.path());
            return 0L;
        }
        counters.put(key.path(), sanitized);
        return sanitized;
    }

    public long add(StatisticKey key, long delta) {
        return set(key, get(key) + delta);
    }

    public StatisticStreakState streak(StatisticStreakType type) {
        return streaks.get(type);
    }

    public ActiveStreakState activeStreak() {
        return activeStreak;
    }

    public int hiddenAbilityPity(String speciesId) {
        return 0;
    }

    public int setHiddenAbilityPity(String speciesId, int value) {
        return 0;
    }

    /**
     * Read-only view of the live map: callers see later changes but cannot write through it.
     */
    public Map<String, Long> countersView() {
        return Collections.unmodifiableMap(counters);
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        if (!lastKnownName.isBlank()) {
            tag.method_10582("lastKnownName", lastKnownName);
        }

        class_2487 countersTag = new class_2487();
        for (Map.Entry<String, Long> entry : counters.entrySet()) {
            // Non-positive entries are skipped. set already removes zeroes, so this only guards
            // the saved output.
            if (entry.getValue() > 0L) {
                countersTag.method_10544(entry.getKey(), entry.getValue());
            }
        }
        tag.method_10566("counters", countersTag);

        class_2487 streaksTag = new class_2487();
        for (Map.Entry<StatisticStreakType, StatisticStreakState> entry : streaks.entrySet()) {
            streaksTag.method_10566(entry.getKey().id(), entry.getValue().save());
        }
        tag.method_10566("streaks", streaksTag);
        tag.method_10566("activeStreak", activeStreak.save());

        return tag;
    }

    public static PlayerStatisticProfile load(class_2487 tag) {
        PlayerStatisticProfile profile = new PlayerStatisticProfile();
        // Unlike touchName, the stored name is taken as-is, even when blank.
        profile.lastKnownName = tag.method_10558("lastKnownName");

        class_2487 countersTag = tag.method_10562("counters");
        for (String key : countersTag.method_10541()) {
            // Stored counters pass through the same rule as set: negatives clamp, and zeroes are
            // dropped.
            long value = Math.max(0L, countersTag.method_10537(key));
            if (value > 0L) {
                profile.counters.put(key, value);
            }
        }

        // 10 is the compound tag type id
        class_2487 streaksTag = tag.method_10562("streaks");
        for (StatisticStreakType type : StatisticStreakType.values()) {
            if (streaksTag.method_10573(type.id(), 10)) {
                profile.streaks.put(type, StatisticStreakState.load(streaksTag.method_10562(type.id())));
            }
        }
        // Without an activeStreak compound, the active streak is derived from the per-type streak
        // states loaded above. So the per-type states must be read first.
        if (tag.method_10573("activeStreak", 10)) {
            profile.activeStreak = ActiveStreakState.load(tag.method_10562("activeStreak"));
        } else {
            profile.migrateIndependentStreaks();
        }

        return profile;
    }

    /**
     * Picks the larger current value, and ties go to KO. Example: KO 3 and CAPTURE 5 give an
     * active CAPTURE streak of 5 on the capture state's current target. Both at or below 0 leaves
     * the active streak inactive.
     */
    private void migrateIndependentStreaks() {
        StatisticStreakState ko = streaks.get(StatisticStreakType.KO);
        StatisticStreakState capture = streaks.get(StatisticStreakType.CAPTURE);
        long koValue = ko == null ? 0L : ko.currentValue();
        long captureValue = capture == null ? 0L : capture.currentValue();
        if (koValue <= 0L && captureValue <= 0L) {
            return;
        }
        if (koValue >= captureValue) {
            activeStreak.set(ko.currentTarget(), StatisticStreakType.KO, koValue);
        } else {
            activeStreak.set(capture.currentTarget(), StatisticStreakType.CAPTURE, captureValue);
        }
    }
}
