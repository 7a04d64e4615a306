// Stand-in for Cobblemon's PokemonRenderer: draws a Pokémon entity; here only its name tag, the base label (its
// name) then " Lv. <level>", hidden while the Pokémon is in battle and while its name would not show.
package com.cobblemon.mod.common.client.render.pokemon;

import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5250;

public class PokemonRenderer {
    public void render(PokemonEntity entity, float yaw, float tickDelta, class_4587 poseStack, class_4597 buffers, int light) {
        if (shouldRenderLabel(entity)) {
            class_5250 label = resolveBaseLabel(entity).method_27661();
            if (ServerSettings.INSTANCE.getDisplayEntityLevelLabel() && entity.labelLevel() > 0) {
                if (ServerSettings.INSTANCE.getDisplayEntityNameLabel()) {
                    label.method_10852(class_2561.method_43470(" "));
                }
                label.method_10852(class_2561.method_43469("cobblemon.label.lv", entity.labelLevel()));
            }
            method_3926(entity, label, poseStack, buffers, light, tickDelta);
        }
    }

    private boolean shouldRenderLabel(PokemonEntity entity) {
        return entity.method_5733() && !entity.isBattling();
    }

    private class_5250 resolveBaseLabel(PokemonEntity entity) {
        class_5250 label = class_2561.method_43473();
        if (ServerSettings.INSTANCE.getDisplayEntityNameLabel()) {
            label.method_10852(entity.getPokemon().getDisplayName(false));
        }
        return label;
    }

    /** renderNameTag: the label centred over the entity, in the font's world layer. */
    protected void method_3926(PokemonEntity entity, class_2561 text, class_4587 poseStack, class_4597 buffers, int light, float tickDelta) {
        class_327 font = class_310.method_1551().field_1772;
        poseStack.method_22903();
        // Unlike Minecraft's name-tag drawing, the tag sits a fixed 2.5 blocks up rather than at
        // the entity's height, never turns to face the camera, has no dark backing, and is drawn
        // at any distance.
        poseStack.method_46416(0.0F, 2.5F, 0.0F);
        poseStack.method_22905(0.025F, -0.025F, 0.025F);
        font.method_30882(text, -font.method_27525(text) / 2.0F, 0.0F, 0xFFFFFFFF, false, poseStack.method_23760().method_23761(), buffers,
                class_327.class_6415.field_33993, 0, light);
        poseStack.method_22909();
    }
}
