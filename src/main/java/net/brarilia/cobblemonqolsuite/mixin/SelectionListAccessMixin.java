/*
 * Lets other code call two protected methods of class_350 through MoveSwapScreenAccess, which this
 * mixin adds to class_350. Each interface method forwards straight to its shadowed counterpart and
 * returns that method's result unchanged.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapScreenAccess;
import net.minecraft.class_350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_350.class)
public abstract class SelectionListAccessMixin implements MoveSwapScreenAccess {
    @Shadow
    protected abstract void method_25339();

    @Shadow
    protected abstract int method_25340();

    @Override
    public void cqs$clearMoveEntries() {
        method_25339();
    }

    @Override
    public int cqs$getMoveEntryCount() {
        return method_25340();
    }
}
