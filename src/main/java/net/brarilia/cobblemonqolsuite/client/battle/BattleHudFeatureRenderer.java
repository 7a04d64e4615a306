/*
 * Draws a centred "Turn N" button at the top of the screen during a client battle. The turn number
 * comes from BattleHudState.snapshot, which also resets the count when the battle changes.
 * buttonWidth picks a texture width that fits the label, and drawTurnButton draws that texture and
 * the label on top of it. Nothing is drawn if there is no context, battle or text renderer, or
 * while no turn has been parsed yet.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class BattleHudFeatureRenderer {
    /**
     * Every entry of BUTTON_WIDTHS needs a matching texture named button_<width>x18.png, because
     * drawTurnButton builds the path from these two numbers.
     */
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_TEXT_OFFSET_Y = -5;
    private static final int BUTTON_TEXTURE_OFFSET_Y = -7;
    /**
     * Added to the measured text width, so a 45 px label needs 53 px and gets the 55 px button.
     */
    private static final int BUTTON_PADDING = 8;
    /**
     * These must stay in ascending order, because buttonWidth returns the first width that is
     * large enough.
     */
    private static final int[] BUTTON_WIDTHS = {40, 50, 55, 62, 68, 80, 84, 118, 158, 170};

    private BattleHudFeatureRenderer() {
    }

    public static void renderBattleStatusBar(class_332 context) {
        if (context == null) {
            return;
        }
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return;
        }
        class_327 textRenderer = client.field_1772;
        int turn = BattleHudState.snapshot(battle).turn();
        class_2561 label = class_2561.method_43470("Turn " + Math.max(1, turn));
        int buttonWidth = buttonWidth(textRenderer, label);
        // The button is centred on the screen width and kept at least 2 px from the left edge. On
        // a 320 px wide screen with a 50 px button, x is (320 - 50) / 2 = 135.
        int buttonX = Math.max(2, (client.method_22683().method_4486() - buttonWidth) / 2);
        // A turn of 0 means no turn message has been seen for this battle yet, so the button stays
        // hidden until one arrives.
        if (turn > 0) {
            drawTurnButton(context, textRenderer, label, buttonX, 4, buttonWidth, 1.0F);
        }
    }

    // Picks the smallest pre-made button texture that fits the label, falling back to the widest one.
    private static int buttonWidth(class_327 textRenderer, class_2561 label) {
        int required = textRenderer.method_27525(label) + BUTTON_PADDING;
        for (int width : BUTTON_WIDTHS) {
            if (width >= required) {
                return width;
            }
        }
        return BUTTON_WIDTHS[BUTTON_WIDTHS.length - 1];
    }

    private static void drawTurnButton(class_332 context, class_327 textRenderer, class_2561 label, int x, int y, int width, float alpha) {
        // The matrix state pushed here is popped in the outer finally, so a failure while drawing
        // cannot leave the depth offset applied to later HUD rendering.
        context.method_51448().method_22903();
        try {
            // The depth offset of 201 draws the button in front of other HUD elements at lower
            // depths.
            context.method_51448().method_46416(0.0F, 0.0F, 201.0F);
            class_2960 texture = class_2960.method_60655(CobblemonQoLSuite.MOD_ID, "textures/gui/battle/button_" + width + "x" + BUTTON_HEIGHT + ".png");
            // The shader colour is restored to opaque white in finally, so the alpha does not
            // carry over to later draws.
            context.method_51422(1.0F, 1.0F, 1.0F, alpha);
            try {
                context.method_25290(texture, x, y + BUTTON_TEXTURE_OFFSET_Y, 0.0F, 0.0F, width, BUTTON_HEIGHT, width, BUTTON_HEIGHT);
            } finally {
                context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            }
            // The alpha goes into the top byte of the colour. With alpha 1.0 this gives
            // 0xFFE5E9E6.
            int textColor = (Math.round(255.0F * alpha) << 24) | 0x00E5E9E6;
            // Centres the text inside the button. A 30 px label on a 55 px button starts at x +
            // 12.
            int textX = x + (width - textRenderer.method_27525(label)) / 2;
            context.method_51439(textRenderer, label, textX, y + 4 + BUTTON_TEXT_OFFSET_Y, textColor, true);
        } finally {
            context.method_51448().method_22909();
        }
    }
}
