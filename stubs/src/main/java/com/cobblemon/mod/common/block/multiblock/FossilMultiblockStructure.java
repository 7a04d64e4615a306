// Stand-in for Cobblemon's FossilMultiblockStructure: the fossil analyzer with its restoration tank; it fills with
// organic material, then revives the fossil while timeRemaining counts down (running while above 0).
package com.cobblemon.mod.common.block.multiblock;

import com.cobblemon.mod.common.api.fossil.Fossil;
import com.cobblemon.mod.common.api.multiblock.MultiblockStructure;

public class FossilMultiblockStructure implements MultiblockStructure {
    private int organicMaterialInside;
    private int timeRemaining;
    protected Fossil resultingFossil;
    protected boolean hasCreatedPokemon;

    public int getOrganicMaterialInside() {
        return organicMaterialInside;
    }

    public void setOrganicMaterialInside(int organicMaterialInside) {
        this.organicMaterialInside = organicMaterialInside;
    }

    public int getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(int timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public boolean isRunning() {
        return timeRemaining > 0;
    }

    public Fossil getResultingFossil() {
        return resultingFossil;
    }

    public boolean getHasCreatedPokemon() {
        return hasCreatedPokemon;
    }
}
