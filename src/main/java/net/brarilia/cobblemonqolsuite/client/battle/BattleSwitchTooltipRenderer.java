/*
 * Draws a detail panel next to a hovered Pokémon on the battle switch screen or next to a sidebar
 * tile. The panel shows name, level, types, health, status, ability, held item, stats, moves and a
 * coverage preview against opposing active Pokémon. Each entry point (render and the two
 * renderSidebar overloads) builds a PokemonDetails record and a position, then calls renderPanel.
 * renderPanel lays out the vertical offsets, fits the panel height to the screen, draws the frame
 * and hands every offset to drawDetails. The coverage section asks BattleMoveTooltipRenderer for
 * damage estimates and keeps the strongest move for each opposing target.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.ShowdownPokemon;
import com.cobblemon.mod.common.battles.Targetable;
import com.cobblemon.mod.common.battles.ai.strongBattleAI.AIUtility;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.MoveCategoryIcon;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleSwitchPokemonSelection;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonLangResolver;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

public final class BattleSwitchTooltipRenderer {

    private static final class_2960 DEFAULT_FONT = class_2960.method_60655("minecraft", "default");
    /**
     * Fixed panel width, used both for horizontal placement and for inner widths: rules and the HP
     * bar use WIDTH - 16, leaving 8 pixels on each side.
     */
    private static final int WIDTH = 176;
    private static final int LINE_HEIGHT = 9;
    private static final int MOVE_ROW_HEIGHT = 10;
    private static final int STAT_ROW_HEIGHT = 9;
    private static final int BOTTOM_PADDING = 6;
    /**
     * Must stay the same shape as STATS. drawStatRow skips a null key and reads STATS at the same
     * row and column, so the null cell marks the unused sixth slot in both arrays.
     */
    private static final String[][] STAT_KEYS = {
        {"attack", "defense", "special_attack"},
        {"special_defense", "speed", null},
    };
    private static final Stat[][] STATS = {
        {Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK},
        {Stats.SPECIAL_DEFENCE, Stats.SPEED, null},
    };

    private BattleSwitchTooltipRenderer() {
    }

    /**
     * Entry point for the switch screen. It finds the hovered tile, picks a left edge from the
     * tile grid, and takes the vertical centre from the hovered tile's column. The request's
     * active Pokémon becomes the coverage comparison.
     */
    public static void render(class_332 graphics, BattleSwitchPokemonSelection selection, int mouseX, int mouseY) {
        if (graphics == null || selection == null) {
            return;
        }
        // Only the first tile whose hit test matches is used; with no hovered tile, or a tile
        // without a Pokémon, nothing is drawn.
        var hovered = selection.getTiles().stream()
            .filter(tile -> tile.isHovered(mouseX, mouseY))
            .findFirst()
            .orElse(null);
        if (hovered == null || hovered.getPokemon() == null) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1772 == null) {
            return;
        }
        int screenWidth = minecraft.method_22683().method_4486();
        int selectionX = Math.round(hovered.getX());
        // The distinct, sorted tile x positions form the column list; rows holds only the y
        // positions of tiles that share the hovered tile's column.
        List<Integer> columns = selection.getTiles().stream()
            .map(tile -> Math.round(tile.getX()))
            .distinct()
            .sorted()
            .toList();
        List<Integer> rows = selection.getTiles().stream()
            .filter(tile -> Math.round(tile.getX()) == selectionX)
            .map(tile -> Math.round(tile.getY()))
            .sorted()
            .toList();
        // The hovered tile's own x is always in columns, so indexOf finds it; Math.max only keeps
        // the index non-negative.
        int columnIndex = Math.max(0, columns.indexOf(selectionX));
        // Columns in the left half count as the opponent side, and with an odd count the middle
        // column counts as left: 3 columns give (3 + 1) / 2 = 2, so indices 0 and 1 qualify.
        boolean opponentColumn = columnIndex < ((columns.size() + 1) / 2);
        // The panel is centred on the middle row of the column rather than on the hovered tile, so
        // it stays put while the cursor moves within one column; 6 rows use index 3.
        int selectionCenterY = rows.isEmpty() ? Math.round(hovered.getY()) : rows.get(rows.size() / 2);
        int centeredTop = selectionCenterY + 14;
        // Left-half columns put the panel WIDTH plus a 6 pixel gap to the left of the tile's x;
        // right-half columns put it 94 pixels past the tile's x plus the same gap.
        int preferredLeft = opponentColumn
            ? selectionX - WIDTH - 6
            : selectionX + 94 + 6;
        // The side placement is kept only if it stays 4 pixels inside both screen edges.
        boolean sidePlacementFits = preferredLeft >= 4 && preferredLeft + WIDTH <= screenWidth - 4;
        int leftmostColumn = columns.isEmpty() ? selectionX : columns.getFirst();
        int furthestLeft = leftmostColumn - WIDTH - 6;
        // Fallback placement tries to clear the leftmost column and is clamped into the screen: a
        // 400-wide screen with the leftmost column at 100 gives furthestLeft -82, min(-82, 220) =
        // -82, then max(4, -82) = 4.
        int left = sidePlacementFits
            ? preferredLeft
            : Math.max(4, Math.min(furthestLeft, screenWidth - WIDTH - 4));

        Pokemon pokemon = hovered.getPokemon();
        // The Showdown condition string takes priority over the Pokémon's own health when it
        // parses; the tile's fainted flag forces the value to zero.
        HealthDisplay health = getHealthDisplay(
            hovered.getShowdownPokemon().getCondition(),
            hovered.isFainted(),
            pokemon
        );
        PokemonDetails details = pokemonDetails(pokemon, health);
        renderPanel(graphics, details, selection.getRequest().getActivePokemon(), left, centeredTop, 24);
    }

    /**
     * Sidebar variant for a Pokémon with a full Pokemon object. Its condition is looked up by UUID
     * across every side of every pending action request. If no entry matches, condition stays null
     * and health comes from the Pokemon itself.
     */
    static void renderSidebar(
        class_332 graphics,
        Pokemon pokemon,
        int tileX,
        int selectionCenterY,
        boolean opponentSide
    ) {
        class_310 minecraft = class_310.method_1551();
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null || minecraft.field_1724 == null) {
            return;
        }

        ShowdownPokemon showdownPokemon = battle.getPendingActionRequests().stream()
            .filter(request -> request.getSide() != null)
            .flatMap(request -> request.getSide().getPokemon().stream())
            .filter(candidate -> pokemon.getUuid().equals(candidate.getUuid()))
            .findFirst()
            .orElse(null);
        String condition = showdownPokemon == null ? null : showdownPokemon.getCondition();
        // The player's own actor supplies the comparison: only its first active Pokémon is used,
        // and without one the coverage section is empty.
        ClientBattleActor battleActor = battle.getParticipatingActor(minecraft.field_1724.method_5667());
        Targetable activePokemon = battleActor == null || battleActor.getActivePokemon().isEmpty()
            ? null
            : battleActor.getActivePokemon().getFirst();
        // Fainting is read from the condition text containing "fnt"; a null condition never counts
        // as fainted.
        PokemonDetails details = pokemonDetails(pokemon, getHealthDisplay(condition, condition != null && condition.contains("fnt"), pokemon));
        renderPanel(graphics, details, activePokemon, sidebarX(tileX, opponentSide), selectionCenterY, 24);
    }

    /**
     * Sidebar variant built only from revealed information, with no Pokemon object.
     * details.pokemon() is null, so stats show dashes, moves show no PP and the "not revealed"
     * placeholder, and coverage stays empty because both comparison and pokemon are null.
     */
    static void renderSidebar(
        class_332 graphics,
        class_2561 name,
        int level,
        List<ElementalType> types,
        float healthRatio,
        String status,
        BattlePokemonInfoPanelRenderer.RevealedOpponentInfo revealed,
        int tileX,
        int selectionCenterY,
        boolean opponentSide
    ) {
        // Ability and held item each have three states: not yet revealed, revealed as having none,
        // or the revealed value.
        class_2561 ability = revealed.abilityKnown()
            ? revealed.ability() == null ? class_2561.method_43471("text.cobblemon_qol_suite.battle.info.none") : revealed.ability()
            : class_2561.method_43471("text.cobblemon_qol_suite.battle.info.not_revealed");
        class_2561 heldItem = revealed.heldItemKnown()
            ? revealed.heldItem() == null ? class_2561.method_43471("text.cobblemon_qol_suite.battle.info.none") : revealed.heldItem()
            : class_2561.method_43471("text.cobblemon_qol_suite.battle.info.not_revealed");
        PokemonDetails details = new PokemonDetails(
            null,
            name,
            level,
            types,
            new HealthDisplay("~" + Math.round(healthRatio * 100) + "%", healthRatio),
            getStatusDisplay(status),
            ability,
            heldItem,
            class_1799.field_8037,
            revealed.moves()
        );
        renderPanel(graphics, details, null, sidebarX(tileX, opponentSide), selectionCenterY, 24);
    }

    /**
     * Opponent-side tiles put the panel 6 pixels to the right of tileX; other tiles put it WIDTH
     * plus 6 pixels to the left. Either way the result is clamped to a 4 pixel margin, for example
     * 4..220 on a 400-wide screen.
     */
    private static int sidebarX(int tileX, boolean opponentSide) {
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        int preferredLeft = opponentSide ? tileX + 6 : tileX - WIDTH - 6;
        return Math.max(4, Math.min(preferredLeft, screenWidth - WIDTH - 4));
    }

    /**
     * Converts a Pokemon into display data. Types come from the form that matches its current
     * aspects, so form-dependent types are reflected.
     */
    private static PokemonDetails pokemonDetails(Pokemon pokemon, HealthDisplay health) {
        List<ElementalType> types = new ArrayList<>();
        pokemon.getSpecies().getForm(pokemon.getAspects()).getTypes().forEach(types::add);
        // A missing ability becomes empty text, which renderPanel treats as "no ability line".
        class_2561 ability = pokemon.getAbility() == null
            ? class_2561.method_43473()
            : CobblemonLangResolver.resolveComponent(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName());
        class_1799 heldItem = pokemon.heldItem();
        // At most the first four moves are kept; drawDetails relies on these indices matching the
        // move set when it reads PP.
        List<MoveTemplate> moves = pokemon.getMoveSet() == null
            ? List.of()
            : pokemon.getMoveSet().getMoves().stream()
                .limit(4)
                .map(Move::getTemplate)
                .toList();
        return new PokemonDetails(
            pokemon,
            pokemon.getDisplayName(false),
            pokemon.getLevel(),
            types,
            health,
            getStatusDisplay(pokemon),
            ability,
            heldItem.method_7960() ? class_2561.method_43473() : heldItem.method_7964(),
            heldItem,
            moves
        );
    }

    /**
     * Computes every vertical offset relative to the panel top, decides which move rows and
     * whether coverage fit, then sizes, positions and frames the panel. Drawing is delegated to
     * drawDetails with the computed offsets.
     */
    private static void renderPanel(
        class_332 graphics,
        PokemonDetails details,
        Targetable comparison,
        int left,
        int selectionCenterY,
        int rimTextureV
    ) {
        class_310 minecraft = class_310.method_1551();
        class_327 font = minecraft.field_1772;
        List<ElementalType> types = details.types();
        class_2561 abilityValue = panelText(details.ability());
        class_2561 abilityText = abilityValue.getString().isBlank()
            ? class_2561.method_43473()
            : class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.ability", abilityValue);

        // Optional rows start at 56, below the fixed header drawn by drawIdentityAndHealth: name
        // at 8, rule at 19, types at 23, HP text at 36 and the bar at 47 to 50.
        int y = 56;
        List<class_5481> abilityLines = abilityText.getString().isBlank()
            ? List.of()
            : font.method_1728(abilityText, 160);
        // Ability and status text are each capped at two wrapped rows so they cannot push the
        // stats and moves down without limit.
        if (abilityLines.size() > 2) {
            abilityLines = abilityLines.subList(0, 2);
        }

        HealthDisplay health = details.health();
        StatusDisplay status = details.status();
        List<class_5481> statusLines = status.isVisible()
            ? font.method_1728(status.line(), 160)
            : List.of();
        if (statusLines.size() > 2) {
            statusLines = statusLines.subList(0, 2);
        }
        int statusY = -1;
        // Optional rows stack in this order: status, ability, item. Each one claims space only
        // when present, and each text block adds a 2 pixel gap after it.
        if (!statusLines.isEmpty()) {
            statusY = y;
            y += statusLines.size() * LINE_HEIGHT + 2;
        }
        int abilityY = -1;
        if (!abilityLines.isEmpty()) {
            abilityY = y;
            y += abilityLines.size() * LINE_HEIGHT + 2;
        }
        class_1799 heldItem = details.heldItem();
        List<MoveTemplate> moves = details.moves();
        int itemY = -1;
        if (!details.itemName().getString().isBlank()) {
            itemY = y;
            y += 12;
        }
        // With no optional rows this gives statsTitleY 58, statsY 69, movesTitleY 69 + 18 + 8 = 95
        // and movesStartY 107.
        int statsTitleY = y + 2;
        int statsY = statsTitleY + 11;
        int movesTitleY = statsY + STAT_ROW_HEIGHT * 2 + 3 + 5;
        int movesStartY = movesTitleY + 12;
        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();
        // Screens too small for the panel draw nothing at all; this check comes after the offsets
        // are computed but before any drawing.
        if (screenWidth < WIDTH + 8 || screenHeight < 64) {
            return;
        }

        int maxPanelHeight = screenHeight - 8;
        // At least one move row is reserved so the "none" or "not revealed" placeholder has room
        // when the move list is empty.
        int moveRows = Math.max(1, moves.size());
        // Rows that fit inside the tallest allowed panel: a 240-high screen gives maxPanelHeight
        // 232 and (232 - 107 - 6) / 10 = 11 rows, so four moves all show.
        int availableMoveRows = Math.max(0, (maxPanelHeight - movesStartY - BOTTOM_PADDING) / MOVE_ROW_HEIGHT);
        int visibleMoveRows = Math.min(moveRows, availableMoveRows);
        List<CoverageLine> coverage = getCoverageLines(font, comparison, details.pokemon());
        int coverageTitleY = movesStartY + visibleMoveRows * MOVE_ROW_HEIGHT + 5;
        int coverageStartY = coverageTitleY + 12;
        // Coverage height is 9 pixels per wrapped row plus a 2 pixel gap between entries. This
        // must match the spacing drawDetails uses when it draws them.
        int coverageHeight = coverage.stream().mapToInt(CoverageLine::height).sum()
            + Math.max(0, coverage.size() - 1) * 2;
        int contentBottom = movesStartY + visibleMoveRows * MOVE_ROW_HEIGHT + BOTTOM_PADDING;
        // Coverage is dropped entirely rather than cut off when it would overflow the screen.
        if (!coverage.isEmpty() && coverageStartY + coverageHeight + BOTTOM_PADDING > maxPanelHeight) {
            coverage = List.of();
        }
        int height = coverage.isEmpty()
            ? contentBottom
            : coverageStartY + coverageHeight + BOTTOM_PADDING;
        // Height is clamped between min(88, maxPanelHeight) and maxPanelHeight. Four moves and no
        // coverage give 107 + 40 + 6 = 153.
        height = Math.max(Math.min(88, maxPanelHeight), Math.min(maxPanelHeight, height));
        // The frame tint comes from the first type's primary colour, or from a neutral grey when
        // no type is known.
        int frameColor = tintForFrame(types.isEmpty() ? 0xA6AEAB : types.getFirst().getPrimaryColor());
        // The panel is centred on selectionCenterY, then clamped to stay 4 pixels inside the top
        // and bottom edges.
        int top = selectionCenterY - height / 2;
        top = Math.max(4, Math.min(top, screenHeight - height - 4));
        BattleTooltipFrameRenderer.render(
            graphics, left, top, WIDTH, height, rimTextureV,
            colorChannel(frameColor, 16), colorChannel(frameColor, 8), colorChannel(frameColor, 0)
        );

        drawDetails(graphics, font, details, types, health, status, statusLines, statusY, abilityLines, abilityY, heldItem,
            itemY, statsTitleY, statsY, moves, visibleMoveRows, movesTitleY, movesStartY, coverage, coverageTitleY, coverageStartY, frameColor, left, top);
    }

    /**
     * Draws every section using offsets relative to top; entries with a -1 offset or empty lists
     * are skipped.
     */
    private static void drawDetails(class_332 graphics, class_327 font, PokemonDetails details,
            List<ElementalType> types, HealthDisplay health, StatusDisplay status, List<class_5481> statusLines, int statusY,
            List<class_5481> abilityLines, int abilityY, class_1799 heldItem, int itemY, int statsTitleY, int statsY,
            List<MoveTemplate> moves, int visibleMoveRows, int movesTitleY, int movesStartY, List<CoverageLine> coverage,
            int coverageTitleY, int coverageStartY, int frameColor, int left, int top) {
        // This method_22903 is matched by the method_22909 at the end, and the same pair brackets
        // the item icon below; keep them paired if a return is added.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0F, 0F, 201F);
        drawIdentityAndHealth(graphics, font, details, types, health, frameColor, left, top);

        if (!statusLines.isEmpty()) {
            // A 2 pixel coloured bar in the status colour runs alongside the status rows, and the
            // status text is indented to 14 to clear it.
            graphics.method_25294(left + 8, top + statusY + 1, left + 10, top + statusY + statusLines.size() * LINE_HEIGHT - 1, status.color());
            for (int index = 0; index < statusLines.size(); index++) {
                graphics.method_35720(font, statusLines.get(index), left + 14, top + statusY + index * LINE_HEIGHT, 0xFFD0D8D4);
            }
        }
        for (int index = 0; index < abilityLines.size(); index++) {
            graphics.method_35720(font, abilityLines.get(index), left + 8, top + abilityY + index * LINE_HEIGHT, 0xFFD0D8D4);
        }
        if (itemY >= 0) {
            // The item icon is drawn at half scale, and the text start moves from 8 to 20 only
            // when an icon is present.
            if (!heldItem.method_7960()) {
                graphics.method_51448().method_22903();
                graphics.method_51448().method_46416(left + 8, top + itemY, 1.0F);
                graphics.method_51448().method_22905(0.5F, 0.5F, 1.0F);
                graphics.method_51427(heldItem, 0, 0);
                graphics.method_51448().method_22909();
            }
            int textX = heldItem.method_7960() ? left + 8 : left + 20;
            class_2561 item = class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.held_item", panelText(details.itemName()))
                .method_27694(style -> style.method_27704(DEFAULT_FONT));
            // The wrap width is the space from the text start to the right margin, and only the
            // first wrapped row is drawn, so a long item name is cut off.
            List<class_5481> itemLines = font.method_1728(item, left + WIDTH - 8 - textX);
            if (!itemLines.isEmpty()) {
                graphics.method_35720(font, itemLines.getFirst(), textX, top + itemY, 0xFFD0D8D4);
            }
        }

        drawAccentRule(graphics, left + 8, top + statsTitleY - 3, WIDTH - 16, frameColor, 0x55);
        graphics.method_27535(font, class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.stats"), left + 8, top + statsTitleY, 0xFF9BA7A3);
        drawStatRow(graphics, font, details.pokemon(), statsY, 0, left, top);
        drawStatRow(graphics, font, details.pokemon(), statsY + STAT_ROW_HEIGHT, 1, left, top);

        drawAccentRule(graphics, left + 8, top + movesTitleY - 3, WIDTH - 16, frameColor, 0x55);
        graphics.method_27535(font, class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.moves"), left + 8, top + movesTitleY, 0xFFE5E9E6);
        // With no moves, the placeholder reads "not revealed" on the panel without a Pokemon and
        // "none" on a panel for a known Pokémon.
        if (moves.isEmpty() && visibleMoveRows > 0) {
            graphics.method_27535(
                font,
                class_2561.method_43471(details.pokemon() == null
                    ? "text.cobblemon_qol_suite.battle.info.not_revealed"
                    : "text.cobblemon_qol_suite.battle.info.none"),
                left + 8,
                top + movesStartY,
                0xFFD0D8D4
            );
        }
        for (int index = 0; index < Math.min(visibleMoveRows, moves.size()); index++) {
            // PP come from the move set at the same index as the template, which lines up because
            // pokemonDetails took the first four moves in order. A null Pokémon leaves PP blank.
            var displayedMove = details.pokemon() == null ? null : details.pokemon().getMoveSet().getMoves().get(index);
            drawMoveRow(graphics, font, moves.get(index), displayedMove, details.pokemon(), movesStartY + index * MOVE_ROW_HEIGHT, left, top);
        }
        if (!coverage.isEmpty()) {
            drawAccentRule(graphics, left + 8, top + coverageTitleY - 3, WIDTH - 16, frameColor, 0x55);
            graphics.method_27535(font, class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.coverage.title"),
                left + 8, top + coverageTitleY, 0xFF9BA7A3);
            int coverageY = coverageStartY;
            // Each wrapped row advances 9 pixels and each entry adds a 2 pixel gap, matching
            // coverageHeight in renderPanel.
            for (CoverageLine line : coverage) {
                for (class_5481 row : line.rows()) {
                    graphics.method_35720(font, row, left + 8, top + coverageY, line.color());
                    coverageY += LINE_HEIGHT;
                }
                coverageY += 2;
            }
        }
        graphics.method_51448().method_22909();
    }

    /**
     * Draws the header: name and right-aligned level, a stronger accent rule, the types, the HP
     * text and the HP bar.
     */
    private static void drawIdentityAndHealth(class_332 graphics, class_327 font, PokemonDetails details,
            List<ElementalType> types, HealthDisplay health, int frameColor, int left, int top) {
        class_2561 nameText = panelText(details.name());
        class_2561 levelText = panelText(class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.level", details.level()));
        int levelX = left + WIDTH - 8 - font.method_27525(levelText);
        // The name gets the width left of the level text, with a floor of 12 pixels, and only its
        // first wrapped row is drawn.
        List<class_5481> nameLines = font.method_1728(nameText, Math.max(12, levelX - left - 16));
        if (!nameLines.isEmpty()) {
            graphics.method_35720(font, nameLines.getFirst(), left + 8, top + 8, 0xFFF1F3F0);
        }
        graphics.method_27535(font, levelText, levelX, top + 8, 0xFF9BA7A3);

        drawAccentRule(graphics, left + 8, top + 19, WIDTH - 16, frameColor, 0x80);
        drawTypes(graphics, font, types, left, top + 23);

        class_2561 hpText = class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.hp");
        class_2561 hpValue = class_2561.method_43470(health.text());
        graphics.method_27535(font, hpText, left + 8, top + 36, 0xFF9BA7A3);
        graphics.method_27535(font, hpValue, left + WIDTH - 8 - font.method_27525(hpValue), top + 36, 0xFFE5E9E6);
        int barLeft = left + 8;
        int barTop = top + 47;
        int barWidth = WIDTH - 16;
        graphics.method_25294(barLeft, barTop, barLeft + barWidth, barTop + 3, 0xFF30373A);
        // Bar colour depends on the ratio: above 0.5 green, above 0.2 yellow, otherwise red.
        // Exactly 0.5 is yellow, and a ratio of 0 draws only the dark track.
        int filledWidth = Math.round(barWidth * health.ratio());
        if (filledWidth > 0) {
            int barColor = health.ratio() > 0.5F ? 0xFF67D58E : (health.ratio() > 0.2F ? 0xFFE6C75B : 0xFFE16A68);
            graphics.method_25294(barLeft, barTop, barLeft + filledWidth, barTop + 3, barColor);
        }
    }

    /**
     * One move row: type icon at 8, category icon at 19, then the name at 35, limited to the width
     * left of the right-aligned PP text.
     */
    private static void drawMoveRow(class_332 graphics, class_327 font, MoveTemplate template, Move move,
            Pokemon pokemon, int y, int left, int top) {
        int rowTop = top + y;
        var type = new TypeIcon(left + 8, rowTop, template.getEffectiveElementalType(pokemon), null, false, true, 0F, 0F, 1F);
        type.render(graphics);
        var category = new MoveCategoryIcon(left + 19, rowTop, template.getDamageCategory(), 1F);
        category.render(graphics);
        // A null move gives an empty PP string, so the name can use the full row width.
        String pp = move == null ? "" : move.getCurrentPp() + "/" + move.getMaxPp();
        int ppX = left + WIDTH - 8 - font.method_1727(pp);
        int nameWidth = Math.max(12, ppX - (left + 35) - 5);
        List<class_5481> nameLines = font.method_1728(panelText(template.getDisplayName()), nameWidth);
        if (!nameLines.isEmpty()) {
            graphics.method_35720(font, nameLines.getFirst(), left + 35, rowTop, 0xFFD0D8D4);
        }
        graphics.method_25303(font, pp, ppX, rowTop, 0xFF9BA7A3);
    }

    /**
     * Stats sit in columns 54 pixels apart, with each value right-aligned to 50 pixels from its
     * column start; with no Pokemon every value is a dash.
     */
    private static void drawStatRow(class_332 graphics, class_327 font, Pokemon pokemon, int y, int row, int left, int top) {
        for (int column = 0; column < STAT_KEYS[row].length; column++) {
            String statKey = STAT_KEYS[row][column];
            if (statKey == null) {
                continue;
            }
            int x = left + 8 + column * 54;
            class_2561 label = class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.stat." + statKey);
            class_2561 value = class_2561.method_43470(pokemon == null ? "—" : Integer.toString(pokemon.getStat(STATS[row][column])));
            graphics.method_27535(font, label, x, top + y, 0xFF9BA7A3);
            graphics.method_27535(font, value, x + 50 - font.method_27525(value), top + y, 0xFFD0D8D4);
        }
    }

    /**
     * Parses the first token of a condition as "current/max": "45/120 par" gives 45 of 120. "0
     * fnt" has no slash, so it falls back to the Pokemon's values, and non-numeric parts fall back
     * too. Fainting forces current to 0, current is clamped to 0..max, and max 0 gives the text
     * "—" with ratio 0.
     */
    private static HealthDisplay getHealthDisplay(String condition, boolean fainted, Pokemon pokemon) {
        int max = Math.max(0, pokemon.getMaxHealth());
        int current = pokemon.getCurrentHealth();
        if (condition != null && !condition.isBlank()) {
            String[] split = condition.trim().split("\\s+", 2);
            String[] health = split[0].split("/", -1);
            if (health.length == 2) {
                try {
                    current = Integer.parseInt(health[0]);
                    max = Integer.parseInt(health[1]);
                } catch (NumberFormatException exception) {
                    current = pokemon.getCurrentHealth();
                    max = pokemon.getMaxHealth();
                }
            }
        }
        if (fainted) {
            current = 0;
        }
        max = Math.max(0, max);
        current = Math.max(0, Math.min(current, max));
        float ratio = max == 0 ? 0F : (float) current / max;
        return new HealthDisplay(max > 0 ? current + "/" + max : "—", ratio);
    }

    /**
     * A Pokémon without a status gives an empty, invisible display; otherwise its Showdown name
     * goes through the code switch below.
     */
    private static StatusDisplay getStatusDisplay(Pokemon pokemon) {
        if (pokemon.getStatus() == null || pokemon.getStatus().getStatus() == null) {
            return new StatusDisplay(class_2561.method_43473(), 0);
        }
        return getStatusDisplay(pokemon.getStatus().getStatus().getShowdownName());
    }

    private static StatusDisplay getStatusDisplay(String status) {
        if (status == null) {
            return new StatusDisplay(class_2561.method_43473(), 0);
        }
        // Codes match case-insensitively; any code not listed yields an empty line, which hides
        // the status row.
        return switch (status.toLowerCase(Locale.ROOT)) {
            case "brn" -> status("burned", 0xFFE99A55);
            case "par" -> status("paralyzed", 0xFFE6C75B);
            case "psn" -> status("poisoned", 0xFFB879D5);
            case "tox" -> status("badly_poisoned", 0xFFB879D5);
            case "slp" -> status("asleep", 0xFFA88BD9);
            case "frz" -> status("frozen", 0xFF75CBEA);
            default -> new StatusDisplay(class_2561.method_43473(), 0);
        };
    }

    /**
     * The translated status name is nested as the argument of a shared status line key.
     */
    private static StatusDisplay status(String key, int color) {
        return new StatusDisplay(
            class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.status", class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.status." + key)),
            color
        );
    }

    /**
     * Builds one entry per opposing active Pokémon with the best damaging move against it. It
     * returns an empty list without a Pokémon with moves, without a comparison, without a type
     * chart, or when every move is a status move.
     */
    private static List<CoverageLine> getCoverageLines(class_327 font, Targetable comparison, Pokemon pokemon) {
        if (pokemon == null || pokemon.getMoveSet() == null || pokemon.getMoveSet().getMoves().isEmpty()) {
            return List.of();
        }
        if (comparison == null) {
            return List.of();
        }
        Map<ElementalType, Map<ElementalType, Double>> typeChart = AIUtility.INSTANCE.getTypeEffectiveness();
        if (typeChart == null || typeChart.isEmpty()) {
            return List.of();
        }
        List<Move> damagingMoves = pokemon.getMoveSet().getMoves().stream()
            .filter(candidateMove -> !"status".equalsIgnoreCase(candidateMove.getDamageCategory().getName()))
            .toList();
        if (damagingMoves.isEmpty()) {
            return List.of();
        }

        List<CoverageLine> coverage = new ArrayList<>();
        // Targets are every active Pokémon known to the comparison, skipping allies of the
        // comparison and any target without battle data.
        for (Targetable targetable : comparison.getAllActivePokemon()) {
            if (targetable == null || comparison.isAllied(targetable)) {
                continue;
            }
            if (targetable instanceof ActiveClientBattlePokemon battlePokemon) {
                ClientBattlePokemon target = battlePokemon.getBattlePokemon();
                if (target == null) {
                    continue;
                }
                double bestEffectiveness = -1D;
                Move bestMove = null;
                BattleMoveTooltipRenderer.DamageEstimate bestDamage = null;
                // A move's multiplier is the product of its type's factors against each target
                // type, so 2 × 0.5 gives 1. A missing chart row or factor skips the move instead
                // of guessing.
                for (var candidateMove : damagingMoves) {
                    ElementalType effectiveType = candidateMove.getTemplate().getEffectiveElementalType(pokemon);
                    Map<ElementalType, Double> matchups = typeChart.get(effectiveType);
                    if (matchups == null) {
                        continue;
                    }
                    double multiplier = 1D;
                    boolean knownMatchup = true;
                    for (ElementalType targetType : target.getSpecies().getForm(target.getState().getCurrentAspects()).getTypes()) {
                        Double factor = matchups.get(targetType);
                        if (factor == null) {
                            knownMatchup = false;
                            break;
                        }
                        multiplier *= factor;
                    }
                    if (knownMatchup) {
                        BattleMoveTooltipRenderer.DamageEstimate damage =
                            BattleMoveTooltipRenderer.estimateDamage(pokemon, null, candidateMove.getTemplate(), target, multiplier);
                        if (isBetterPreview(damage, multiplier, bestDamage, bestEffectiveness)) {
                            bestEffectiveness = multiplier;
                            bestMove = candidateMove;
                            bestDamage = damage;
                        }
                    }
                }
                if (bestMove != null) {
                    class_2561 targetName = panelText(target.getDisplayName());
                    // A best multiplier of 0 or less means every known matchup hits for nothing,
                    // so the "none" line replaces the move and multiplier text.
                    class_2561 line = bestEffectiveness <= 0D
                        ? class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.coverage.none", targetName)
                        : class_2561.method_43469("text.cobblemon_qol_suite.battle.switch.coverage.target", targetName,
                            panelText(bestMove.getDisplayName()), formatMultiplier(bestEffectiveness));
                    BattleMoveTooltipRenderer.DamageEstimate damage = bestDamage;
                    int color = coverageColor(bestEffectiveness);
                    // The wrapped rows are copied into a mutable list so the damage and KO rows
                    // can be appended under the same entry colour.
                    List<class_5481> lines = new ArrayList<>(font.method_1728(line, 160));
                    if (damage != null) {
                        class_5250 damageLine = class_2561.method_43471("text.cobblemon_qol_suite.battle.move.damage.estimated")
                            .method_27694(style -> style.method_36139(0xFF9BA7A3))
                            .method_10852(class_2561.method_43470(" "))
                            .method_10852(class_2561.method_43469("text.cobblemon_qol_suite.battle.move.damage.range",
                                damage.minimumPercent(), damage.maximumPercent())
                                .method_27694(style -> style.method_36139(color)));
                        lines.addAll(font.method_1728(damageLine, 160));
                        // Equal hit counts pick the one-hit key when the count is 1 and the exact
                        // key otherwise; unequal counts use the range key with both values.
                        String koKey = damage.minimumHits() == damage.maximumHits()
                            ? (damage.minimumHits() == 1
                                ? "text.cobblemon_qol_suite.battle.move.damage.ko_ohko"
                                : "text.cobblemon_qol_suite.battle.move.damage.ko_exact")
                            : "text.cobblemon_qol_suite.battle.move.damage.ko_range";
                        class_5250 koValue = damage.minimumHits() == damage.maximumHits()
                            ? class_2561.method_43469(koKey, damage.minimumHits())
                            : class_2561.method_43469(koKey, damage.minimumHits(), damage.maximumHits());
                        class_5250 koLine = class_2561.method_43471("text.cobblemon_qol_suite.battle.move.damage.ko_label")
                            .method_27694(style -> style.method_36139(0xFF9BA7A3))
                            .method_10852(class_2561.method_43470(" "))
                            .method_10852(koValue.method_27694(style -> style.method_36139(0xFFFFD36A)));
                        lines.addAll(font.method_1728(koLine, 160));
                    }
                    coverage.add(new CoverageLine(lines, color));
                }
            }
        }
        return coverage;
    }

    /**
     * Orders previews: having an estimate beats having none, then a higher maximum percent wins,
     * then a higher minimum percent. If both estimates are null or tie on both percents, the
     * higher multiplier wins. Because the starting effectiveness is -1, the first move checked
     * always wins when neither has an estimate.
     */
    private static boolean isBetterPreview(
        BattleMoveTooltipRenderer.DamageEstimate candidate,
        double candidateEffectiveness,
        BattleMoveTooltipRenderer.DamageEstimate current,
        double currentEffectiveness
    ) {
        if (current == null && candidate != null) {
            return true;
        }
        if (candidate == null && current != null) {
            return false;
        }
        if (candidate != null) {
            if (candidate.maximumPercent() != current.maximumPercent()) {
                return candidate.maximumPercent() > current.maximumPercent();
            }
            if (candidate.minimumPercent() != current.minimumPercent()) {
                return candidate.minimumPercent() > current.minimumPercent();
            }
        }
        return candidateEffectiveness > currentEffectiveness;
    }

    /**
     * Multipliers of 0 or below are red, above 1 green, below 1 orange, and exactly 1 grey.
     */
    private static int coverageColor(double effectiveness) {
        if (effectiveness <= 0D) {
            return 0xFFFF7777;
        }
        if (effectiveness > 1D) {
            return 0xFF72E39A;
        }
        if (effectiveness < 1D) {
            return 0xFFFFC56B;
        }
        return 0xFFCFD6D2;
    }

    /**
     * Common multipliers get fixed glyphs; anything else falls back to Java's double text, so 8
     * prints as "×8.0".
     */
    private static String formatMultiplier(double multiplier) {
        if (multiplier == 0D) {
            return "×0";
        }
        if (multiplier == 0.25D) {
            return "×¼";
        }
        if (multiplier == 0.5D) {
            return "×½";
        }
        if (multiplier == 1D) {
            return "×1";
        }
        if (multiplier == 2D) {
            return "×2";
        }
        if (multiplier == 4D) {
            return "×4";
        }
        return "×" + multiplier;
    }

    /**
     * Shows one icon with its name, or two icons with "A / B"; any type beyond the second is not
     * drawn.
     */
    private static void drawTypes(class_332 graphics, class_327 font, List<ElementalType> types, int left, int y) {
        if (types.isEmpty()) {
            return;
        }
        if (types.size() == 1) {
            var icon = new TypeIcon(left + 8, y, types.getFirst(), null, false, true, 0F, 0F, 1F);
            icon.render(graphics);
            graphics.method_27535(font, panelText(types.getFirst().getDisplayName()), left + 20, y + 1, 0xFFD7DEDA);
            return;
        }
        var first = new TypeIcon(left + 8, y, types.get(0), null, false, true, 0F, 0F, 1F);
        first.render(graphics);
        var second = new TypeIcon(left + 20, y, types.get(1), null, false, true, 0F, 0F, 1F);
        second.render(graphics);
        class_2561 combined = panelText(types.get(0).getDisplayName())
            .method_10852(class_2561.method_43470(" / "))
            .method_10852(panelText(types.get(1).getDisplayName()));
        graphics.method_27535(font, combined, left + 32, y + 1, 0xFFD7DEDA);
    }

    /**
     * Re-styles the text with DEFAULT_FONT through method_27661 before styling, so every panel
     * string uses one font.
     */
    private static class_5250 panelText(class_2561 text) {
        return text.method_27661().method_27694(style -> style.method_27704(DEFAULT_FONT));
    }

    /**
     * Blends each channel of the type colour toward a neutral frame grey: pure red 0xFF0000
     * becomes (765 + 166) / 4 = 232, 174 / 4 = 43 and 171 / 4 = 42, giving 0xFFE82B2A.
     */
    private static int tintForFrame(int primary) {
        int rgb = primary & 0xFFFFFF;
        int red = tintChannel((rgb >>> 16) & 0xFF, 0xA6);
        int green = tintChannel((rgb >>> 8) & 0xFF, 0xAE);
        int blue = tintChannel(rgb & 0xFF, 0xAB);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static int tintChannel(int sourceChannel, int frameBaseChannel) {
        // Three parts source colour, one part neutral frame colour.
        return (sourceChannel * 3 + frameBaseChannel) / 4;
    }

    /**
     * Extracts one 8-bit channel as a 0..1 float: shift 16 on 0xFFE82B2A gives 232 / 255, about
     * 0.91.
     */
    private static float colorChannel(int color, int shift) {
        return ((color >>> shift) & 0xFF) / 255.0F;
    }

    /**
     * The opacity byte replaces the colour's alpha: 0x55 for the section rules and 0x80 for the
     * header rule.
     */
    private static void drawAccentRule(class_332 graphics, int left, int y, int width, int color, int opacity) {
        graphics.method_25294(left, y, left + width, y + 1, (opacity << 24) | (color & 0xFFFFFF));
    }

    /**
     * pokemon is null for panels built from revealed opponent data, and drawDetails, drawStatRow
     * and getCoverageLines branch on that.
     */
    private record PokemonDetails(
        Pokemon pokemon,
        class_2561 name,
        int level,
        List<ElementalType> types,
        HealthDisplay health,
        StatusDisplay status,
        class_2561 ability,
        class_2561 itemName,
        class_1799 heldItem,
        List<MoveTemplate> moves
    ) {
    }

    /**
     * ratio is kept within 0..1 by getHealthDisplay, while the sidebar overload passes its
     * healthRatio through unchanged.
     */
    private record HealthDisplay(String text, float ratio) {
    }

    /**
     * A status line counts as visible only when its text is non-blank, which is how the empty
     * displays hide the row.
     */
    private record StatusDisplay(class_2561 line, int color) {
        private boolean isVisible() {
            return !line.getString().isBlank();
        }
    }

    /**
     * height counts only the wrapped rows; the 2 pixel gap between entries is added separately by
     * the callers.
     */
    private record CoverageLine(List<class_5481> rows, int color) {
        private int height() {
            return rows.size() * LINE_HEIGHT;
        }
    }
}
