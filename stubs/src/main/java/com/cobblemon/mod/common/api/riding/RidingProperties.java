// Stand-in for Cobblemon's RidingProperties: the riding styles a Pokémon supports, each with its behaviour name.
package com.cobblemon.mod.common.api.riding;

import java.util.EnumMap;
import java.util.Map;

public final class RidingProperties {
    private final Map<RidingStyle, String> behaviours = new EnumMap<>(RidingStyle.class);

    public Map<RidingStyle, String> getBehaviours() {
        return behaviours;
    }

    private final java.util.List<net.minecraft.class_243> seats = new java.util.ArrayList<>();

    /** The seat offsets riders sit at. */
    public java.util.List<net.minecraft.class_243> getSeats() {
        return seats;
    }
}
