/*
 * Tests the client's battle HUD, battle GUI, message pane and nameplate. Each test starts a game,
 * opens a trainer battle through BattleInitializeHandler and feeds messages through
 * BattleMessageHandler. It moves and clicks the mouse in GUI units doubled to window pixels, then
 * reads the strings drawn into a fresh class_332 by the overlay or by a full frame. The
 * constructor rebuilds the shared state for every test: one joined player, the tackle and gust
 * moves, and a level 20 Bidoof that knows tackle. tearDown clears the screen, the battle and any
 * held mouse button before stopping the game, so none of that carries into the next test.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.ShowdownSide;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleSwitchPokemonSelection;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;
import com.cobblemon.mod.common.client.net.battle.BattleInitializeHandler;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The battle HUD, battle screen and battle log, with the mod's mixins applied to Cobblemon's classes. */
class BattleScreensTest {
    private final StandInGame game = StartedGame.start();
    private final class_310 client = game.client();
    /**
     * own is the player's Pokemon in every battle. ownActive is set only by startBattle, which the
     * action-request test relies on.
     */
    private final Pokemon own;
    private ActiveClientBattlePokemon ownActive;

    BattleScreensTest() {
        game.join("Ash");
        // These registrations run for every test instance. Tackle is the only move own learns, and
        // gust is what the opponent reveals in the hover test.
        Moves.register(new MoveTemplate("tackle", ElementalTypes.NORMAL, 40));
        Moves.register(new MoveTemplate("gust", ElementalTypes.FLYING, 40).setDamageCategory(
                com.cobblemon.mod.common.api.moves.categories.DamageCategories.SPECIAL));
        own = new Pokemon(species("Bidoof", 399, ElementalTypes.NORMAL));
        own.setLevel(20);
        own.getMoveSet().add(new Move(Moves.getByName("tackle")));
    }

    @AfterEach
    void tearDown() {
        client.method_1507(null);
        CobblemonClient.INSTANCE.setBattle(null);
        // Releases the left button in case a test ended while it was pressed, for example a drag
        // cut short by a failed assertion.
        client.field_1729.method_1601(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
        game.stop();
    }

    private static Species species(String name, int dex, ElementalType type) {
        // Looks the species up by lower-case name first, so repeated construction reuses it. Base
        // stats are filled only on first registration, which gives the Stats tooltips values to
        // show.
        Species species = PokemonSpecies.getByName(name.toLowerCase());
        if (species == null) {
            species = PokemonSpecies.register(new Species(name, dex, type));
            species.getBaseStats().putAll(Map.of(Stats.HP, 60, Stats.ATTACK, 55, Stats.DEFENCE, 50, Stats.SPECIAL_ATTACK, 40,
                    Stats.SPECIAL_DEFENCE, 45, Stats.SPEED, 60));
        }
        return species;
    }

    /** A trainer battle: Ash's Bidoof against an NPC's Pidgey. */
    private void startBattle() {
        // The own actor uses the UUID from client.field_1724's method_5667 and the id p1. The
        // opponent gets a random UUID and p2.
        ClientBattleActor ash = new ClientBattleActor("p1", client.field_1724.method_5667());
        ash.getPokemon().add(own);
        ownActive = new ActiveClientBattlePokemon(ash, "p1",
                new ClientBattlePokemon(own.getUuid(), own.getDisplayName(false), own.getSpecies(), 20, 40, 50, true));
        ash.getActivePokemon().add(ownActive);
        ClientBattleActor npc = new ClientBattleActor("p2", UUID.randomUUID());
        npc.getActivePokemon().add(new ActiveClientBattlePokemon(npc, "p2", new ClientBattlePokemon(UUID.randomUUID(),
                class_2561.method_43470("Pidgey"), species("Pidgey", 16, ElementalTypes.FLYING), 18, 0.5F, 1F, false)));
        // Running the real initialize handler installs a new battle on every call. The turn test
        // uses this to show that the counter belongs to the current battle only.
        BattleInitializeHandler.INSTANCE.handle(new BattleInitializePacket(UUID.randomUUID(), BattleFormat.GEN_9_SINGLES, false,
                new ClientBattleSide(List.of(ash)), new ClientBattleSide(List.of(npc))), client);
    }

    private void message(class_2561... messages) {
        BattleMessageHandler.INSTANCE.handle(new BattleMessagePacket(List.of(messages)), client);
    }

    private void mouse(double guiX, double guiY) {
        // GUI coordinates are doubled into window pixels, matching the scale that
        // StartedGame.click uses.
        client.field_1729.method_1600(client.method_22683().method_4490(), guiX * 2, guiY * 2);
    }

    private void button(int action) {
        client.field_1729.method_1601(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT, action, 0);
    }

    private class_332 hud() {
        class_332 graphics = new class_332();
        // Hands the overlay's method_1753 a new class_332 and a supplier that always returns 1F,
        // then returns that class_332 so its texts can be read.
        CobblemonClient.INSTANCE.getBattleOverlay().method_1753(graphics, ignored -> 1F);
        return graphics;
    }

    private class_332 frame() {
        class_332 graphics = new class_332();
        // Renders the whole current screen. Tests with an open BattleGUI use it, so hovering and
        // dragging are processed with the screen's own layout.
        game.render(graphics);
        return graphics;
    }

    @Test
    void turnCounterShowsTheLatestTurnOfTheCurrentBattle() {
        startBattle();
        // Before any turn message arrives, no HUD line starts with Turn.
        assertFalse(hud().texts().stream().anyMatch(text -> text.startsWith("Turn")));
        message(class_2561.method_43469("cobblemon.battle.turn", 3));
        assertTrue(hud().texts().contains("Turn 3"));
        // A second battle must not carry over the Turn 3 of the first one.
        startBattle();
        assertFalse(hud().texts().contains("Turn 3"));
    }

    @Test
    void battleStartPutsTheOverlayBackToHalfOpacity() {
        CobblemonClient.INSTANCE.getBattleOverlay().setOpacity(0.9);
        startBattle();
        // The overlay must be back at 0.5 even though it was set to 0.9 before the battle started.
        assertEquals(0.5, CobblemonClient.INSTANCE.getBattleOverlay().getOpacity());
    }

    @Test
    void hoveredOpponentTileShowsWhatTheBattleRevealed() {
        startBattle();
        message(class_2561.method_43469("cobblemon.battle.used_move", class_2561.method_43470("Pidgey"),
                class_2561.method_43471("cobblemon.move.gust")));
        // The first hud() result is discarded, and the texts are read from the second render with
        // the mouse at 500, 20.
        mouse(500, 20);
        hud();
        List<String> texts = hud().texts();
        assertTrue(texts.contains("Weaknesses"), texts::toString);
        assertTrue(texts.contains("cobblemon.move.gust"), texts::toString);
        // The gust move revealed by the used_move message must appear together with Weaknesses and
        // ???.
        assertTrue(texts.contains("???"), texts::toString);
    }

    @Test
    void partyRailsShowOwnAndScoutedPokemonAndTheHoveredOnesDetails() {
        startBattle();
        // The drawn list builds up across renders, so it is cleared first and only portraits from
        // this render count.
        PokemonGuiUtilsKt.drawn().clear();
        mouse(10, 175);
        List<String> texts = hud().texts();
        assertTrue(PokemonGuiUtilsKt.drawn().stream().anyMatch(drawn -> drawn.startsWith("cobblemon:bidoof")), PokemonGuiUtilsKt.drawn()::toString);
        assertTrue(PokemonGuiUtilsKt.drawn().stream().anyMatch(drawn -> drawn.startsWith("cobblemon:pidgey")), PokemonGuiUtilsKt.drawn()::toString);
        // Lv. 20 matches own.setLevel(20) from the constructor, which shows that the hovered
        // detail belongs to the player's Bidoof.
        assertTrue(texts.contains("Stats") && texts.contains("Lv. 20"), texts::toString);
    }

    @Test
    void moveAndSwitchTilesShowTheirTooltipsWhenHovered() {
        startBattle();
        BattleGUI gui = new BattleGUI();
        client.method_1507(gui);
        // The request is built from ownActive, so startBattle has to run first.
        SingleActionRequest request = new SingleActionRequest(ownActive, new ShowdownSide());
        gui.changeActionSelection(new BattleMoveSelection(gui, request));
        mouse(20, 280);
        List<String> moveTexts = frame().texts();
        // Tackle is normal type and Pidgey was registered as flying, so the tooltip must report
        // Effective ×1.
        assertTrue(moveTexts.contains("Power") && moveTexts.contains("Vs Pidgey: Effective ×1"), moveTexts::toString);
        // Swaps the subscreen on the same GUI and request, then hovers the switch tile at 20, 256.
        gui.changeActionSelection(new BattleSwitchPokemonSelection(gui, request));
        mouse(20, 256);
        List<String> switchTexts = frame().texts();
        assertTrue(switchTexts.contains("Stats") && switchTexts.contains("HP"), switchTexts::toString);
    }

    @Test
    void messagePaneIsMovedResizedReflowedAndKept() throws Exception {
        startBattle();
        message(class_2561.method_43470("Bidoof used Tackle on the wild Pidgey and it was not very effective at all"));
        client.method_1507(new BattleGUI());
        BattleMessagePane pane = ((BattleGUI) client.field_1755).getMessagePane();
        // The pane starts at x 459 before any drag.
        assertEquals(459, pane.method_46426());
        int rows = pane.method_25396().size();

        // Drag the frame's top strip 40 left, then its left strip 60 further left: wider rows, fewer of them.
        mouse(470, pane.method_46427() - 3);
        button(GLFW.GLFW_PRESS);
        mouse(430, pane.method_46427() - 3);
        button(GLFW.GLFW_RELEASE);
        // frame() after each drag renders with the new bounds before the next grab reads
        // method_46427 again.
        frame();
        // After the first drag the left edge is 459 - 40 = 419, so x 421 lands on the left strip.
        // Dragging it to 361 moves the edge 60 further, to the 359 asserted below.
        mouse(421, pane.method_46427() + 20);
        button(GLFW.GLFW_PRESS);
        mouse(361, pane.method_46427() + 20);
        button(GLFW.GLFW_RELEASE);
        frame();
        assertEquals(359, pane.method_46426());
        // With the width now 213, the long message wraps into fewer rows than were counted before
        // the drags.
        assertEquals(213, pane.method_25368());
        assertTrue(pane.method_25396().size() < rows);
        // The new width must already be written to the battle message pane file in the loaded
        // config directory.
        assertTrue(Files.readString(CobblemonQoLConfigFiles.battleMessagePane(CobblemonQoLConfig.loadedConfigDirectory())).contains("213"));

        // A new BattleGUI opens the pane at the stored x, so the position is kept after the screen
        // is replaced.
        client.method_1507(new BattleGUI());
        assertEquals(359, ((BattleGUI) client.field_1755).getMessagePane().method_46426());
    }

    @Test
    void messagePaneShowsHoverTextAndTurnRowsTakeNoClick() {
        startBattle();
        // Sends two messages: a turn row, then a row whose "me" part has a class_2568 style
        // carrying the text Secret.
        message(class_2561.method_43469("cobblemon.battle.turn", 1), class_2561.method_43470("Hover ").method_10852(class_2561.method_43470("me")
                .method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Secret"))))));
        client.method_1507(new BattleGUI());
        BattleMessagePane pane = ((BattleGUI) client.field_1755).getMessagePane();
        int rowLeft = pane.method_25342();
        // Offsets +2 and +12 below this top are used to hit the turn row and the row after it.
        int top = pane.method_46427() + 4;
        mouse(rowLeft + 40, top + 12);
        // Hovering 40 pixels into the second row must draw a tooltip whose text is Secret.
        assertTrue(frame().draws.stream().anyMatch(draw -> draw.kind().equals("tooltip") && draw.text().equals("Secret")));
        mouse(rowLeft + 2, top + 2);
        button(GLFW.GLFW_PRESS);
        button(GLFW.GLFW_RELEASE);
        // Clicking the turn row leaves no row selected, while the same click on the next row
        // selects it.
        assertNull(pane.method_25334());
        mouse(rowLeft + 2, top + 12);
        button(GLFW.GLFW_PRESS);
        button(GLFW.GLFW_RELEASE);
        assertNotEquals(null, pane.method_25334());
    }

    @Test
    void activeBattlePokemonShowsItsNameplateWithAnHpBarAsWideAsTheLabel() {
        startBattle();
        PokemonEntity entity = new PokemonEntity(client.field_1687, own);
        entity.setBattleId(CobblemonClient.INSTANCE.getBattle().getBattleId());
        entity.method_5880(true);
        class_4597 buffers = new class_4597();
        // Renders the entity directly. The last two strings in client.field_1772.worldTexts must
        // be the level label and then HP.
        new PokemonRenderer().render(entity, 0F, 1F, new class_4587(), buffers, 0);
        List<String> drawn = client.field_1772.worldTexts;
        String label = drawn.get(drawn.size() - 2);
        assertEquals("HP", drawn.getLast());
        assertTrue(label.endsWith(" cobblemon.label.lv"), label);
        List<class_4588.Vertex> bar = buffers.getBuffer(class_1921.method_49045()).vertices;
        // The bar width is the spread of its vertices' x values. It must equal the label's
        // method_1727 width times 0.025 within 1e-4, so a label measuring 40 gives a bar 1.0 wide.
        double width = bar.stream().mapToDouble(vertex -> vertex.x).max().orElseThrow() - bar.stream().mapToDouble(vertex -> vertex.x).min().orElseThrow();
        assertEquals(client.field_1772.method_1727(label) * 0.025, width, 1e-4);
    }
}
