/*
 * Fallback screen shown in place of the settings screen, with a title, an explanatory line and a
 * Back button that returns to the screen it was opened from.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ClothConfigUnavailableScreen extends class_437 {
    private final class_437 parent;

    public ClothConfigUnavailableScreen(class_437 parent) {
        super(class_2561.method_43471("text.cobblemon_qol_suite.config.unavailable.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int buttonWidth = 90;
        int buttonHeight = 20;
        // The button is centred horizontally, 24 pixels below the middle: on a 320 by 240 screen
        // the 90-wide button sits at x 115, y 144, under the title at y 96 and the body at y 120.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("text.cobblemon_qol_suite.config.action.back"),
            button -> this.method_25419()
        ).method_46434((this.field_22789 - buttonWidth) / 2, this.field_22790 / 2 + 24, buttonWidth, buttonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and the button first, so both text lines sit on top.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 24, 0xFFFFFF);
        guiGraphics.method_27534(
            this.field_22793,
            class_2561.method_43471("text.cobblemon_qol_suite.config.unavailable.body"),
            this.field_22789 / 2,
            this.field_22790 / 2,
            0xA0A0A0
        );
    }

    /**
     * Back and any other close path end here and make parent the current screen again.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
