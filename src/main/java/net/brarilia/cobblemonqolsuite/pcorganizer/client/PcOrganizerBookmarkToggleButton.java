/*
 * Draws a favorite-style toggle whose texture depends on a bookmarked flag and on hover, and
 * routes clicks to up to three Runnable callbacks. The seven-argument constructor uses the
 * built-in favorite textures; the longer constructor takes custom textures and falls back to the
 * built-in one for each null argument. setBookmarked only changes the flag that resolveTexture
 * reads during method_48579, so callers must keep it in step with their own state. Button codes 1
 * and 2 run secondaryAction and tertiaryAction directly; other codes go to the superclass handler,
 * and primaryAction is the press action passed to super.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.CobblemonSounds;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public final class PcOrganizerBookmarkToggleButton extends class_4185 {
    private static final class_2960 FAVORITE_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_favorite.png");
    private static final class_2960 FAVORITE_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_favorite_hover.png");
    private static final class_2960 NOT_FAVORITE_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_not_favorite.png");
    private static final class_2960 NOT_FAVORITE_HOVER_RESOURCE =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/box_not_favorite_hover.png");

    private final class_2960 activeResource;
    private final class_2960 activeHoverResource;
    private final class_2960 inactiveResource;
    private final class_2960 inactiveHoverResource;
    private final Runnable secondaryAction;
    private final Runnable tertiaryAction;
    /**
     * Defaults to false, so the inactive textures show until setBookmarked(true) is called.
     */
    private boolean bookmarked;

    public PcOrganizerBookmarkToggleButton(
            int x,
            int y,
            int width,
            int height,
            Runnable primaryAction,
            Runnable secondaryAction,
            Runnable tertiaryAction
    ) {
        this(
                x,
                y,
                width,
                height,
                FAVORITE_RESOURCE,
                FAVORITE_HOVER_RESOURCE,
                NOT_FAVORITE_RESOURCE,
                NOT_FAVORITE_HOVER_RESOURCE,
                primaryAction,
                secondaryAction,
                tertiaryAction
        );
    }

    public PcOrganizerBookmarkToggleButton(
            int x,
            int y,
            int width,
            int height,
            class_2960 activeResource,
            class_2960 activeHoverResource,
            class_2960 inactiveResource,
            class_2960 inactiveHoverResource,
            Runnable primaryAction,
            Runnable secondaryAction,
            Runnable tertiaryAction
    ) {
        // The null check means callers can pass no primary action and the press action still runs
        // without failing.
        super(x, y, width, height, class_2561.method_43473(), button -> {
            if (primaryAction != null) {
                primaryAction.run();
            }
        }, field_40754);
        // Each null texture falls back on its own, so a caller can override just the active pair.
        this.activeResource = activeResource != null ? activeResource : FAVORITE_RESOURCE;
        this.activeHoverResource = activeHoverResource != null ? activeHoverResource : FAVORITE_HOVER_RESOURCE;
        this.inactiveResource = inactiveResource != null ? inactiveResource : NOT_FAVORITE_RESOURCE;
        this.inactiveHoverResource = inactiveHoverResource != null ? inactiveHoverResource : NOT_FAVORITE_HOVER_RESOURCE;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws the whole texture stretched to width and height, passing them as both the region
        // size and the texture size; unlike the other buttons, no pose scaling is used.
        guiGraphics.method_25290(resolveTexture(), method_46426(), method_46427(), 0.0F, 0.0F, field_22758, field_22759, field_22758, field_22759);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Both flags must be on and the hit test must pass before any callback runs.
        if (!field_22763 || !field_22764 || !method_25405(mouseX, mouseY)) {
            return false;
        }

        // When a callback is null the click is not handled here and falls through to super, so a
        // null secondaryAction sends button 1 to the superclass logic.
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

    private class_2960 resolveTexture() {
        // Hover only counts when field_22763 is on, so a disabled toggle keeps its plain texture
        // under the pointer.
        boolean hovered = field_22763 && method_49606();
        if (bookmarked) {
            return hovered ? activeHoverResource : activeResource;
        }
        return hovered ? inactiveHoverResource : inactiveResource;
    }
}
