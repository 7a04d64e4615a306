/*
 * Tests the Trainer Card from the Radical Cobblemon Trainers mod in a started game: the key press
 * and what it opens, and how an empty card slot is drawn. Two screens are checked: a plain
 * container screen and Accessories' experimental screen. Both get the same two-slot menu from
 * cardAndSwordSlots. Both are checked by one render assertion, so the two screens must draw that
 * menu the same way.
 */
package net.brarilia.cobblemonqolsuite.client.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.gitlab.srcmc.rctmod.client.ModClient;
import com.mojang.datafixers.util.Pair;

import io.wispforest.accessories.client.gui.AccessoriesExperimentalScreen;

import java.util.List;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_1059;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Radical Cobblemon Trainers' Trainer Card: its key, and its empty accessory slot drawn as the grey card (also in Accessories' screen). */
class TrainerCardTest {
    private final StandInGame game = StartedGame.start();
    /**
     * The client belongs to the game started for this instance, so every test method gets its own
     * fresh game.
     */
    private final class_310 client = game.client();

    @AfterEach
    void tearDown() {
        // Passes null to method_1507 before the game stops, so no screen opened by a test is left
        // in field_1755 for whatever runs next.
        client.method_1507(null);
        game.stop();
    }

    @Test
    void keyOpensTheTrainerCard() {
        game.join("Ash");
        // The J press goes through the keyboard handler with the client window's handle. The
        // screen is only checked after game.tick(), because the key mapping is acted on during a
        // tick rather than at the press.
        client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_J, 0, GLFW.GLFW_PRESS, 0);
        game.tick();
        assertInstanceOf(ModClient.TrainerCardScreen.class, client.field_1755);
    }

    @Test
    void emptyTrainerCardSlotShowsTheCardInGrey() {
        client.method_1507(new class_465<>(cardAndSwordSlots(), class_2561.method_43470("Accessories")));
        assertGreyCardAndSwordSprite();
    }

    @Test
    void emptyTrainerCardSlotOfAccessoriesScreenShowsTheCardInGrey() {
        client.method_1507(new AccessoriesExperimentalScreen(cardAndSwordSlots(), class_2561.method_43470("Accessories")));
        assertGreyCardAndSwordSprite();
    }

    /**
     * Builds a menu with two empty slots, 18 pixels apart at x 8 and 26. Each slot has its own
     * empty-slot sprite, so the card slot can be told apart from an ordinary one.
     */
    private static class_1703 cardAndSwordSlots() {
        class_2960 card = class_2960.method_60655("rctmod", "trainer_card");
        // The registry is a static field that outlives each test, so the rctmod:trainer_card item
        // is registered only when no earlier test has added that id.
        if (!class_7923.field_41178.method_10250(card)) {
            class_2378.method_10230(class_7923.field_41178, card, new class_1792());
        }
        return new class_1703() {
            {
                // The card slot's empty icon is the rctmod card sprite on atlas field_5275. This
                // is the slot whose empty state should be drawn as the grey card item rather than
                // as a sprite.
                method_7621(new class_1735(8, 8).setNoItemIcon(Pair.of(class_1059.field_5275, class_2960.method_60655("rctmod", "item/trainer_card"))));
                // The sword slot uses a vanilla empty-slot sprite. It is the control case: it must
                // still be drawn as a plain sprite.
                method_7621(new class_1735(26, 8).setNoItemIcon(Pair.of(class_1059.field_5275, class_2960.method_60655("minecraft", "item/empty_slot_sword"))));
            }
        };
    }

    private void assertGreyCardAndSwordSprite() {
        class_332 graphics = new class_332();
        game.render(graphics);
        // Exactly one item render is expected: the card item, drawn with the grayscale shader and
        // without foil. So the card slot draws an item in place of its sprite.
        assertEquals(List.of("1 rctmod:trainer_card shader=cobblemon_qol_suite_trainer_card_grayscale foil=false"), graphics.itemRenders);
        // The sword slot's sprite must be the last draw of the frame, so the ordinary empty-slot
        // path still runs after the card.
        assertEquals("minecraft:item/empty_slot_sword", graphics.draws.getLast().text());
    }
}
