// Stand-in for Cobblemon's ApricornBlock: apricorns growing on a tree through ages 0 to 3; a ripe one drops its
// apricorn item.
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.api.apricorn.Apricorn;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2769;

public class ApricornBlock extends class_2248 {
    public static final Companion Companion = new Companion();
    private static final class_2769<Integer> AGE = new class_2769<>("age");

    private final Apricorn apricorn;
    private final class_1792 item;

    public ApricornBlock(Apricorn apricorn, class_1792 item) {
        this.apricorn = apricorn;
        this.item = item;
    }

    public Apricorn getApricorn() {
        return apricorn;
    }

    @Override
    protected List<class_1799> getLoot(class_2680 state) {
        return state.method_28498(AGE) && state.method_11654(AGE) == 3 ? List.of(new class_1799(item)) : List.of();
    }

    public static final class Companion {
        public class_2769<Integer> getAGE() {
            return AGE;
        }
    }
}
