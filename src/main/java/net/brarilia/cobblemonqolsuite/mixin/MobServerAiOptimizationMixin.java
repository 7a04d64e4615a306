/*
 * Cuts server-side AI work for Pokémon entities at the head of serverAiStep on class_1308, and
 * leaves every other mob alone. When CobblemonOptimizationService asks for a freeze, the entity's
 * movement is settled and the whole AI tick is cancelled. Otherwise the service may still skip
 * single ticks.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.minecraft.class_1308;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class MobServerAiOptimizationMixin {

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void cqs$optimizeCobblemonAi(CallbackInfo callbackInfo) {
        // Assigning to Object first lets the instanceof check compile, since the mixin class
        // itself is not typed as a PokemonEntity.
        Object self = this;

        if (!(self instanceof PokemonEntity pokemonEntity)) {
            return;
        }

        if (CobblemonOptimizationService.shouldFreezeAi(pokemonEntity)) {
            // method_6340 is called only while method_6357 on the method_5942 result reports
            // false.
            if (!pokemonEntity.method_5942().method_6357()) {
                pokemonEntity.method_5942().method_6340();
            }

            class_243 movement = pokemonEntity.method_18798();
            // Only the first and third velocity parts are zeroed, and the second is kept. The
            // write and the field_6007 flag happen only when one of those parts is non-zero.
            if (movement.field_1352 != 0.0D || movement.field_1350 != 0.0D) {
                pokemonEntity.method_18800(0.0D, movement.field_1351, 0.0D);
                pokemonEntity.field_6007 = true;
            }

            callbackInfo.cancel();
            return;
        }

        // This is reached only when the entity is not frozen. A skip cancels the tick without
        // touching movement.
        if (CobblemonOptimizationService.shouldSkipAiTick(pokemonEntity)) {
            callbackInfo.cancel();
        }
    }
}
