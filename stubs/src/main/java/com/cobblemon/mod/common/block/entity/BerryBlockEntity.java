// Stand-in for Cobblemon's BerryBlockEntity: the berries growing on a tree; harvesting picks them all and sets the
// tree back to age 3, from where it grows again.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.api.berry.Berries;
import com.cobblemon.mod.common.api.berry.Berry;
import com.cobblemon.mod.common.block.BerryBlock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class BerryBlockEntity extends class_2586 {
    private final int berryCount;

    public BerryBlockEntity(class_2338 pos, class_2680 state, int berryCount) {
        super(pos, state);
        this.berryCount = berryCount;
    }

    public Collection<class_1799> harvest(class_3218 world, class_2680 state, class_2338 pos, class_3222 player) {
        BerryBlock block = (BerryBlock) state.method_26204();
        List<class_1799> berries = new ArrayList<>();
        for (int i = 0; i < berryCount; i++) {
            berries.add(new class_1799(block.berry().item()));
        }
        world.method_8652(pos, state.method_11657(BerryBlock.Companion.getAGE(), 3), 2);
        return berries;
    }

    /** The id of the berry this tree grows (its block's berry). */
    public class_2960 getBerryIdentifier() {
        return ((BerryBlock) method_11010().method_26204()).berry().getIdentifier();
    }

    public Berry berry() {
        return Berries.getByIdentifier(getBerryIdentifier());
    }
}
