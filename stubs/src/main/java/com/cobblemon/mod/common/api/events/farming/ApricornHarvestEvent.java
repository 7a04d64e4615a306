// Stand-in for Cobblemon's ApricornHarvestEvent: a player picked a ripe apricorn.
package com.cobblemon.mod.common.api.events.farming;

import com.cobblemon.mod.common.api.apricorn.Apricorn;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public record ApricornHarvestEvent(class_3222 player, Apricorn apricorn, class_3218 world, class_2338 pos) {
}
