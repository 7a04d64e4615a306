// Stand-in for Cobblemon's FossilMultiblockEntity: a block of the fossil machine, holding the structure once the
// machine is complete (null before).
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.api.multiblock.MultiblockStructure;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class FossilMultiblockEntity extends class_2586 {
    private MultiblockStructure multiblockStructure;

    public FossilMultiblockEntity(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public MultiblockStructure getMultiblockStructure() {
        return multiblockStructure;
    }

    public void setMultiblockStructure(MultiblockStructure multiblockStructure) {
        this.multiblockStructure = multiblockStructure;
    }
}
