/*
 * Tracks a run of consecutive identical targets and, for each target, the longest run ever
 * reached. advance and setCurrent both change the live run and then fold its value into
 * bestByTarget with Math::max, so a recorded best never goes down. The query methods read either
 * the live run or those bests. save and load round-trip both parts, and bests of zero or less are
 * dropped on the way out and on the way in.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2487;

public final class StatisticStreakState {
    /**
     * An empty target paired with a value of 0 means no run is active.
     */
    private String currentTarget = "";
    private long currentValue = 0L;
    /**
     * Every entry is raised only through merge with Math::max and is stored only when positive, so
     * all values here are at least 1.
     */
    private final Map<String, Long> bestByTarget = new HashMap<>();

    /**
     * A null or blank target is ignored and leaves the run untouched. For example, advance("a")
     * twice and then advance("b") leaves current b=1, with bests a=2 and b=1.
     */
    public void advance(String target) {
        if (target == null || target.isBlank()) {
            return;
        }

        if (target.equals(this.currentTarget)) {
            this.currentValue++;
        } else {
            this.currentTarget = target;
            this.currentValue = 1L;
        }

        this.bestByTarget.merge(target, this.currentValue, Math::max);
    }

    /**
     * Invalid input clears the live run but keeps every recorded best; setCurrent("a", 5) raises
     * a's best only if it was below 5.
     */
    public void setCurrent(String target, long value) {
        if (target == null || target.isBlank() || value <= 0L) {
            this.currentTarget = "";
            this.currentValue = 0L;
            return;
        }

        this.currentTarget = target;
        this.currentValue = value;
        this.bestByTarget.merge(target, value, Math::max);
    }

    public String currentTarget() {
        return this.currentTarget;
    }

    public long currentValue() {
        return this.currentValue;
    }

    /**
     * Returns 0 unless the given target is the active one; a null target also gives 0.
     */
    public long currentValueFor(String target) {
        return target != null && target.equals(this.currentTarget) ? this.currentValue : 0L;
    }

    /**
     * Returns 0 when no best has been recorded yet.
     */
    public long bestValue() {
        long best = 0L;
        for (long value : this.bestByTarget.values()) {
            if (value > best) {
                best = value;
            }
        }
        return best;
    }

    /**
     * HashMap iteration order is unspecified, so the tie rule keeps the result deterministic;
     * returns "" when there are no bests.
     */
    public String bestTarget() {
        String bestTarget = "";
        long bestValue = 0L;
        for (Map.Entry<String, Long> entry : this.bestByTarget.entrySet()) {
            long candidate = entry.getValue();
            // Ties go to the lexicographically smaller target
            if (candidate > bestValue || (candidate == bestValue && bestTarget.compareTo(entry.getKey()) > 0)) {
                bestValue = candidate;
                bestTarget = entry.getKey();
            }
        }
        return bestTarget;
    }

    public long bestValueFor(String target) {
        return this.bestByTarget.getOrDefault(target, 0L);
    }

    /**
     * A blank current target is left out of the saved data, and only positive bests go under
     * "bests".
     */
    public class_2487 save() {
        class_2487 tag = new class_2487();
        if (!this.currentTarget.isBlank()) {
            tag.method_10582("currentTarget", this.currentTarget);
        }
        tag.method_10544("currentValue", this.currentValue);

        class_2487 bestsTag = new class_2487();
        for (Map.Entry<String, Long> entry : this.bestByTarget.entrySet()) {
            if (entry.getValue() > 0L) {
                bestsTag.method_10544(entry.getKey(), entry.getValue());
            }
        }
        tag.method_10566("bests", bestsTag);

        return tag;
    }

    public static StatisticStreakState load(class_2487 tag) {
        StatisticStreakState state = new StatisticStreakState();
        state.currentTarget = tag.method_10558("currentTarget");
        // Negative stored values are clamped to 0 so a corrupt value cannot start a negative run.
        state.currentValue = Math.max(0L, tag.method_10537("currentValue"));

        class_2487 bestsTag = tag.method_10562("bests");
        for (String key : bestsTag.method_10541()) {
            // The clamp and the positivity check keep loaded bests consistent with the at-least-1
            // rule for bestByTarget.
            long value = Math.max(0L, bestsTag.method_10537(key));
            if (value > 0L) {
                state.bestByTarget.put(key, value);
            }
        }

        return state;
    }
}
