// Stand-in for Cobblemon's PokemonGuiUtils: draws a Pokémon model in a GUI. There are no models here, so each
// drawing is recorded (species, aspects and where the pose put it) in drawn(), for a test or a run to read.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_4587;

import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {
    private static final List<String> DRAWN = new ArrayList<>();

    private PokemonGuiUtilsKt() {
    }

    public static List<String> drawn() {
        return DRAWN;
    }

    /**
     * Rotation, pose, scale, colour, head angles and light are ignored in this stub, while
     * Cobblemon renders the posed model with them.
     */
    public static void drawProfilePokemon(RenderablePokemon renderablePokemon, class_4587 matrixStack, Quaternionf rotation,
                                          PoseType poseType, FloatingState state, float partialTicks, float scale,
                                          ProfileTransformType transformType, boolean applyBaseScale, float r, float g,
                                          float b, float a, float headYaw, float headPitch, int light) {
        DRAWN.add(renderablePokemon.getSpecies().getResourceIdentifier() + " " + renderablePokemon.getAspects()
                + " at " + Math.round(matrixStack.x()) + "," + Math.round(matrixStack.y()));
    }

    /** Draws the species' model by its id; recorded like the other drawing. */
    public static void drawProfilePokemon(net.minecraft.class_2960 species, class_4587 matrixStack, Quaternionf rotation,
                                          PoseType poseType, FloatingState state, float partialTicks, float scale,
                                          ProfileTransformType transformType, boolean applyProfileTransform, boolean applyBaseScale,
                                          float r, float g, float b, float a, float headYaw, float headPitch, int light) {
        DRAWN.add(species + " " + state.getCurrentAspects() + " at " + Math.round(matrixStack.x()) + "," + Math.round(matrixStack.y()));
    }
}
