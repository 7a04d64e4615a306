// Stand-in for Cobblemon's FossilAnalyzerBlock: the analyzer part of the fossil machine.
package com.cobblemon.mod.common.block;

import net.minecraft.class_2248;

public class FossilAnalyzerBlock extends class_2248 {
}
