// Stand-in for Cobblemon's AIUtility: the elemental type chart (main-series, 18 types) the battle AI reads.
package com.cobblemon.mod.common.battles.ai.strongBattleAI;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AIUtility {
    public static final AIUtility INSTANCE = new AIUtility();

    /**
     * One row per attacking type in the order normal, fire, water, electric, grass, ice, fighting, poison, ground,
     * flying, psychic, bug, rock, ghost, dragon, dark, steel, fairy; a column per defending type in the same order.
     * 0 immune, h half, 1 neutral, 2 double.
     */
    private static final String[] CHART = {
        "111111111111h011h1", "1hh122111112h1h121", "12h1h111211121h111", "112hh111021111h111",
        "1h21h11h2h1h21h1h1", "1hh12h1122111121h1", "2111121h1hhh20122h", "1111211hh111hh1102",
        "1212h112101h211121", "111h21211112h111h1", "1111112211h11110h1", "1h1121hh1h211h12hh",
        "121112h1h2121111h1", "011111111121121h11", "1111111111111121h0", "111111h11121121h1h",
        "1hhh121111112111h2", "1h11112h11111122h1"
    };
    private static final List<String> ORDER = List.of("normal", "fire", "water", "electric", "grass", "ice", "fighting",
        "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy");

    private AIUtility() {
    }

    /** Attacking type to defending type to multiplier, for every registered type the chart knows. */
    public Map<ElementalType, Map<ElementalType, Double>> getTypeEffectiveness() {
        Map<ElementalType, Map<ElementalType, Double>> chart = new LinkedHashMap<>();
        for (ElementalType attacker : ElementalTypes.all()) {
            if (!ORDER.contains(attacker.getName())) {
                continue;
            }
            Map<ElementalType, Double> row = new LinkedHashMap<>();
            for (ElementalType defender : ElementalTypes.all()) {
                if (ORDER.contains(defender.getName())) {
                    row.put(defender, getDamageMultiplier(attacker, defender));
                }
            }
            chart.put(attacker, row);
        }
        return chart;
    }

    public double getDamageMultiplier(ElementalType attacker, ElementalType defender) {
        int row = ORDER.indexOf(attacker.getName());
        int column = ORDER.indexOf(defender.getName());
        if (row < 0 || column < 0) {
            return 1.0;
        }
        return switch (CHART[row].charAt(column)) {
            case '0' -> 0.0;
            case 'h' -> 0.5;
            case '2' -> 2.0;
            default -> 1.0;
        };
    }
}
