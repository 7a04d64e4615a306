/*
 * Draws a box tab by stretching a 55x18 texture to the tab's size, puts a bold label on it that
 * shrinks to fit, and routes clicks to one of two IntConsumer callbacks that receive the bound box
 * number. The tab stays hidden and ignores clicks until bindBox gets a positive number, which
 * turns on both field_22763 and field_22764; zero or less turns them off again. method_48579 draws
 * the background first and then the label, and setSelected only changes which texture the
 * background uses. method_25402 never calls the superclass handler, so the empty press action
 * passed to super is never reached from here.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.client.CobblemonResources;

import java.util.function.IntConsumer;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

public final class PcOrganizerBookmarkTabButton extends class_4185 {
    private static final int TEXT_PADDING = 5;
    private static final float DEFAULT_TEXT_SCALE = 0.90F;
    private static final float MIN_TEXT_SCALE = 0.62F;

    private static final class_2960 TAB_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/button_55x18.png");
    private static final class_2960 TAB_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/button_55x18_hover.png");
    private static final int TAB_TEXTURE_WIDTH = 55;
    private static final int TAB_TEXTURE_HEIGHT = 18;

    private static final int TAB_TEXT = 0xFFF5F7F8;
    private static final int TAB_TEXT_DIM = 0xFFD0D5D9;

    private final IntConsumer primaryAction;
    private final IntConsumer secondaryAction;
    /**
     * -1 means no box is bound; until bindBox sets a value of 1 or more, method_25402 refuses
     * every click.
     */
    private int boundBox = -1;
    private boolean selected;

    public PcOrganizerBookmarkTabButton(
            int x,
            int y,
            int width,
            int height,
            IntConsumer primaryAction,
            IntConsumer secondaryAction
    ) {
        // The press action is empty because method_25402 below handles all clicks itself.
        super(x, y, width, height, class_2561.method_43473(), button -> {
        }, field_40754);
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        // Both flags start off, so an unbound tab is neither drawn nor clickable.
        this.field_22764 = false;
        this.field_22763 = false;
    }

    public void bindBox(int boxOneBased) {
        boundBox = boxOneBased;
        field_22763 = boxOneBased > 0;
        field_22764 = boxOneBased > 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int boundBox() {
        return boundBox;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) {
            return;
        }

        renderBackground(guiGraphics);
        renderLabel(guiGraphics);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click is refused unless both flags are on, a box is bound and the point lies inside
        // the tab.
        if (!field_22763 || !field_22764 || boundBox <= 0 || !method_25405(mouseX, mouseY)) {
            return false;
        }

        // Button 1 goes to secondaryAction and button 0 to primaryAction, each after the click
        // sound and with the one-based box number; any other button, or a null callback, returns
        // false.
        if (button == 1 && secondaryAction != null) {
            method_25354(class_310.method_1551().method_1483());
            secondaryAction.accept(boundBox);
            return true;
        }
        if (button == 0 && primaryAction != null) {
            method_25354(class_310.method_1551().method_1483());
            primaryAction.accept(boundBox);
            return true;
        }
        return false;
    }

    @Override
    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(class_1109.method_4758(CobblemonSounds.PC_CLICK, 1.0F));
    }

    private void renderBackground(class_332 guiGraphics) {
        // Selection and hover use the same texture, so a selected tab looks hovered even when the
        // pointer is elsewhere.
        class_2960 resource = selected || method_25367()
                ? TAB_HOVER_RESOURCE
                : TAB_RESOURCE;

        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_46416(method_46426(), method_46427(), 0.0F);
        // Scales the 55x18 texture to the tab's size; a 110x18 tab gives factors 2.0 and 1.0, and
        // the texture is drawn at its native size under that transform.
        pose.method_22905(field_22758 / (float) TAB_TEXTURE_WIDTH, field_22759 / (float) TAB_TEXTURE_HEIGHT, 1.0F);
        guiGraphics.method_25290(resource, 0, 0, 0.0F, 0.0F, TAB_TEXTURE_WIDTH, TAB_TEXTURE_HEIGHT, TAB_TEXTURE_WIDTH, TAB_TEXTURE_HEIGHT);
        pose.method_22909();
    }

    private void renderLabel(class_332 guiGraphics) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1772 == null) {
            return;
        }

        class_2561 message = method_25369();
        if (message == null || message.getString().isBlank()) {
            return;
        }

        // Sets the large Cobblemon font and bold before measuring, so the width check and the
        // drawing use the same styling.
        class_2561 styled = message
                .method_27661()
                .method_27694(style -> style.method_27704(CobblemonResources.INSTANCE.getDEFAULT_LARGE()).method_10982(true));
        float scale = resolveScale(minecraft, styled);
        // bindBox sets both flags together, so a tab that is drawn normally also has field_22763
        // on and uses TAB_TEXT.
        int color = field_22763 ? TAB_TEXT : TAB_TEXT_DIM;
        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_22905(scale, scale, 1.0F);

        int textWidth = minecraft.field_1772.method_27525(styled);
        // Coordinates are divided by scale because the pose is already scaled; for x=10, width 55,
        // 40 px text and scale 0.9, the text is 36 px wide, its left edge is 10+9.5=19.5, and it
        // is drawn at round(19.5/0.9)=22.
        int drawX = Math.round((method_46426() + (field_22758 - (textWidth * scale)) / 2.0F) / scale);
        // Assumes a text height of 9; the trailing -1 lifts the label by one scaled unit compared
        // with PcOrganizerChromeButton.
        int drawY = Math.round((method_46427() + (field_22759 - (9.0F * scale)) / 2.0F) / scale) - 1;
        guiGraphics.method_51439(minecraft.field_1772, styled, drawX, drawY, color, false);
        pose.method_22909();
    }

    private float resolveScale(class_310 minecraft, class_2561 styled) {
        // Leaves 5 units of padding on each side (width minus 10) and floors it at 1; the text
        // width is also floored at 1, so the division below never divides by zero.
        int availableWidth = Math.max(1, field_22758 - (TEXT_PADDING * 2));
        int textWidth = Math.max(1, minecraft.field_1772.method_27525(styled));
        // For a 55-wide tab and 60 px text the fit is 45/60=0.75, which is kept; 100 px text gives
        // 0.45, raised to 0.62 so the label can overflow; short text stays at 0.90.
        float scaled = Math.min(DEFAULT_TEXT_SCALE, availableWidth / (float) textWidth);
        return class_3532.method_15363(scaled, MIN_TEXT_SCALE, DEFAULT_TEXT_SCALE);
    }
}
