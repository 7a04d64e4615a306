/*
 * Opens the type chart with its key and drives it with clicks and pointer moves in GUI
 * coordinates. Each check reads the draws of one rendered frame. The click positions come from the
 * cell size and the grid origin, so changing either means moving every coordinate here.
 */
package net.brarilia.cobblemonqolsuite.client.typechart;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The type chart opened with its key on a 640x360 GUI: 13-pixel cells, the grid at 214, 67. */
class TypeChartScreenTest {
    private final StandInGame game = StartedGame.start();
    private final class_310 client = game.client();

    @AfterEach
    void tearDown() {
        client.method_1507(null);
        game.stop();
    }

    private void click(int guiX, int guiY) {
        StartedGame.click(client, guiX, guiY);
    }

    /**
     * Each call renders a new frame into fresh graphics, so draws from earlier frames never mix
     * into a check.
     */
    private class_332 frame() {
        class_332 graphics = new class_332();
        game.render(graphics);
        return graphics;
    }

    @Test
    void keyOpensTheChartWhereTwoDefendersCombineAndACellStaysPinned() {
        game.join("Ash");
        client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_Y, 0, GLFW.GLFW_PRESS, 0);
        // The Y key mapping takes effect on a tick, so the screen is only checked after
        // game.tick().
        game.tick();
        assertInstanceOf(TypeChartScreen.class, client.field_1755);

        // Fire and water picked as defenders: electric (row 4) hits the pair for 1 x 2.
        click(233, 61);
        // Both clicks are on the header row above the grid, at y 61, at the centres of columns 1
        // and 2. For example, column 1 is 214 + 13 + 6 = 233 and column 2 is 214 + 26 + 6 = 246.
        click(246, 61);
        // Pointer positions are given in window pixels at twice the GUI coordinates, so this is
        // GUI 455, 125. That is the centre of row 4: 67 + 4 × 13 + 6 = 125.
        client.field_1729.method_1600(client.method_22683().method_4490(), 455 * 2, 125 * 2);
        List<class_332.Draw> draws = frame().draws;
        assertTrue(draws.stream().anyMatch(draw -> draw.kind().equals("tooltip")
                && draw.text().equals("cobblemon.type.electric vs cobblemon.type.fire + cobblemon.type.water: 2×")));

        // Normal against ghost pinned: its row and column keep their outline with the pointer away.
        click(214 + 13 * 13 + 6, 67 + 6);
        // The pointer moves to the window corner, so any outline left on screen must come from the
        // pin and not from hover.
        client.field_1729.method_1600(client.method_22683().method_4490(), 0, 0);
        List<class_332.Draw> pinned = frame().draws;
        // The row outline starts at x 199, 15 pixels left of the grid, on row 0's y of 67.
        assertTrue(pinned.stream().anyMatch(draw -> draw.kind().equals("outline") && draw.color() == 0xFF9CAAB8 && draw.x() == 199 && draw.y() == 67));
        // The column outline sits on column 13's x, starting at y 54, one cell above the grid's
        // top.
        assertTrue(pinned.stream().anyMatch(draw -> draw.kind().equals("outline") && draw.color() == 0xFF9CAAB8 && draw.x() == 214 + 13 * 13 && draw.y() == 54));
    }
}
