/*
 * Draws a labelled action button by stretching a 40x13 texture to its size and fitting a bold
 * label inside it, and routes clicks to up to three Runnable callbacks. method_48579 paints the
 * background and then the label, and each step pushes and pops the pose so its scaling stays
 * contained. Clicks work as in PcOrganizerBookmarkToggleButton: button codes 1 and 2 run
 * secondaryAction and tertiaryAction, and other codes go to the superclass handler with
 * primaryAction as the press action. Unlike the bookmark tab, method_48579 here does not check
 * field_22764 before drawing.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.client.CobblemonResources;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

public final class PcOrganizerChromeButton extends class_4185 {
    private static final int TEXT_PADDING = 4;
    private static final float DEFAULT_TEXT_SCALE = 0.88F;
    private static final float MIN_TEXT_SCALE = 0.68F;
    private static final int TEXT_COLOR = 0xFFF5F7F8;
    private static final int TEXT_DISABLED_COLOR = 0xFFD0D5D9;
    private static final class_2960 ACTION_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/button.png");
    private static final class_2960 ACTION_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/button_hover.png");
    private static final int BUTTON_TEXTURE_WIDTH = 40;
    private static final int BUTTON_TEXTURE_HEIGHT = 13;

    private final Runnable secondaryAction;
    private final Runnable tertiaryAction;

    public PcOrganizerChromeButton(
            int x,
            int y,
            int width,
            int height,
            class_2561 text,
            Runnable primaryAction,
            Runnable secondaryAction,
            Runnable tertiaryAction
    ) {
        // A null label is replaced with class_2561.method_43473(), so method_25369 never returns
        // the null that was passed in.
        super(x, y, width, height, text != null ? text : class_2561.method_43473(), button -> {
            if (primaryAction != null) {
                primaryAction.run();
            }
        }, field_40754);
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics);
        renderLabel(guiGraphics);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || !method_25405(mouseX, mouseY)) {
            return false;
        }

        if (button == 1 && secondaryAction != null) {
            method_25354(class_310.method_1551().method_1483());
            secondaryAction.run();
            return true;
        }
        if (button == 2 && tertiaryAction != null) {
            method_25354(class_310.method_1551().method_1483());
            tertiaryAction.run();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(class_1109.method_4758(CobblemonSounds.PC_CLICK, 1.0F));
    }

    private void renderBackground(class_332 guiGraphics) {
        // Uses the hover texture only when field_22763 is on and either method_49606 or
        // method_25370 holds; with field_22763 off, the plain texture always shows.
        class_2960 resource = field_22763 && (method_49606() || method_25370())
                ? ACTION_HOVER_RESOURCE
                : ACTION_RESOURCE;

        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_46416(method_46426(), method_46427(), 0.0F);
        // The scale factors map the 40x13 texture onto the button; an 80x13 button gives 2.0 by
        // 1.0.
        pose.method_22905(field_22758 / (float) BUTTON_TEXTURE_WIDTH, field_22759 / (float) BUTTON_TEXTURE_HEIGHT, 1.0F);
        guiGraphics.method_25290(resource, 0, 0, 0.0F, 0.0F, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT);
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

        class_2561 styled = message
                .method_27661()
                .method_27694(style -> style.method_27704(CobblemonResources.INSTANCE.getDEFAULT_LARGE()).method_10982(true));
        float scale = resolveScale(minecraft, styled);
        // TEXT_DISABLED_COLOR marks a button whose field_22763 is off.
        int color = field_22763 ? TEXT_COLOR : TEXT_DISABLED_COLOR;
        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_22905(scale, scale, 1.0F);

        int textWidth = minecraft.field_1772.method_27525(styled);
        int drawX = Math.round((method_46426() + (field_22758 - (textWidth * scale)) / 2.0F) / scale);
        // Vertical centring assumes a text height of 9; for y=20, height 13 and scale 0.88 the
        // text is 7.92 tall, so its top is 20+2.54=22.54, drawn at round(22.54/0.88)=26.
        int drawY = Math.round((method_46427() + (field_22759 - (9.0F * scale)) / 2.0F) / scale);
        guiGraphics.method_51439(minecraft.field_1772, styled, drawX, drawY, color, false);
        pose.method_22909();
    }

    private float resolveScale(class_310 minecraft, class_2561 styled) {
        // Leaves 4 units of padding on each side; a 40-wide button has 32 units for text, and the
        // floor of 1 guards very narrow buttons.
        int availableWidth = Math.max(1, field_22758 - (TEXT_PADDING * 2));
        int textWidth = Math.max(1, minecraft.field_1772.method_27525(styled));
        // With 32 units, 40 px text gives 0.8, which is kept; 60 px text gives 0.53, raised to
        // 0.68; short text stays at 0.88.
        float scaled = Math.min(DEFAULT_TEXT_SCALE, availableWidth / (float) textWidth);
        return class_3532.method_15363(scaled, MIN_TEXT_SCALE, DEFAULT_TEXT_SCALE);
    }
}
