// Stand-in for Cobblemon's HealingMachineBlock: the Pokémon healer.
package com.cobblemon.mod.common.block;

import net.minecraft.class_2248;

public class HealingMachineBlock extends class_2248 {
}
