/*
 * Builds a FlyCompatibilityResult from two checks. The move set is scanned for a move named fly,
 * ignoring case, and the riding behaviours are searched for the AIR style. The second answer is
 * memoised in a map keyed by species identifier plus form name, which clearCache empties. Both
 * checks can hold at once, giving two reasons.
 */
package net.brarilia.cobblemonqolsuite.compat.flytransitions;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.riding.RidingProperties;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides whether a Pokémon can fly its trainer between places: it knows Fly, or its form can be
 * ridden through the air. The air-riding answer is fixed per species form and cached until the
 * server stops; the move set is read on every call.
 */
public final class FlyTransitionCompatibility {
    private static final String FLY_MOVE = "fly";
    /**
     * A concurrent map, so lookups from several threads need no locking; a form's entry stays
     * until clearCache.
     */
    private static final Map<String, Boolean> AIR_RIDING_BY_FORM = new ConcurrentHashMap<>();

    private FlyTransitionCompatibility() {
    }

    public static void clearCache() {
        AIR_RIDING_BY_FORM.clear();
    }

    public static boolean compatible(Pokemon pokemon) {
        return resolve(pokemon).compatible();
    }

    public static FlyCompatibilityResult resolve(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) {
            return FlyCompatibilityResult.INCOMPATIBLE;
        }
        List<FlyCompatibilityResult.Reason> reasons = new ArrayList<>();
        if (knowsFly(pokemon)) {
            reasons.add(FlyCompatibilityResult.Reason.KNOWS_FLY);
        }
        // Example: identifier ns:bird with form Base gives the key ns:bird/Base, so every Pokémon
        // of that form shares one answer.
        String formKey = pokemon.getSpecies().getResourceIdentifier() + "/" + pokemon.getForm().getName();
        // The answer computed for the first Pokémon of a form is reused for every later Pokémon of
        // that form.
        if (AIR_RIDING_BY_FORM.computeIfAbsent(formKey, ignored -> ridesThroughAir(pokemon))) {
            reasons.add(FlyCompatibilityResult.Reason.AIR_RIDING);
        }
        return new FlyCompatibilityResult(reasons);
    }

    private static boolean knowsFly(Pokemon pokemon) {
        for (Move move : pokemon.getMoveSet().getMoves()) {
            // Null slots in the move set are skipped.
            if (move != null && FLY_MOVE.equalsIgnoreCase(move.getName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean ridesThroughAir(Pokemon pokemon) {
        RidingProperties riding = pokemon.getRiding();
        // Missing riding data or missing behaviours count as not air-ridable.
        return riding != null && riding.getBehaviours() != null && riding.getBehaviours().containsKey(RidingStyle.AIR);
    }
}
