// Stand-in for Cobblemon's MultiblockStructure: a machine built of several blocks.
package com.cobblemon.mod.common.api.multiblock;

public interface MultiblockStructure {
}
