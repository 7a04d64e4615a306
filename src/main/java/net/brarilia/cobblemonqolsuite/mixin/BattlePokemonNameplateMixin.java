/*
 * Changes Pokemon name tags for battle. The label can be forced on, its base text can be replaced
 * by BattlePokemonNameplate's display name, and extra nameplate parts are drawn inside the name
 * tag's pose.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonNameplate;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PokemonRenderer.class)
public abstract class BattlePokemonNameplateMixin {
    @Inject(method = "shouldRenderLabel", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonqolsuite$showActiveBattlePokemon(PokemonEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // This hook only ever forces the label on; when shouldForceName is false the original
        // result stays.
        if (BattlePokemonNameplate.shouldForceName(entity)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "resolveBaseLabel", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonqolsuite$useCatchIndicatorName(PokemonEntity entity, CallbackInfoReturnable<class_5250> cir) {
        // The name is swapped for any entity with an active battle Pokemon. That check is separate
        // from shouldForceName, so the swap can apply whether or not the label is forced on.
        if (BattlePokemonNameplate.activeBattlePokemon(entity) != null) {
            cir.setReturnValue(class_2561.method_43473().method_10852(BattlePokemonNameplate.displayName(entity)));
        }
    }

    /**
     * Injected just before popPose so that the extras share the name tag's transforms and
     * position.
     */
    @Inject(method = "renderNameTag", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V", shift = At.Shift.BEFORE))
    private void cobblemonqolsuite$renderActiveBattleNameplateExtras(PokemonEntity entity, class_2561 text, class_4587 poseStack, class_4597 buffers, int light, float tickDelta, CallbackInfo ci) {
        BattlePokemonNameplate.renderNameplateExtras(entity, poseStack, buffers);
    }
}
