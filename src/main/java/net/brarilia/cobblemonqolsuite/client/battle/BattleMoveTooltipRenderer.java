/*
 * Builds and draws the hover panel for a battle move tile. render finds the hovered tile, wraps
 * the move description and an optional protect-bypass note, and gets per-opponent matchup blocks
 * from getEffectivenessLines. It then sizes and places the panel before renderPanelBackground and
 * drawMoveDetails paint it. Layout is worked out once in render and passed down as counts of
 * visible description lines and matchup blocks, so drawMoveDetails must use the same height
 * constants to fill exactly the space reserved. Matchup blocks combine the battle AI type chart
 * with damage bounds from estimateDamage, which brackets the defender between zero and full stat
 * investment.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.Targetable;
import com.cobblemon.mod.common.battles.ai.strongBattleAI.AIUtility;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.MoveCategoryIcon;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.pokemon.PokemonTypes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Triple;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

/**
 * Static-only helper with no mutable state; every method is static and the constructor is private.
 */
public final class BattleMoveTooltipRenderer {
    /**
     * Font id applied to target names in matchup lines, so they render bold in the default font
     * whatever style the translated text carries.
     */
    private static final class_2960 DEFAULT_FONT = class_2960.method_60655("minecraft", "default");
    /**
     * Fixed panel width in pixels; it also limits where the category label may start and sets the
     * right edge for the critical-chance value.
     */
    private static final int WIDTH = 176;
    private static final int MIN_HEIGHT = 96;
    /**
     * Offset from the panel top where the description starts; the header, the metric rows and the
     * two accent rules all sit above it, ending at 65.
     */
    private static final int DESCRIPTION_Y = 70;
    private static final int DESCRIPTION_LINE_HEIGHT = 9;
    /**
     * The mechanic box takes GAP + lines * 9 + PADDING, so a one-line note reserves 3 + 9 + 4 = 16
     * pixels.
     */
    private static final int MECHANIC_LINE_HEIGHT = 9;
    private static final int MECHANIC_GAP = 3;
    private static final int MECHANIC_PADDING = 4;
    /**
     * Each wrapped line in a matchup block is 10 pixels. Rows inside a block are 1 pixel apart,
     * blocks are 3 apart, and the first block starts 5 pixels below the text above it.
     */
    private static final int EFFECTIVENESS_LINE_HEIGHT = 10;
    private static final int EFFECTIVENESS_GAP = 5;
    private static final int EFFECTIVENESS_ROW_GAP = 1;
    private static final int EFFECTIVENESS_TARGET_GAP = 3;
    private static final int BOTTOM_PADDING = 7;
    /**
     * Width of each of the two metric columns; values are right-aligned to the right edge of their
     * column.
     */
    private static final int METRIC_COLUMN_WIDTH = 76;
    /**
     * Matched against the lower-cased move name; these moves show a 100% critical chance whatever
     * their crit ratio.
     */
    private static final java.util.Set<String> ALWAYS_CRITICAL_MOVES = java.util.Set.of("flowertrick", "frostbreath", "stormthrow", "surgingstrikes", "wickedblow");
    /**
     * Moves in this set get the green protect-bypass note under the description.
     */
    private static final java.util.Set<String> PROTECT_BYPASS_MOVES = java.util.Set.of("feint", "hyperspacefury", "hyperspacehole", "mightycleave", "phantomforce", "shadowforce");
    /**
     * For these moves the damage range is labelled as per hit, and no knock-out estimate is shown.
     */
    private static final java.util.Set<String> MULTI_HIT_MOVES = java.util.Set.of(
            "armthrust", "bonemerang", "bonerush", "bulletseed", "cometpunch", "doubleslap",
            "dragondarts", "dualchop", "doublehit", "doublekick", "doubleironbash", "furyattack",
            "furyswipes", "geargrind", "iciclespear", "populationbomb", "rockblast", "scaleshot",
            "spikecannon", "tailslap", "triplekick", "tripleaxel", "twinneedle", "watershuriken"
    );

    private BattleMoveTooltipRenderer() {}

    /**
     * Returns without drawing when graphics or selection is null, when no tile is hovered or it
     * has no move, or when the client or its font is missing. If tiles overlap, the first hovered
     * one in list order wins.
     */
    public static void render(class_332 graphics, BattleMoveSelection selection, int mouseX, int mouseY) {
        if (graphics == null || selection == null) {
            return;
        }
        BattleMoveSelection.MoveTile hoveredTile = selection.getMoveTiles().stream()
                .filter(tile -> tile.isHovered(mouseX, mouseY))
                .findFirst()
                .orElse(null);
        if (hoveredTile == null || hoveredTile.getMoveTemplate() == null) {
            return;
        }

        // The client instance supplies both the font used for wrapping and the window size used
        // for placement.
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1772 == null) {
            return;
        }

        MoveTemplate template = hoveredTile.getMoveTemplate();

        class_327 font = minecraft.field_1772;
        // The description is wrapped to 160 pixels, which leaves an 8-pixel margin on each side of
        // the 176-wide panel.
        List<class_5481> description =
                font.method_1728(template.getDescription(), 160);
        // The note is wrapped narrower (154) because it is drawn at x + 13, inside the box after
        // its accent bar.
        List<class_5481> mechanic = PROTECT_BYPASS_MOVES.contains(template.getName().toLowerCase(Locale.ROOT))
                ? font.method_1728(
                        class_2561.method_43471("text.cobblemon_qol_suite.battle.move.effect.protect_bypass")
                                .method_27694(style -> style.method_36139(0xFF72E39A).method_10982(true)),
                        154)
                : List.of();
        // Zero when there is no note, so the layout below collapses the mechanic box entirely.
        int mechanicHeight = mechanic.isEmpty()
                ? 0
                : MECHANIC_GAP + mechanic.size() * MECHANIC_LINE_HEIGHT + MECHANIC_PADDING;

        List<EffectivenessLine> effectiveness = getEffectivenessLines(font, hoveredTile);

        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();

        // Fit the panel to the screen: matchup blocks take their space first and the
        // description gets the rows that remain.
        int maxPanelHeight = Math.max(MIN_HEIGHT, screenHeight - 8);
        // The 5-pixel gap before the matchup blocks is reserved only when there is at least one
        // block.
        int effectivenessBaseY = DESCRIPTION_Y + mechanicHeight
                + (effectiveness.isEmpty() ? 0 : EFFECTIVENESS_GAP);
        // Clamped to zero so that a tiny screen leaves no room for blocks rather than a negative
        // budget.
        int maximumEffectivenessSpace = Math.max(0,
                maxPanelHeight - effectivenessBaseY - BOTTOM_PADDING);
        int visibleEffectivenessCount = 0;
        int renderedEffectivenessHeight = 0;
        // Greedy fit in list order, stopping at the first block that does not fit, so any later,
        // smaller blocks are dropped too. With a 110-pixel budget and blocks of height 32, two fit
        // (32 + 3 + 32 = 67) and the third would need 102, so it also fits, but a fourth (137)
        // does not.
        for (EffectivenessLine line : effectiveness) {
            int groupedHeight = line.height();
            int candidateHeight = renderedEffectivenessHeight
                    + (visibleEffectivenessCount == 0 ? 0 : EFFECTIVENESS_TARGET_GAP)
                    + groupedHeight;
            if (candidateHeight > maximumEffectivenessSpace) {
                break;
            }
            renderedEffectivenessHeight = candidateHeight;
            visibleEffectivenessCount++;
        }
        // Total matchup height includes the leading gap; for two 32-pixel blocks it is 5 + 67 =
        // 72.
        int effectivenessHeight = visibleEffectivenessCount == 0
                ? 0
                : EFFECTIVENESS_GAP + renderedEffectivenessHeight;
        // The description gets whatever rows remain after the fixed parts. With maxPanelHeight
        // 192, no note and 72 pixels of blocks, that is (192 - 70 - 0 - 72 - 7) / 9 = 4 lines; any
        // further lines are not drawn.
        int maximumDescriptionLines = Math.max(0,
                (maxPanelHeight - DESCRIPTION_Y - mechanicHeight
                        - effectivenessHeight - BOTTOM_PADDING) / DESCRIPTION_LINE_HEIGHT);
        int renderedDescriptionLines = Math.min(description.size(), maximumDescriptionLines);
        int textHeight = DESCRIPTION_Y
                + renderedDescriptionLines * DESCRIPTION_LINE_HEIGHT
                + mechanicHeight
                + effectivenessHeight
                + BOTTOM_PADDING;
        // The panel is never shorter than MIN_HEIGHT and never taller than the screen minus an
        // 8-pixel margin.
        int height = Math.max(MIN_HEIGHT, textHeight);
        height = Math.min(height, maxPanelHeight);

        int tileLeft = Math.round(hoveredTile.getX());
        int tileTop = Math.round(hoveredTile.getY());
        // Assumed tile height, used only to place the panel directly below the tile.
        int tileHeight = 24;

        // Keeps the panel 4 pixels inside the screen horizontally; on a 320-wide screen, a tile at
        // x 200 gives min(200, 140) = 140.
        int x = Math.max(4, Math.min(tileLeft, screenWidth - WIDTH - 4));
        // Place the panel above the tile when it fits, otherwise below it, otherwise
        // clamp it to the screen.
        int y = tileTop - height;
        // For example, a tile at y 30 with a 96-tall panel gives -66, so the panel moves to 30 +
        // 24 = 54; it stays there if 54 + 96 fits within the screen height minus 4, otherwise it
        // is pulled up from the bottom edge.
        if (y < 4) {
            int lowerY = tileTop + tileHeight;
            y = lowerY + height <= screenHeight - 4 ? lowerY : Math.max(4, screenHeight - height - 4);
        }

        // The background goes first; drawMoveDetails then draws its text on a raised layer above
        // it.
        renderPanelBackground(graphics, hoveredTile, x, y, height);
        drawMoveDetails(graphics, font, hoveredTile, template, description, renderedDescriptionLines,
                mechanic, effectiveness, visibleEffectivenessCount, height, x, y);
    }

    private static void renderPanelBackground(
            class_332 graphics,
            BattleMoveSelection.MoveTile tile,
            int x,
            int y,
            int height
    ) {
        // Selectable moves use the texture rows starting at 24.
        int textureYOffset = tile.getSelectable() ? 24 : 0;
        // The tile's colour triple is narrowed to floats and used to tint the frame, so the panel
        // matches the tile's colour.
        Triple<Double, Double, Double> rgb = tile.getRgb();
        BattleTooltipFrameRenderer.render(
        graphics, x, y, WIDTH, height, textureYOffset,
            rgb.getFirst().floatValue(),
            rgb.getSecond().floatValue(),
            rgb.getThird().floatValue()
        );
    }

    /**
     * Draws everything inside the frame using the counts chosen by render. Vertical positions here
     * must follow the same constants as render, or text will overflow the frame. The matrix push
     * at the start is paired with the pop at the end.
     */
    private static void drawMoveDetails(
            class_332 graphics,
            class_327 font,
            BattleMoveSelection.MoveTile tile,
            MoveTemplate template,
            List<class_5481> description,
            int visibleDescriptionLines,
            List<class_5481> mechanic,
            List<EffectivenessLine> effectiveness,
            int visibleEffectivenessCount,
            int tooltipHeight,
            int tooltipX,
            int tooltipY
    ) {
        // The pose is pushed here and popped at the end of this method, so the forward translation
        // does not leak into later drawing.
        graphics.method_51448().method_22903();
        // Draw the details above the panel frame.
        graphics.method_51448().method_46416(0.0F, 0.0F, 201.0F);

        // The accent-rule colour is the move type's colour blended toward grey.
        int tint = tintForFrame(tile.getElementalType().getPrimaryColor());
        class_2561 typeName = tile.getElementalType().getDisplayName();
        int typeNameX = 20;
        graphics.method_27535(font, typeName,
                tooltipX + typeNameX, tooltipY + 8, 0xFFD7DEDA);
        class_2561 categoryName = template.getDamageCategory().getDisplayName();
        int categoryLabelWidth = 14 + font.method_27525(categoryName);
        // The category is placed 8 pixels after the type name but pulled left so that its 14-pixel
        // icon and label end 8 pixels before the right edge. With a type-name width of 40, that is
        // min(68, 176 - 8 - 64) = 68 for a label 50 wide.
        int categoryX = Math.min(typeNameX + font.method_27525(typeName) + 8,
                WIDTH - 8 - categoryLabelWidth);
        new TypeIcon(tooltipX + 8, tooltipY + 7, tile.getElementalType(), null, false, true, 0.0F, 0.0F, 1.0F).render(graphics);
        new MoveCategoryIcon(tooltipX + categoryX, tooltipY + 8,
                template.getDamageCategory(), 1.0F).render(graphics);
        graphics.method_27535(font, categoryName,
                tooltipX + categoryX + 14, tooltipY + 8, 0xFFD7DEDA);
        // This rule separates the header row from the metrics and uses half alpha (128).
        drawAccentRule(graphics, tooltipX + 8, tooltipY + 21, WIDTH - 16, tint, 128);

        // Displayed power includes STAB. A power-80 move of the user's own type shows "120" in
        // green (×1.5), and adaptability gives "160"; zero power falls through formatStat to a
        // dash.
        double stabMultiplier = getStabMultiplier(tile);
        drawMetric(graphics, font, "text.cobblemon_qol_suite.battle.move.power",
                formatStat(template.getPower() * stabMultiplier),
            tooltipX + 8, tooltipY + 26,
                stabMultiplier > 1.0 ? 0xFF72E39A : 0xFFE5E9E6);
        drawMetric(graphics, font, "text.cobblemon_qol_suite.battle.move.accuracy",
                formatPercent(template.getAccuracy()),
            tooltipX + 8 + METRIC_COLUMN_WIDTH, tooltipY + 26);
        drawMetric(graphics, font, "text.cobblemon_qol_suite.battle.move.priority",
                formatPriority(template.getPriority()),
            tooltipX + 8, tooltipY + 39);
        drawMetric(graphics, font, "text.cobblemon_qol_suite.battle.move.effect",
                formatEffectChance(template.getEffectChances()),
            tooltipX + 8 + METRIC_COLUMN_WIDTH, tooltipY + 39);
        // Critical chance takes a full-width row, with its value right-aligned to the panel's
        // inner edge rather than to a column.
        drawCriticalChanceMetric(graphics, font, template, tooltipX + 8, tooltipY + 52);
        // This second rule sits at 65, just above DESCRIPTION_Y, to separate the metrics from the
        // description.
        drawAccentRule(graphics, tooltipX + 8, tooltipY + 65, WIDTH - 16, tint, 128);

        // Only the lines that render found room for are drawn; the rest of the description is cut
        // off without an ellipsis.
        for (int i = 0; i < visibleDescriptionLines; i++) {
            graphics.method_35720(font, description.get(i),
                    tooltipX + 8, tooltipY + DESCRIPTION_Y + i * DESCRIPTION_LINE_HEIGHT,
                    0xFFD0D8D4);
        }

        // The cursor follows render's layout: description height first, then the mechanic box if
        // there is one.
        int cursorY = DESCRIPTION_Y + visibleDescriptionLines * DESCRIPTION_LINE_HEIGHT;
        if (!mechanic.isEmpty()) {
            int mechanicY = cursorY + MECHANIC_GAP;
            // This height leaves out MECHANIC_GAP, which is added back when advancing the cursor,
            // so the total equals render's mechanicHeight.
            int mechanicHeight = mechanic.size() * MECHANIC_LINE_HEIGHT + MECHANIC_PADDING;
            // A translucent green fill, then a 2-pixel solid bar on its left edge; the text is
            // indented to x + 13 to clear the bar.
            graphics.method_25294(tooltipX + 8, tooltipY + mechanicY,
                    tooltipX + WIDTH - 8, tooltipY + mechanicY + mechanicHeight, 0x542A6847);
            graphics.method_25294(tooltipX + 8, tooltipY + mechanicY,
                    tooltipX + 10, tooltipY + mechanicY + mechanicHeight, 0xFF72E39A);
            for (int i = 0; i < mechanic.size(); i++) {
                graphics.method_35720(font, mechanic.get(i),
                        tooltipX + 13, tooltipY + mechanicY + 2 + i * MECHANIC_LINE_HEIGHT, 0xFF72E39A);
            }
            cursorY += MECHANIC_GAP + mechanicHeight;
        }

        // A 1-pixel divider is drawn 2 pixels into the 5-pixel gap that precedes the first block.
        if (visibleEffectivenessCount > 0) {
            graphics.method_25294(tooltipX + 8, tooltipY + cursorY + 2,
                    tooltipX + WIDTH - 8, tooltipY + cursorY + 3, 0x7F91A09B);
            int effectivenessY = cursorY + EFFECTIVENESS_GAP;
            for (int i = 0; i < visibleEffectivenessCount; i++) {
                EffectivenessLine line = effectiveness.get(i);
                // The side bar spans only the text lines, without row gaps, minus one pixel, so it
                // can be a little shorter than the block's full height().
                int lineHeight = line.rows().stream()
                        .mapToInt(row -> row.size() * EFFECTIVENESS_LINE_HEIGHT)
                        .sum();
                graphics.method_25294(tooltipX + 8, tooltipY + effectivenessY,
                        tooltipX + 10, tooltipY + effectivenessY + lineHeight - 1,
                        line.color());
                int rowY = effectivenessY;
                for (int rowIndex = 0; rowIndex < line.rows().size(); rowIndex++) {
                    List<class_5481> row = line.rows().get(rowIndex);
                    for (class_5481 textLine : row) {
                        graphics.method_35720(
                                font,
                                textLine,
                                tooltipX + 13,
                                tooltipY + rowY,
                            0xFFD0D8D4
                        );
                        rowY += EFFECTIVENESS_LINE_HEIGHT;
                    }
                    if (rowIndex + 1 < line.rows().size()) {
                        rowY += EFFECTIVENESS_ROW_GAP;
                    }
                }
                // The cursor advances by height(), which includes the row gaps, plus the gap
                // between blocks, matching the sum used in render's fit loop.
                effectivenessY += line.height() + EFFECTIVENESS_TARGET_GAP;
            }
        }

        // Pops the pose pushed at the start of the method.
        graphics.method_51448().method_22909();
    }

    private static void drawMetric(
            class_332 graphics,
            class_327 font,
            String labelKey,
            String value,
            int x,
            int y
    ) {
        // Uses the default light value colour.
        drawMetric(graphics, font, labelKey, value, x, y, 0xFFE5E9E6);
    }

    private static void drawMetric(
            class_332 graphics,
            class_327 font,
            String labelKey,
            String value,
            int x,
            int y,
            int valueColor
    ) {
        class_2561 label = class_2561.method_43471(labelKey);
        class_2561 formattedValue = class_2561.method_43470(value);
        graphics.method_27535(font, label, x, y, 0xFF9BA7A3);
        // Right-aligns the value to the end of a 76-pixel column; a value 20 wide starting a
        // column at x draws at x + 56.
        int valueX = x + METRIC_COLUMN_WIDTH
                - font.method_27525(formattedValue);
        graphics.method_27535(font, formattedValue, valueX, y, valueColor);
    }

    private static void drawCriticalChanceMetric(
            class_332 graphics,
            class_327 font,
            MoveTemplate template,
            int x,
            int y
    ) {
        class_2561 label = class_2561.method_43471("text.cobblemon_qol_suite.battle.move.critical_chance");
        String value = formatCriticalChance(template);
        class_2561 formattedValue = class_2561.method_43470(value);
        // These prefixes match what formatCriticalChance returns for listed moves and for ratio
        // stages 2–4, which are shown in green; the base "4.17% (1/24)" keeps the neutral colour.
        int color = value.startsWith("100%") || value.startsWith("50%") || value.startsWith("12.5%")
                ? 0xFF72E39A :
            0xFFE5E9E6;
        graphics.method_27535(font, label, x, y, 0xFF9BA7A3);
        // Since x is the panel left plus 8, this aligns the value to the panel's right edge minus
        // 8.
        int valueX = x + WIDTH - 16 - font.method_27525(formattedValue);
        graphics.method_27535(font, formattedValue, valueX, y, color);
    }

    // Blends the type colour 25% towards a neutral grey and forces full alpha.
    private static int tintForFrame(int primaryColor) {
        // Alpha is dropped before the blend. For pure red (0xFF0000), red becomes (255 * 3 + 166)
        // / 4 = 232, green (0 + 174) / 4 = 43 and blue (0 + 171) / 4 = 42.
        int rgb = primaryColor & 0x00FFFFFF;
        int red = tintChannel((rgb >>> 16) & 0xFF, 0xA6);
        int green = tintChannel((rgb >>> 8) & 0xFF, 0xAE);
        int blue = tintChannel(rgb & 0xFF, 0xAB);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static void drawAccentRule(
            class_332 graphics,
            int x,
            int y,
            int width,
            int color,
            int alpha
    ) {
        // The given alpha replaces the colour's own alpha byte; 128 becomes 0x80 in the top byte.
        graphics.method_25294(
                x, y, x + width, y + 1,
                (alpha << 24) | (color & 0x00FFFFFF)
        );
    }

    /**
     * Builds one block per opposing active target, in target-list order. It returns an empty list
     * for status moves, for tiles without targets, or when the type chart has no row for the move
     * type. It skips allies, inactive targets, targets without battle data, and any target with a
     * defending type missing from the chart.
     */
    private static List<EffectivenessLine> getEffectivenessLines(
            class_327 font,
            BattleMoveSelection.MoveTile tile
    ) {
        MoveTemplate template = tile.getMoveTemplate();
        if ("status".equalsIgnoreCase(template.getDamageCategory().getName())) {
            return List.of();
        }

        List<Targetable> targets = tile.getTargetList();
        if (targets == null || targets.isEmpty()) {
            return List.of();
        }

        List<EffectivenessLine> lines = new ArrayList<>();
        // The active attacker is used only to test whether each target is on the same side.
        Targetable attacker = tile.getMoveSelection().getRequest().getActivePokemon();
        ElementalType moveType = tile.getElementalType();
        // The chart is keyed by attacking type, then defending type, and gives a per-type
        // multiplier.
        Map<ElementalType, Double> typeMatchups = AIUtility.INSTANCE.getTypeEffectiveness().get(moveType);
        if (typeMatchups == null) {
            return List.of();
        }
        for (Targetable target : targets) {
            // Only active battlers that are not allies pass; the pattern binding gives access to
            // their battle data.
            if (target.isAllied(attacker) || !(target instanceof ActiveClientBattlePokemon activeTarget)) {
                continue;
            }
            ClientBattlePokemon pokemon = activeTarget.getBattlePokemon();
            if (pokemon == null) {
                continue;
            }

            // Multiply the matchup of every defender type; an unknown matchup skips the target.
            double multiplier = 1.0;
            boolean knownMatchup = true;
            // The form is resolved from the target's current aspects, so alternate forms use their
            // own types. A dual type multiplies: 2 × 0.5 gives 1, and 2 × 2 gives 4.
            for (ElementalType defenderType : pokemon.getSpecies()
                    .getForm(pokemon.getState().getCurrentAspects()).getTypes()) {
                Double typeMultiplier = typeMatchups.get(defenderType);
                if (typeMultiplier == null) {
                    knownMatchup = false;
                    break;
                }
                multiplier *= typeMultiplier;
            }
            if (!knownMatchup) {
                continue;
            }
            // The same colour tints the effectiveness word, the multiplier and the damage range.
            int color = effectivenessColor(multiplier);
            // The display name is copied before restyling it, so the name object is left
            // untouched.
            class_2561 targetName = pokemon.getDisplayName().method_27661()
                .method_27694(style -> style.method_27704(DEFAULT_FONT).method_10982(true));
            class_5250 summary = class_2561.method_43469(
                        "text.cobblemon_qol_suite.battle.move.effectiveness.target",
                targetName
                    )
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(class_2561.method_43471(effectivenessKey(multiplier))
                            .method_27694(style -> style.method_36139(color)))
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(class_2561.method_43470(formatMultiplier(multiplier))
                            .method_27694(style -> style.method_36139(color)));
            List<List<class_5481>> rows = new ArrayList<>();
            // Each row is wrapped separately at 155 pixels, the width available after the 13-pixel
            // indent.
            rows.add(font.method_1728(summary, 155));

            // A null estimate means there are no damage rows, unless the target is immune, which
            // is handled in the else branch below.
            DamageEstimate estimate = estimateDamage(tile, template, pokemon, multiplier);
            if (estimate != null) {
                class_5250 range = class_2561.method_43471("text.cobblemon_qol_suite.battle.move.damage.estimated")
                        .method_27694(style -> style.method_36139(0xFF9BA7A3))
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(class_2561.method_43469(
                                "text.cobblemon_qol_suite.battle.move.damage.range",
                                estimate.minimumPercent(),
                                estimate.maximumPercent()
                        ).method_27694(style -> style.method_36139(color)));
                // Multi-hit moves get a per-hit note on the range row, and the knock-out row is
                // skipped.
                if (isMultiHit(template)) {
                    range.method_10852(class_2561.method_43470("  "))
                            .method_10852(class_2561.method_43471(
                                    "text.cobblemon_qol_suite.battle.move.damage.per_hit"
                            ).method_27694(style -> style.method_36139(0xFF9BA7A3)));
                    rows.add(font.method_1728(range, 155));
                } else {
                    rows.add(font.method_1728(range, 155));
                    // Equal hit counts pick ko_ohko for 1 and ko_exact otherwise, with one
                    // argument; differing counts pick ko_range with both. Bounds of 1 and 2
                    // therefore give ko_range(1, 2).
                    String key = estimate.minimumHits() == estimate.maximumHits()
                            ? (estimate.minimumHits() == 1
                                    ? "text.cobblemon_qol_suite.battle.move.damage.ko_ohko"
                                    : "text.cobblemon_qol_suite.battle.move.damage.ko_exact")
                            : "text.cobblemon_qol_suite.battle.move.damage.ko_range";
                    class_5250 estimateValue = estimate.minimumHits() == estimate.maximumHits()
                            ? class_2561.method_43469(key, estimate.minimumHits())
                            : class_2561.method_43469(
                                    key,
                                    estimate.minimumHits(),
                                    estimate.maximumHits()
                            );
                    class_5250 ko = class_2561.method_43471(
                                    "text.cobblemon_qol_suite.battle.move.damage.ko_label"
                            )
                            .method_27694(style -> style.method_36139(0xFF9BA7A3))
                            .method_10852(class_2561.method_43470(" "))
                            .method_10852(estimateValue.method_27694(
                                    style -> style.method_36139(0xFFFFD36A)
                            ));
                    rows.add(font.method_1728(ko, 155));
                }
                // The stage row appears only when either stage is nonzero. Stat names follow the
                // move category, with anything not physical labelled as a special stat.
                if (estimate.attackerStage() != 0 || estimate.defenderStage() != 0) {
                    String attackerStatKey = "physical".equalsIgnoreCase(
                            template.getDamageCategory().getName()) ? "attack" : "special_attack";
                    String defenderStatKey = "physical".equalsIgnoreCase(
                            template.getDamageCategory().getName()) ? "defense" : "special_defense";
                    class_5250 stages = class_2561.method_43471(
                                    "text.cobblemon_qol_suite.battle.move.damage.stages.label"
                            )
                            .method_27694(style -> style.method_36139(0xFF9BA7A3));
                    if (estimate.attackerStage() != 0) {
                        int stage = estimate.attackerStage();
                        stages.method_10852(class_2561.method_43470(" "))
                                .method_10852(class_2561.method_43469(
                                        "text.cobblemon_qol_suite.battle.move.damage.stages.attacker",
                                        class_2561.method_43471("text.cobblemon_qol_suite.battle.move.stat."
                                                + attackerStatKey),
                                        class_2561.method_43470(formatStage(stage))
                                                .method_27694(style -> style.method_36139(stageColor(stage)))
                                ));
                    }
                    if (estimate.defenderStage() != 0) {
                        int stage = estimate.defenderStage();
                        // The separator is added before the defender part even when the attacker
                        // part is absent.
                        stages.method_10852(class_2561.method_43470(" · "))
                                .method_10852(class_2561.method_43469(
                                        "text.cobblemon_qol_suite.battle.move.damage.stages.defender",
                                        class_2561.method_43471("text.cobblemon_qol_suite.battle.move.stat."
                                                + defenderStatKey),
                                        class_2561.method_43470(formatStage(stage))
                                                .method_27694(style -> style.method_36139(stageColor(stage)))
                                ));
                    }
                    rows.add(font.method_1728(stages, 155));
                }
            } else if (multiplier == 0.0) {
                class_5250 range = class_2561.method_43471("text.cobblemon_qol_suite.battle.move.damage.estimated")
                        .method_27694(style -> style.method_36139(0xFF9BA7A3))
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(class_2561.method_43471(
                                "text.cobblemon_qol_suite.battle.move.damage.none"
                        ).method_27694(style -> style.method_36139(color)));
                rows.add(font.method_1728(range, 155));
            }
            // Each surviving target gets a block, even one holding only the summary row.
            lines.add(new EffectivenessLine(rows, color));
        }
        return lines;
    }

    /**
     * One block per target: each row is a wrapped section. Summary, range and KO rows of one line
     * each give a height of 30 + 2 × 1 = 32.
     */
    private record EffectivenessLine(List<List<class_5481>> rows, int color) {
        private int height() {
            int textHeight = rows.stream()
                    .mapToInt(row -> row.size() * EFFECTIVENESS_LINE_HEIGHT)
                    .sum();
            return textHeight + Math.max(0, rows.size() - 1) * EFFECTIVENESS_ROW_GAP;
        }
    }

    /**
     * Damage bounds as percentages of maximum HP, hits to knock out the current HP, and the stat
     * stages that were applied.
     */
    static record DamageEstimate(
            int minimumPercent,
            int maximumPercent,
            int minimumHits,
            int maximumHits,
            int attackerStage,
            int defenderStage
    ) {}

    /**
     * Uses the tile's displayed move type, which is not always the type estimateDamage uses.
     */
    private static double getStabMultiplier(BattleMoveSelection.MoveTile tile) {
        return getStabMultiplier(tile.getPokemon(), tile.getElementalType());
    }

    /**
     * Returns 1.0 without an attacker or when it lacks the move type, 2.0 with the adaptability
     * ability, and 1.5 otherwise.
     */
    static double getStabMultiplier(Pokemon attacker, ElementalType moveType) {
        if (attacker == null) {
            return 1.0;
        }
        if (!PokemonTypes.hasType(attacker, moveType)) {
            return 1.0;
        }
        return attacker.getAbility() != null
                && "adaptability".equalsIgnoreCase(attacker.getAbility().getName()) ? 2.0 : 1.5;
    }

    /**
     * Pulls the attacker's battle data from the selection request so that its current stat stages
     * are included.
     */
    private static DamageEstimate estimateDamage(
            BattleMoveSelection.MoveTile tile,
            MoveTemplate template,
            ClientBattlePokemon defender,
            double typeMultiplier
    ) {
        ActiveClientBattlePokemon activeAttacker =
            tile.getMoveSelection().getRequest().getActivePokemon();
        ClientBattlePokemon attackerBattlePokemon = activeAttacker.getBattlePokemon();
        return estimateDamage(
                    tile.getPokemon(),
                    attackerBattlePokemon,
                    template,
                    defender,
                    typeMultiplier
        );
    }

    /**
     * Returns null for a missing attacker, non-positive power, immunity, a
     * non-physical/non-special category, non-positive levels, or missing or non-positive defender
     * base stats. Since the defender's investment is unknown, the result brackets it between zero
     * and maximum.
     */
    static DamageEstimate estimateDamage(
        Pokemon attacker,
        ClientBattlePokemon attackerBattlePokemon,
            MoveTemplate template,
            ClientBattlePokemon defender,
            double typeMultiplier
    ) {
        if (attacker == null || template.getPower() <= 0.0 || typeMultiplier <= 0.0) {
            return null;
        }
        boolean physical = "physical".equalsIgnoreCase(template.getDamageCategory().getName());
        boolean special = "special".equalsIgnoreCase(template.getDamageCategory().getName());
        if (!physical && !special) {
            return null;
        }

        int attackerLevel = attacker.getLevel();
        int defenderLevel = defender.getLevel();
        if (attackerLevel <= 0 || defenderLevel <= 0) {
            return null;
        }

        Stat attackStat = physical ? Stats.ATTACK : Stats.SPECIAL_ATTACK;
        Stat defenseStat = physical ? Stats.DEFENCE : Stats.SPECIAL_DEFENCE;
        // Without battle data, the attacker's stage counts as 0, so only its raw stat is used.
        int attackerStage = attackerBattlePokemon == null ? 0 : attackerBattlePokemon
            .getStatChanges().getOrDefault(attackStat, 0);
        double attack = applyStatStage(attacker.getStat(attackStat), attackerStage);
        Map<Stat, Integer> baseStats = defender.getSpecies()
                .getForm(defender.getState().getCurrentAspects()).getBaseStats();
        // The defender's base stats come from its current form, because its actual stats are not
        // known.
        Integer baseDefense = baseStats.get(defenseStat);
        Integer baseHp = baseStats.get(Stats.HP);
        if (baseDefense == null || baseHp == null || baseDefense <= 0 || baseHp <= 0) {
            return null;
        }
        int defenderStage = defender.getStatChanges().getOrDefault(defenseStat, 0);
        // Lower bound uses 0 IV, 0 EV and a 0.9 nature; upper uses 31 IV, 252 EV and 1.1. For base
        // 100 at level 50 that gives 94 and 167.
        int minimumDefenseStat = calculateStat(baseDefense, defenderLevel, 0, 0, false, 0.9);
        int maximumDefenseStat = calculateStat(baseDefense, defenderLevel, 31, 252, false, 1.1);
        double defense = applyStatStage(minimumDefenseStat, defenderStage);
        double defenseUpperBound = applyStatStage(maximumDefenseStat, defenderStage);

        int minimumHpStat = calculateStat(baseHp, defenderLevel, 0, 0, true, 1.0);
        int maximumHpStat = calculateStat(baseHp, defenderLevel, 31, 252, true, 1.0);
        // HP is either a fraction or a flat value; a flat value is divided by max HP, and a zero
        // max HP counts as full health.
        double hpFraction = defender.getHpValue();
        if (defender.isHpFlat()) {
            hpFraction = defender.getMaxHp() <= 0.0F ? 1.0 : hpFraction / defender.getMaxHp();
        }
        hpFraction = Math.max(0.0, Math.min(1.0, hpFraction));
        // Current HP is at least 1, so the hit counts below never fall to zero.
        double currentHpLowerBound = Math.max(1.0, minimumHpStat * hpFraction);
        double currentHpUpperBound = Math.max(1.0, maximumHpStat * hpFraction);

        double stab = getStabMultiplier(attacker, template.getEffectiveElementalType(attacker));
        // Bounds use the lowest and highest random factor against the highest and lowest defence.
        int minimumDamage = calculateDamage(attackerLevel, template.getPower(), attack,
                defenseUpperBound, stab, typeMultiplier, 0.85);
        int maximumDamage = calculateDamage(attackerLevel, template.getPower(), attack,
                defense, stab, typeMultiplier, 1.00);
        if (minimumDamage <= 0 || maximumDamage <= 0) {
            return null;
        }
        // Percentages use maximum HP: 94 damage against HP bounds of 160 and 207 gives floor(45.4)
        // = 45 as the minimum, and 110 damage gives ceil(68.75) = 69 as the maximum.
        int minimumPercent = Math.min(100, Math.max(1,
                (int) Math.floor(minimumDamage * 100.0 / maximumHpStat)));
        // Percentages stay within 1-100 and the maximum never drops below the minimum.
        int maximumPercent = Math.min(100, Math.max(minimumPercent,
                (int) Math.ceil(maximumDamage * 100.0 / minimumHpStat)));
        // At half health (80 and 103.5 HP), damage of 94–110 needs ceil(80 / 110) = 1 up to
        // ceil(103.5 / 94) = 2 hits.
        int minimumHits = Math.max(1, (int) Math.ceil(currentHpLowerBound / maximumDamage));
        int maximumHits = Math.max(minimumHits, (int) Math.ceil(currentHpUpperBound / minimumDamage));
        return new DamageEstimate(minimumPercent, maximumPercent, minimumHits, maximumHits,
                attackerStage, defenderStage);
    }

    /**
     * Integer stat formula: base 100, level 50, 31 IV and 252 EV gives floor(294 × 50 / 100) =
     * 147, then floor(152 × 1.1) = 167. HP instead adds level + 10, giving 207.
     */
    private static int calculateStat(int baseStat, int level, int iv, int ev,
                                     boolean hp, double natureModifier) {
        int evContribution = ev / 4;
        int linkedStat = (int) Math.floor((2.0 * baseStat + iv + evContribution) * level / 100.0);
        return hp ? linkedStat + level + 10
                : (int) Math.floor((linkedStat + 5) * natureModifier);
    }

    /**
     * Stages are clamped to ±6: +2 multiplies by 4/2, −2 by 2/4, and +8 is treated as +6 (×4).
     */
    private static double applyStatStage(double stat, int stage) {
        int bounded = Math.max(-6, Math.min(6, stage));
        return bounded >= 0 ? stat * (2.0 + bounded) / 2.0 : stat * 2.0 / (2.0 - bounded);
    }

    private static String formatStage(int stage) {
        // Negative stages use the typographic minus sign rather than a hyphen; callers pass only
        // nonzero stages.
        return stage > 0 ? "+" + stage : "\u2212" + Math.abs(stage);
    }

    private static int stageColor(int stage) {
        // Raised stages are green and lowered stages amber.
        return stage > 0 ? 0xFF72E39A : 0xFFFFC56B;
    }

    private static int calculateDamage(
            int level,
            double power,
            double attack,
            double defense,
            double stab,
            double typeMultiplier,
            double randomFactor
    ) {
        // At level 50, base is 22. Power 80 with 100 attack and 100 defence gives floor(35.2) + 2
        // = 37, then ×0.85 × 1.5 × 2 = 94.35, which floors to 94. The result is at least 1.
        int base = 2 * level / 5 + 2;
        int intermediate = (int) Math.floor(
                Math.floor(base * power * attack / Math.max(1.0, defense) / 50.0) + 2.0);
        return Math.max(1, (int) Math.floor(
                intermediate * randomFactor * stab * typeMultiplier));
    }

    /**
     * Matched by lower-cased name against the fixed multi-hit set.
     */
    private static boolean isMultiHit(MoveTemplate template) {
        return MULTI_HIT_MOVES.contains(template.getName().toLowerCase(Locale.ROOT));
    }

    /**
     * The key follows the same thresholds as effectivenessColor: 0 is none, above 1 is super,
     * below 1 is low, and exactly 1 is normal.
     */
    private static String effectivenessKey(double multiplier) {
        if (multiplier == 0.0) {
            return "text.cobblemon_qol_suite.battle.move.effectiveness.none";
        }
        if (multiplier > 1.0) {
            return "text.cobblemon_qol_suite.battle.move.effectiveness.super";
        }
        if (multiplier < 1.0) {
            return "text.cobblemon_qol_suite.battle.move.effectiveness.low";
        }
        return "text.cobblemon_qol_suite.battle.move.effectiveness.normal";
    }

    private static int effectivenessColor(double multiplier) {
        if (multiplier == 0.0) {
            return 0xFFFF7777;
        }
        if (multiplier > 1.0) {
            return 0xFF72E39A;
        }
        if (multiplier < 1.0) {
            return 0xFFFFC56B;
        }
        return 0xFFCFD6D2;
    }

    /**
     * Common chart products get a multiplication sign with a fraction or integer; any other value
     * goes through formatNumber, so 8.0 shows as "×8".
     */
    private static String formatMultiplier(double multiplier) {
        if (multiplier == 0.25) {
            return "\u00d7\u00bc";
        }
        if (multiplier == 0.5) {
            return "\u00d7\u00bd";
        }
        if (multiplier == 1.0) {
            return "\u00d71";
        }
        if (multiplier == 2.0) {
            return "\u00d72";
        }
        if (multiplier == 4.0) {
            return "\u00d74";
        }
        return "\u00d7" + formatNumber(multiplier);
    }

    private static int tintChannel(int source, int neutral) {
        // Weighted 3:1 toward the source channel; the result stays within 0–255.
        return (source * 3 + neutral) / 4;
    }

    static String formatStat(double value) {
        // Non-finite or non-positive values show an em dash instead of a number.
        return Double.isFinite(value) && value > 0.0 ? formatNumber(value) : "\u2014";
    }

    /**
     * A negative accuracy is shown as 100%, and zero or non-finite as a dash; 95.0 shows as "95%".
     */
    private static String formatPercent(double value) {
        if (!Double.isFinite(value)) {
            return "\u2014";
        }
        if (value < 0.0) {
            return "100%";
        }
        return value == 0.0 ? "\u2014" : formatNumber(value) + "%";
    }

    /**
     * Non-finite chances are ignored. {30.0} gives "30%", {10.0, 30.0} gives the translated
     * "varies" text, and an array with no finite entry gives a dash.
     */
    private static String formatEffectChance(Double[] chances) {
        if (chances == null || chances.length == 0) {
            return "\u2014";
        }
        double minimum = Double.POSITIVE_INFINITY;
        double maximum = Double.NEGATIVE_INFINITY;
        for (double chance : chances) {
            if (Double.isFinite(chance)) {
                minimum = Math.min(minimum, chance);
                maximum = Math.max(maximum, chance);
            }
        }
        if (!Double.isFinite(minimum)) {
            return "\u2014";
        }
        return minimum == maximum
                ? formatNumber(maximum) + "%"
                : class_2561.method_43471("text.cobblemon_qol_suite.battle.move.effect.varies")
                        .getString();
    }

    // Listed moves always land a critical hit; otherwise the critical-hit ratio stage
    // maps to 1/24, 1/8, 1/2 or a guaranteed critical hit.
    private static String formatCriticalChance(MoveTemplate template) {
        if ("status".equalsIgnoreCase(template.getDamageCategory().getName())) {
            return "\u2014";
        }
        if (ALWAYS_CRITICAL_MOVES.contains(template.getName().toLowerCase(Locale.ROOT))) {
            return "100%";
        }
        // The crit ratio is floored and clamped to stages 1–4, so 0 becomes 1 and 2.5 becomes 2.
        int stage = Math.max(1, Math.min(4, (int) Math.floor(template.getCritRatio())));
        double percent = switch (stage) {
            case 2 -> 100.0 / 8.0;
            case 3 -> 100.0 / 2.0;
            case 4 -> 100.0;
            default -> 100.0 / 24.0;
        };
        // Up to two decimals with a dot separator: stage 1 gives "4.17%", and stage 2 gives
        // "12.5%", followed by its "(1/8)" suffix.
        String percentText = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(percent) + "%";
        return switch (stage) {
            case 2 -> percentText + " (1/8)";
            case 3 -> percentText + " (1/2)";
            case 4 -> percentText;
            default -> percentText + " (1/24)";
        };
    }

    private static String formatPriority(int priority) {
        // Positive priorities get an explicit plus; zero prints as "0", and negatives keep their
        // own sign.
        return priority > 0 ? "+" + priority : Integer.toString(priority);
    }

    private static String formatNumber(double value) {
        // At most one decimal place, always with a dot because the symbols come from the root
        // locale; 4.16 formats as "4.2" and 120.0 as "120".
        DecimalFormat format = new DecimalFormat("0.#",
                DecimalFormatSymbols.getInstance(Locale.ROOT));
        return format.format(value);
    }
}
