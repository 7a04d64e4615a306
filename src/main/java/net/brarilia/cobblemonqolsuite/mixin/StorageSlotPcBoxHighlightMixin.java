/*
 * Draws the PC box highlight over a StorageSlot after it renders, when the pcOrganizer feature is
 * enabled. Only a BoxStorageSlot holding a Pokémon is considered. PcBoxHighlightResolver decides
 * whether that Pokémon matches, and a non-null match is passed, together with the slot's position
 * and size, to PcBoxHighlightRenderer.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageSlot;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightMatch;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightRenderer;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightResolver;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageSlot.class)
public abstract class StorageSlotPcBoxHighlightMixin {
    @Inject(method = "renderWidget", at = @At("TAIL"))
    private void cobblemonQolSuite$renderPcBoxHighlight(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.features == null || !CobblemonQoLConfig.global.features.pcOrganizer) {
            return;
        }

        StorageSlot slot = (StorageSlot) (Object) this;
        // Other StorageSlot subclasses return here and never get this highlight.
        if (!((Object) slot instanceof BoxStorageSlot)) {
            return;
        }

        Pokemon pokemon = slot.getPokemon();
        if (pokemon == null) {
            return;
        }

        PcBoxHighlightMatch match = PcBoxHighlightResolver.resolve(pokemon);
        // A null match means the resolver found nothing for this Pokémon, so nothing is drawn.
        if (match == null) {
            return;
        }

        // The match is forwarded as is, so the renderer, not this mixin, decides how each kind of
        // match looks.
        PcBoxHighlightRenderer.render(guiGraphics, slot.method_46426(), slot.method_46427(), slot.method_25368(), slot.method_25364(), match);
    }
}
