/*
 * Stops Cobblemon's aging despawner from removing Pokémon entities that
 * RareDespawnProtectionService says to protect. Every other entity, including any Pokémon the
 * service does not flag, falls through to the original shouldDespawn logic unchanged.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.entity.pokemon.CobblemonAgingDespawner;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.brarilia.cobblemonqolsuite.optimization.RareDespawnProtectionService;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CobblemonAgingDespawner.class)
public abstract class CobblemonAgingDespawnerMixin {

    @Inject(method = "shouldDespawn", at = @At("HEAD"), cancellable = true, remap = false)
    private void cqs$protectRarePokemon(class_1297 entity, CallbackInfoReturnable<Boolean> callbackInfo) {
        // Setting the return value at HEAD also cancels the original method, so its own age checks
        // never run for a protected entity.
        if (entity instanceof PokemonEntity pokemonEntity && RareDespawnProtectionService.shouldProtectFromDespawn(pokemonEntity)) {
            callbackInfo.setReturnValue(false);
        }
    }
}
