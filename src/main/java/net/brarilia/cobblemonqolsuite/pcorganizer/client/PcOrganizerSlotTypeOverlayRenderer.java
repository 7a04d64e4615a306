/*
 * Draws small type icons over a PC slot for a Pokémon's form. render picks the primary type and,
 * if it differs, the secondary type and places them side by side near the slot's lower left.
 * renderTypeIcon draws each one from the types_small atlas, scaled down.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class PcOrganizerSlotTypeOverlayRenderer {
    private static final float SLOT_TYPE_ICON_Z = 110.0F;

    private static final class_2960 TYPE_ICON_RESOURCE =
            class_2960.method_60655("cobblemon", "textures/gui/types_small.png");

    /**
     * The atlas is a single row of 18-pixel icons, 324 / 18 = 18 columns, and
     * getTextureXMultiplier() picks the column.
     */
    private static final int SOURCE_ICON_SIZE = 18;
    private static final int SOURCE_ICON_ATLAS_WIDTH = 324;
    private static final int SOURCE_ICON_ATLAS_HEIGHT = 18;
    private static final int SLOT_ICON_SIZE = 6;
    private static final int SLOT_ICON_GAP = 0;
    private static final int SLOT_ICON_LEFT_X = 1;
    private static final int SLOT_ICON_TOP_Y = 17;
    /**
     * 6 / 18 = 1/3, so each 18-pixel source icon shows as 6 pixels.
     */
    private static final float SLOT_ICON_SCALE = SLOT_ICON_SIZE / (float) SOURCE_ICON_SIZE;

    private PcOrganizerSlotTypeOverlayRenderer() {
    }

    public static void render(class_332 guiGraphics, Pokemon pokemon, int x, int y, int width, int height) {
        if (guiGraphics == null || pokemon == null || pokemon.getForm() == null) {
            return;
        }

        ElementalType primaryType = pokemon.getForm().getPrimaryType();
        ElementalType secondaryType = pokemon.getForm().getSecondaryType();
        if (primaryType == null) {
            return;
        }
        // A form whose two types have the same name, ignoring case, draws only one icon.
        if (secondaryType != null && primaryType.getName().equalsIgnoreCase(secondaryType.getName())) {
            secondaryType = null;
        }

        int iconY = y + SLOT_ICON_TOP_Y;
        if (secondaryType == null) {
            int iconX = x + SLOT_ICON_LEFT_X;
            renderTypeIcon(guiGraphics, primaryType, iconX, iconY);
            return;
        }

        int leftIconX = x + SLOT_ICON_LEFT_X;
        renderTypeIcon(guiGraphics, primaryType, leftIconX, iconY);
        // With the gap of 0 the two icons touch, e.g. at x + 1 and x + 7.
        renderTypeIcon(guiGraphics, secondaryType, leftIconX + SLOT_ICON_SIZE + SLOT_ICON_GAP, iconY);
    }

    private static void renderTypeIcon(class_332 guiGraphics, ElementalType type, int x, int y) {
        if (type == null) {
            return;
        }

        // Draw the full-size atlas icon scaled down to slot size, above the slot contents.
        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_46416(x, y, SLOT_TYPE_ICON_Z);
        pose.method_22905(SLOT_ICON_SCALE, SLOT_ICON_SCALE, 1.0F);
        // Drawn at the translated origin; the source u is the multiplier times 18, e.g. 3 gives u
        // = 54, with v fixed at 0.
        guiGraphics.method_25290(
                TYPE_ICON_RESOURCE,
                0,
                0,
                type.getTextureXMultiplier() * SOURCE_ICON_SIZE,
                0.0F,
                SOURCE_ICON_SIZE,
                SOURCE_ICON_SIZE,
                SOURCE_ICON_ATLAS_WIDTH,
                SOURCE_ICON_ATLAS_HEIGHT
        );
        pose.method_22909();
    }
}
