// Stand-in for Cobblemon's BerryBlock: a berry tree growing through ages 0 to 5; at 5 it bears berries.
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.api.berry.Berry;

import net.minecraft.class_2248;
import net.minecraft.class_2769;

public class BerryBlock extends class_2248 {
    public static final Companion Companion = new Companion();
    private static final class_2769<Integer> AGE = new class_2769<>("age");

    private final Berry berry;

    public BerryBlock(Berry berry) {
        this.berry = berry;
    }

    public Berry berry() {
        return berry;
    }

    public static final class Companion {
        public class_2769<Integer> getAGE() {
            return AGE;
        }
    }
}
