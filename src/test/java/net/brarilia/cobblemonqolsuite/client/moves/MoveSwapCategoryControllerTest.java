/*
 * Checks the summary screen's move swap list with a Pokémon whose learnset the test sets up
 * itself. A level 10 Starly knows Tackle and Growl, can learn Wing Attack at 15, and has Quick
 * Attack as an egg move. The test checks that the list shows a section per source, marks the move
 * above the Pokémon's level as locked and places a forget row. Pressing Delete must then send a
 * forget packet for the selected move and close the swap list.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.net.messages.server.BenchMovePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The summary's move swap list, sorted into categories, and forgetting a move with Delete. */
class MoveSwapCategoryControllerTest {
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

    @Test
    void swapListHasCategoryHeadersAndLockedMovesAndDeleteForgetsTheSelectedMove() {
        game.join("Ash");
        Species species = PokemonSpecies.getByName("starly");
        // The species registry is shared across tests, so Starly is reused when an earlier test
        // already registered it.
        species = species != null ? species : PokemonSpecies.register(new Species("Starly", 396, ElementalTypes.NORMAL));
        MoveTemplate tackle = new MoveTemplate("tackle", ElementalTypes.NORMAL, 40);
        MoveTemplate growl = new MoveTemplate("growl", ElementalTypes.NORMAL, 0);
        MoveTemplate quickAttack = new MoveTemplate("quickattack", ElementalTypes.NORMAL, 40);
        MoveTemplate wingAttack = new MoveTemplate("wingattack", ElementalTypes.FLYING, 60);
        // Level-up moves are cleared first, so the list holds exactly the moves added here. Tackle
        // and Growl at level 1, and Wing Attack at 15, which is locked for a level 10 Pokémon.
        species.getStandardForm().getMoves().getLevelUpMoves().clear();
        species.getStandardForm().getMoves().addLevelUpMove(1, tackle);
        species.getStandardForm().getMoves().addLevelUpMove(1, growl);
        species.getStandardForm().getMoves().addLevelUpMove(15, wingAttack);
        species.getStandardForm().getMoves().getEggMoves().add(quickAttack);
        Pokemon pokemon = new Pokemon(species);
        pokemon.setLevel(10);
        pokemon.getMoveSet().add(new Move(tackle));
        pokemon.getMoveSet().add(new Move(growl));

        client.method_1507(new Summary(List.of(pokemon), true, 0));
        // The click at GUI 230, 125 opens the swap list for a known move. The later forget packet
        // naming Tackle shows that this is the first slot.
        click(230, 125);
        Summary summary = (Summary) client.field_1755;
        class_332 graphics = new class_332();
        game.render(graphics);
        assertTrue(graphics.texts().containsAll(List.of("Level up", "Egg moves", "Lv. 15", "Locked", "cobblemon.ui.moves.forget")), graphics.texts()::toString);
        // The order must be: the Level up header, Wing Attack, the forget row, the Egg moves
        // header, then Quick Attack. The filter drops Tackle and Growl because the summary also
        // draws them as known moves, and those draws would shift the order. && binds tighter than
        // ||, so the Tackle and Growl exclusions apply only to the move names.
        assertEquals(List.of("Level up", "cobblemon.move.wingattack", "cobblemon.ui.moves.forget", "Egg moves", "cobblemon.move.quickattack"),
                graphics.texts().stream().filter(text -> text.startsWith("cobblemon.move.") && !text.equals("cobblemon.move.tackle")
                        && !text.equals("cobblemon.move.growl") || text.equals("Level up") || text.equals("Egg moves") || text.startsWith("cobblemon.ui.moves.forget")).toList());

        // Delete goes to the open screen at once, with no tick, and acts on the move picked at the
        // click.
        client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_DELETE, 0, GLFW.GLFW_PRESS, 0);
        BenchMovePacket forget = assertInstanceOf(BenchMovePacket.class, CobblemonNetwork.sent().getLast());
        // A forget is sent as a bench packet whose old move is Tackle and whose new move is null.
        assertEquals(tackle, forget.getOldMove());
        assertNull(forget.getNewMove());
        // After the forget, no MoveSwapScreen may remain among the summary's children.
        assertTrue(summary.method_25396().stream().noneMatch(MoveSwapScreen.class::isInstance));
    }
}
