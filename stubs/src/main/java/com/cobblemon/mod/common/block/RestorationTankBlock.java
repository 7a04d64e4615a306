// Stand-in for Cobblemon's RestorationTankBlock: the two-block tank of the fossil machine; PART tells which half.
package com.cobblemon.mod.common.block;

import net.minecraft.class_2248;
import net.minecraft.class_2769;

public class RestorationTankBlock extends class_2248 {
    public static final Companion Companion = new Companion();
    private static final class_2769<TankPart> PART = new class_2769<>("part");

    public enum TankPart {
        BOTTOM, TOP
    }

    public static final class Companion {
        public class_2769<TankPart> getPART() {
            return PART;
        }
    }
}
