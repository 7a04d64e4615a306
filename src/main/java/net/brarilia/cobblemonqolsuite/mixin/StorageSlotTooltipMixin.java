/*
 * Keeps each PC slot's tooltip in step with its Pokémon. While method_49606 is true, the tail of
 * renderSlot rebuilds the tooltip on every call from the Pokémon and the current
 * class_437.method_25442 state, and passes Duration.ZERO to method_47402 whenever a tooltip was
 * built. The tail of renderWidget then clears the tooltip when the slot is empty, should not
 * render, or the builder reports the feature disabled, so a previous tooltip does not remain.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.StorageSlot;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.time.Duration;

import net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip.PcPokemonTooltipBuilder;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageSlot.class)
public abstract class StorageSlotTooltipMixin {
    @Inject(method = "renderSlot", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$updatePokemonTooltip(
            class_332 guiGraphics,
            int posX,
            int posY,
            float partialTick,
            CallbackInfo ci
    ) {
        StorageSlot slot = (StorageSlot) (Object) this;
        if (!slot.method_49606()) {
            return;
        }

        Pokemon pokemon = slot.getPokemon();
        // The Pokémon may be null here and is passed to build as is; a null result reaches
        // method_47400 exactly like the clearing path below.
        class_7919 tooltip = PcPokemonTooltipBuilder.build(pokemon, class_437.method_25442());
        slot.method_47400(tooltip);
        // Duration.ZERO is applied only when a tooltip was built; a null result leaves the earlier
        // duration setting alone.
        if (tooltip != null) {
            slot.method_47402(Duration.ZERO);
        }
    }

    @Inject(method = "renderWidget", at = @At("TAIL"))
    private void cobblemonQolSuite$clearUnavailablePokemonTooltip(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        StorageSlot slot = (StorageSlot) (Object) this;
        // Runs on every render regardless of method_49606, so the tooltip is dropped as soon as
        // any one of these three conditions holds.
        if (slot.getPokemon() == null || !slot.shouldRender() || !PcPokemonTooltipBuilder.enabled()) {
            slot.method_47400(null);
        }
    }
}
