package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Placeholder screen shown while the PC organizer loads, with a button
 * returning to the parent screen.
 */
public final class PcOrganizerLoadingScreen extends class_437 {

    private final class_437 parent;

    /**
     * parent is the screen the back button returns to.
     */
    public PcOrganizerLoadingScreen(class_437 parent) {
        super(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.loading.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int buttonWidth = 90;
        int buttonHeight = 20;
        // The back button is centred horizontally, 20px below the vertical centre, under the body
        // text.
        method_37063(class_4185.method_46430(
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.action.back"),
                button -> this.field_22787.method_1507(parent)
        )
                .method_46434((this.field_22789 - buttonWidth) / 2, this.field_22790 / 2 + 20, buttonWidth, buttonHeight)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super draws the background and the button first, then the title 20px above centre and
        // the body at centre go on top.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFFFF);
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.loading.body"),
                this.field_22789 / 2,
                this.field_22790 / 2,
                0xA0A0A0
        );
    }
}
