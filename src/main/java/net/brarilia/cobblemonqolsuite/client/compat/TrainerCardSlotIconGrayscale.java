/*
 * Shows the real Trainer Card item in slots whose empty-slot icon is its sprite, and supplies a
 * grayscale shader for it. renderTrainerCardItem draws the item while a per-thread flag is raised,
 * and isItemRenderActive reports that flag to code running during the draw. The shader is cached
 * together with the resource manager it was built from.
 */
package net.brarilia.cobblemonqolsuite.client.compat;

import com.mojang.datafixers.util.Pair;

import java.io.IOException;
import java.util.function.Supplier;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_1059;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_5944;
import net.minecraft.class_7923;

public final class TrainerCardSlotIconGrayscale {
    private static final String SHADER_NAME = "cobblemon_qol_suite_trainer_card_grayscale";
    private static final class_2960 SLOT_ICON =
        class_2960.method_60655(TrainerCardClientCompatibility.RCT_MOD_ID, "item/trainer_card");
    private static final class_2960 TRAINER_CARD_ITEM =
        class_2960.method_60655(TrainerCardClientCompatibility.RCT_MOD_ID, "trainer_card");
    private static final ThreadLocal<Boolean> ITEM_RENDER_ACTIVE = ThreadLocal.withInitial(() -> false);

    /**
     * Resource manager the cached shader was built from; it is compared by identity to detect a
     * reload.
     */
    private static class_3300 shaderResourceManager;
    private static class_5944 shader;

    private TrainerCardSlotIconGrayscale() {
    }

    public static boolean isTrainerCardSlot(class_1735 slot) {
        Pair<class_2960, class_2960> icon = slot.method_7679();
        return icon != null
            && class_1059.field_5275.equals(icon.getFirst())
            && SLOT_ICON.equals(icon.getSecond());
    }

    /**
     * Renders the Trainer Card with Minecraft's normal item renderer at the slot position.
     */
    public static boolean renderTrainerCardItem(class_332 guiGraphics, class_1735 slot) {
        // Returns false without drawing when the id is not registered or resolves to
        // class_1802.field_8162.
        class_1792 item = class_7923.field_41178.method_17966(TRAINER_CARD_ITEM).orElse(null);
        if (item == null || item == class_1802.field_8162) {
            return false;
        }

        guiGraphics.method_51452();
        // The previous flag value is restored in finally rather than cleared, so a nested call
        // does not lower an outer render's flag early, and an exception still restores it.
        boolean wasActive = ITEM_RENDER_ACTIVE.get();
        ITEM_RENDER_ACTIVE.set(true);
        try {
            guiGraphics.method_51427(new class_1799(item), slot.field_7873, slot.field_7872);
            guiGraphics.method_51452();
            return true;
        } finally {
            ITEM_RENDER_ACTIVE.set(wasActive);
        }
    }

    public static boolean isItemRenderActive() {
        return ITEM_RENDER_ACTIVE.get();
    }

    /**
     * Grayscale shader for the Trainer Card item, reloaded when the resource manager changes.
     */
    public static class_5944 itemShader() {
        return shader();
    }

    /**
     * The returned supplier keeps the shader that is current at this call and does not follow
     * later reloads.
     */
    public static Supplier<class_5944> shaderSupplier() {
        class_5944 currentShader = shader();
        return () -> currentShader;
    }

    private static class_5944 shader() {
        class_3300 currentResourceManager = class_310.method_1551().method_1478();
        if (currentResourceManager == shaderResourceManager) {
            return shader;
        }

        if (shader != null) {
            shader.close();
            shader = null;
        }

        // The manager is recorded before loading, so a failed load leaves shader null and is not
        // retried until the manager changes; callers must handle a null shader.
        shaderResourceManager = currentResourceManager;
        try {
            shader = new class_5944(currentResourceManager, SHADER_NAME, class_290.field_1580);
        } catch (IOException | RuntimeException exception) {
            CobblemonQoLSuite.log("Unable to load the Trainer Card grayscale shader: "
                + exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return shader;
    }
}
