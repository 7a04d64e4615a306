/*
 * Checks what Cobbreeding eggs show on the client. The item tooltip lists what will hatch, and the
 * HUD draws a carried egg with its countdown when the mouse is over it. The egg helper creates a
 * Bidoof so the species exists. It registers the egg item only once and fills the stack with a
 * property string and timer values.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import ludichat.cobbreeding.PokemonEgg;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Cobbreeding eggs: the lines their item tooltip gains, and the HUD row of the eggs the player carries. */
class CobbreedingEggTest {
    private final PcClientGame play = new PcClientGame();

    @AfterEach
    void tearDown() {
        play.game.stop();
    }

    /** A shiny Bidoof egg with perfect IVs, 1200 ticks from hatching. */
    private class_1799 egg() {
        // Creates a Bidoof so the species exists before the egg's property string names it.
        play.pokemon("Bidoof", 399, 0, 0);
        class_2960 id = class_2960.method_60655("cobbreeding", "fire_pokemon_egg");
        // Reuses the item already registered under this id if there is one, so a second call does
        // not register it again.
        class_1792 item = class_7923.field_41178.method_10250(id) ? class_7923.field_41178.method_10223(id)
                : class_2378.method_10230(class_7923.field_41178, id, new PokemonEgg());
        class_1799 stack = new class_1799(item);
        stack.method_57379(PokemonEgg.POKEMON_PROPERTIES, "bidoof shiny=yes gender=female hp_iv=31 attack_iv=31 defence_iv=31"
                + " special_attack_iv=31 special_defence_iv=31 speed_iv=31");
        // TIMER 1215 with SECOND 15 leaves the 1200 ticks the HUD shows as 01:00, since 1200 / 20
        // = 60 seconds.
        stack.method_57379(PokemonEgg.TIMER, 1215);
        stack.method_57379(PokemonEgg.SECOND, 15);
        return stack;
    }

    @Test
    void eggTooltipShowsWhatWillHatch() {
        List<String> lines = egg().method_7950(class_1792.class_9635.method_59528(play.client.field_1687), play.client.field_1724,
                class_1836.field_41070).stream().map(class_2561::getString).toList();
        // containsAll only requires these lines to be present, so other tooltip lines may appear
        // in any order.
        assertTrue(lines.containsAll(List.of("Egg contents", "Species: Bidoof", "Shiny", "Gender: Female", "Perfect IVs")));
    }

    @Test
    void hudShowsTheCarriedEggAndItsTimerOnHover() {
        play.client.field_1724.method_31548().field_7547.set(0, egg());
        // Moves the mouse to (20, 20), over the egg row, so the timer tooltip is drawn in the same
        // frame.
        play.client.field_1729.method_1600(play.client.method_22683().method_4490(), 20, 20);
        class_332 graphics = new class_332();
        play.client.field_1705.method_1753(graphics, play.client.method_60646());
        // The egg from hotbar slot 0 is expected as an item draw at (8, 8).
        assertTrue(graphics.draws.stream().anyMatch(draw -> draw.kind().equals("item") && draw.x() == 8 && draw.y() == 8));
        assertTrue(graphics.texts().contains("Hatches in: 01:00"));
    }
}
