/*
 * Draws an elemental type chart: a square grid of attacker rows against defender columns, with row
 * and column headers, a legend, hint text, and an extra column that multiplies each attacker
 * against up to two chosen defender types. Every frame, the layout is rebuilt from the screen size
 * by chartLayout. The draw pass, the tooltip lookup and the click handler all map mouse
 * coordinates back to cell indices using that same layout. Clicks change three pieces of state
 * shared with drawing: the ordered selectedDefenders list and the pinned attacker and defender
 * indices. Drawing then reads that state to place outlines, stripes and combined results.
 */
package net.brarilia.cobblemonqolsuite.client.typechart;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.ai.strongBattleAI.AIUtility;
import com.cobblemon.mod.common.client.gui.TypeIcon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_7833;

/**
 * Full-screen Cobblemon elemental type chart: interactive matchups plus dual-defender stacking.
 */
public final class TypeChartScreen extends class_437 {
    /**
     * Cell size is kept between these bounds; FOOTER_HEIGHT reserves room for the two hint lines
     * drawn 27 and 16 pixels above the bottom edge, and LEGEND_HEIGHT reserves room for the two
     * legend lines under the grid.
     */
    private static final int MIN_CELL_SIZE = 9;
    private static final int MAX_CELL_SIZE = 18;
    private static final int FOOTER_HEIGHT = 36;
    private static final int LEGEND_HEIGHT = 28;
    private static final int TYPE_HEADER_GAP = 2;
    private static final int AXIS_LABEL_PADDING = 10;
    private static final int COMBINED_COLUMN_GAP = 4;

    private final class_437 parent;
    private final List<ElementalType> types;
    /**
     * Order matters here: index 0 gets the first accent colour and the left stripe in the combined
     * header, index 1 the second accent and the right stripe; the click handler never lets it grow
     * past two entries.
     */
    private final List<ElementalType> selectedDefenders = new ArrayList<>(2);

    /**
     * Both pins use -1 for "nothing pinned"; they index into types and are only used to outline
     * rows and columns when the mouse is not over the grid or the combined column.
     */
    private int pinnedAttackerIndex = -1;
    private int pinnedDefenderIndex = -1;

    private TypeChartScreen(class_437 parent) {
        super(class_2561.method_43471("text.cobblemon_qol_suite.type_chart.title"));
        this.parent = parent;
        // The list is sorted once by getOrder and not changed afterwards, so every row, column and
        // pinned index refers to this fixed order for the life of the screen.
        this.types = ElementalTypes.all().stream()
                .sorted(Comparator.comparingInt(ElementalType::getOrder))
                .toList();
    }

    /**
     * Passes minecraft.field_1755 as the parent so that method_25419 can make it the current
     * screen again.
     */
    public static void open() {
        class_310 minecraft = class_310.method_1551();
        minecraft.method_1507(new TypeChartScreen(minecraft.field_1755));
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // The chart is drawn after the super call and the tooltip is drawn last, so each later
        // layer ends up on top of the earlier ones.
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);
        // With no types there are no cells to lay out or index, so only the title is shown.
        if (this.types.isEmpty()) {
            return;
        }

        ChartLayout layout = chartLayout();

        guiGraphics.method_25294(
                layout.panelLeft(),
                layout.panelTop(),
                layout.panelRight(),
                layout.panelBottom(),
                0xD90B1018
        );
        guiGraphics.method_49601(
                layout.panelLeft(),
                layout.panelTop(),
                layout.panelRight() - layout.panelLeft(),
                layout.panelBottom() - layout.panelTop(),
                0xFF344251
        );

        // Centred over the full content width (the matrix, the gap and the combined column), not
        // over the matrix alone, and placed AXIS_LABEL_PADDING below the panel top, inside the
        // header gap that chartLayout leaves above the column headers.
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43471("text.cobblemon_qol_suite.type_chart.defense_axis"),
                layout.gridX() + (layout.matrixSize() + COMBINED_COLUMN_GAP + layout.cellSize()) / 2,
                layout.panelTop() + AXIS_LABEL_PADDING,
                0xFFE8EDF2
        );

        renderAttackerAxis(guiGraphics, layout);
        renderTypeHeaders(guiGraphics, layout);
        // Combined cells are drawn before renderMatchups because the attacker row outline drawn
        // there reaches right across the combined column and has to end up on top of it.
        renderCombinedMatchups(guiGraphics, layout, mouseX, mouseY);
        renderMatchups(guiGraphics, layout, mouseX, mouseY);
        renderLegend(guiGraphics, layout);

        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43471("text.cobblemon_qol_suite.type_chart.select_defenders"),
                this.field_22789 / 2,
                this.field_22790 - 27,
                0xFFB9C2CC
        );
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43471("text.cobblemon_qol_suite.type_chart.close_hint"),
                this.field_22789 / 2,
                this.field_22790 - 16,
                0xFFB9C2CC
        );
        renderHoverTooltip(guiGraphics, layout, mouseX, mouseY);
    }

    private void renderTypeHeaders(class_332 guiGraphics, ChartLayout layout) {
        // Headers use a 9-pixel icon below the maximum cell size and an 18-pixel icon at it;
        // iconOffset centres the icon, e.g. a cell of 12 with a 9-pixel icon gives an offset of
        // 1.5.
        int headerIconSize = iconSize(layout.cellSize());
        boolean smallIcons = layout.cellSize() < MAX_CELL_SIZE;
        float iconOffset = (layout.cellSize() - headerIconSize) / 2f;

        for (int i = 0; i < this.types.size(); i++) {
            ElementalType type = this.types.get(i);
            int columnLeft = layout.gridX() + i * layout.cellSize();
            int rowTop = layout.gridY() + i * layout.cellSize();
            int tint = typeColor(type);

            // Each loop pass draws type i twice: once as a column header in the row just above the
            // grid, and once as a row header in the column left of the grid, separated from it by
            // TYPE_HEADER_GAP.
            guiGraphics.method_25294(
                    columnLeft,
                    layout.gridY() - layout.cellSize(),
                    columnLeft + layout.cellSize(),
                    layout.gridY(),
                    tint
            );
            guiGraphics.method_25294(
                    layout.gridX() - layout.cellSize() - TYPE_HEADER_GAP,
                    rowTop,
                    layout.gridX() - TYPE_HEADER_GAP,
                    rowTop + layout.cellSize(),
                    tint
            );

            new TypeIcon(
                    columnLeft + iconOffset,
                    layout.gridY() - layout.cellSize() + iconOffset,
                    type,
                    null,
                    false,
                    smallIcons,
                    15f,
                    7.5f,
                    1f
            ).render(guiGraphics);
            new TypeIcon(
                    layout.gridX() - layout.cellSize() - TYPE_HEADER_GAP + iconOffset,
                    rowTop + iconOffset,
                    type,
                    null,
                    false,
                    smallIcons,
                    15f,
                    7.5f,
                    1f
            ).render(guiGraphics);

            // Only column headers get the selection outline, because defenders are picked by
            // clicking a column header.
            int defenderIndex = this.selectedDefenders.indexOf(type);
            if (defenderIndex >= 0) {
                int highlightColor = defenderIndex == 0 ? 0xFFFFD166 : 0xFF72D9FF;
                guiGraphics.method_49601(
                        columnLeft,
                        layout.gridY() - layout.cellSize(),
                        layout.cellSize(),
                        layout.cellSize(),
                        highlightColor
                );
            }
        }
        renderCombinedHeader(guiGraphics, layout);
    }

    private void renderCombinedHeader(class_332 guiGraphics, ChartLayout layout) {
        int left = layout.combinedColumnX();
        int top = layout.gridY() - layout.cellSize();
        int size = layout.cellSize();

        guiGraphics.method_25294(left, top, left + size, layout.gridY(), 0xFF34404B);
        guiGraphics.method_25294(left + 1, top + 1, left + size - 1, layout.gridY() - 1, 0xFF222A34);

        if (!this.selectedDefenders.isEmpty()) {
            // Stripe width is a quarter of the cell, clamped to 1..3 pixels: a cell of 9 gives 2,
            // a cell of 18 gives 3.
            int stripeWidth = Math.max(1, Math.min(3, size / 4));
            guiGraphics.method_25294(left + 1, top + 1, left + 1 + stripeWidth, layout.gridY() - 1, typeColor(this.selectedDefenders.get(0)));
            if (this.selectedDefenders.size() > 1) {
                guiGraphics.method_25294(left + size - 1 - stripeWidth, top + 1, left + size - 1, layout.gridY() - 1, typeColor(this.selectedDefenders.get(1)));
            }
        }

        // The vertical offset (size - 8) / 2 centres an 8-pixel-high glyph, e.g. 5 for an 18-pixel
        // cell.
        guiGraphics.method_25300(this.field_22793, "\u00d7", left + size / 2, top + (size - 8) / 2, 0xFFFFFFFF);
    }

    private void renderAttackerAxis(class_332 guiGraphics, ChartLayout layout) {
        class_2561 axisLabel = class_2561.method_43471("text.cobblemon_qol_suite.type_chart.attack_axis");
        // The label is centred between the panel's left edge and the left edge of the row header
        // column, and vertically at the middle of the matrix.
        float labelX = (layout.panelLeft() + (layout.gridX() - layout.cellSize() - TYPE_HEADER_GAP)) / 2f;
        float labelY = layout.gridY() + this.types.size() * layout.cellSize() / 2f;

        // The push/pop pair keeps the translate and rotation confined to this label. Because the
        // text is drawn offset by half its width and half the line height, it rotates about its
        // own centre.
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(labelX, labelY, 0f);
        guiGraphics.method_51448().method_22907(class_7833.field_40718.rotationDegrees(-90f));
        guiGraphics.method_51439(
                this.field_22793,
                axisLabel,
                -this.field_22793.method_27525(axisLabel) / 2,
                -this.field_22793.field_2000 / 2,
                0xFFE8EDF2,
                false
        );
        guiGraphics.method_51448().method_22909();
    }

    private void renderMatchups(class_332 guiGraphics, ChartLayout layout, int mouseX, int mouseY) {
        // Hovering anywhere in the grid or the combined column overrides the pins. The row comes
        // from the mouse (e.g. mouseY = gridY + 20 with 9-pixel cells gives row 2). Hovering the
        // combined column sets the defender to -1, so no column is outlined. Elsewhere, the pinned
        // indices are used.
        boolean mouseInGrid = mouseY >= layout.gridY() && mouseY < layout.gridY() + layout.matrixSize()
                && mouseX >= layout.gridX() && mouseX < layout.gridX() + layout.matrixSize();
        boolean mouseInCombined = mouseY >= layout.gridY() && mouseY < layout.gridY() + layout.matrixSize()
                && mouseX >= layout.combinedColumnX() && mouseX < layout.combinedColumnX() + layout.cellSize();
        boolean mouseInRow = mouseY >= layout.gridY() && mouseY < layout.gridY() + layout.matrixSize()
                && (mouseInGrid || mouseInCombined);
        int highlightedAttacker = mouseInRow
                ? (mouseY - layout.gridY()) / layout.cellSize()
                : this.pinnedAttackerIndex;
        int highlightedDefender = mouseInGrid
                ? (mouseX - layout.gridX()) / layout.cellSize()
                : mouseInCombined
                ? -1
                : this.pinnedDefenderIndex;

        for (int attackerIndex = 0; attackerIndex < this.types.size(); attackerIndex++) {
            ElementalType attacker = this.types.get(attackerIndex);

            for (int defenderIndex = 0; defenderIndex < this.types.size(); defenderIndex++) {
                ElementalType defender = this.types.get(defenderIndex);
                int cellLeft = layout.gridX() + defenderIndex * layout.cellSize();
                int cellTop = layout.gridY() + attackerIndex * layout.cellSize();
                double multiplier = effectiveness(attacker, defender);

                // Each cell is a border-coloured square with a 1-pixel-inset fill on top, so
                // adjacent cells show a grid line between them.
                guiGraphics.method_25294(
                        cellLeft,
                        cellTop,
                        cellLeft + layout.cellSize(),
                        cellTop + layout.cellSize(),
                        0xFF34404B
                );
                guiGraphics.method_25294(
                        cellLeft + 1,
                        cellTop + 1,
                        cellLeft + layout.cellSize() - 1,
                        cellTop + layout.cellSize() - 1,
                        matchupColor(multiplier)
                );

                String marker = marker(multiplier);
                if (!marker.isEmpty()) {
                    guiGraphics.method_25300(
                            this.field_22793,
                            marker,
                            cellLeft + layout.cellSize() / 2,
                            cellTop + (layout.cellSize() - 8) / 2,
                            0xFFFFFFFF
                    );
                }
            }
        }

        // Selected defender columns are outlined from the header row down through the whole
        // matrix, with the same accent colours that renderTypeHeaders uses for the headers.
        for (int defenderIndex = 0; defenderIndex < this.selectedDefenders.size(); defenderIndex++) {
            int columnIndex = this.types.indexOf(this.selectedDefenders.get(defenderIndex));
            if (columnIndex >= 0) {
                int accentColor = defenderIndex == 0 ? 0xFFFFD166 : 0xFF72D9FF;
                guiGraphics.method_49601(
                        layout.gridX() + columnIndex * layout.cellSize(),
                        layout.gridY() - layout.cellSize(),
                        layout.cellSize(),
                        layout.matrixSize() + layout.cellSize(),
                        accentColor
                );
            }
        }

        // The row outline runs from the row header's left edge to the combined column's right
        // edge, so it covers the header, the matrix row and the combined result. It is drawn after
        // every cell so it stays visible.
        if (highlightedAttacker >= 0 && highlightedAttacker < this.types.size()) {
            int rowTop = layout.gridY() + highlightedAttacker * layout.cellSize();
            int rowLeft = layout.gridX() - layout.cellSize() - TYPE_HEADER_GAP;
            int rowRight = layout.combinedColumnX() + layout.cellSize();
            guiGraphics.method_49601(rowLeft, rowTop, rowRight - rowLeft, layout.cellSize(), 0xFF9CAAB8);
        }
        if (highlightedDefender >= 0 && highlightedDefender < this.types.size()) {
            int columnLeft = layout.gridX() + highlightedDefender * layout.cellSize();
            guiGraphics.method_49601(columnLeft, layout.gridY() - layout.cellSize(), layout.cellSize(), layout.matrixSize() + layout.cellSize(), 0xFF9CAAB8);
        }
        // Inside the grid, both highlight indices come from the mouse, so this outlines exactly
        // the hovered cell, drawn last in a lighter colour than the row and column outlines.
        if (mouseInGrid) {
            int hoveredLeft = layout.gridX() + highlightedDefender * layout.cellSize();
            int hoveredTop = layout.gridY() + highlightedAttacker * layout.cellSize();
            guiGraphics.method_49601(hoveredLeft, hoveredTop, layout.cellSize(), layout.cellSize(), 0xFFF5F8FC);
        }
    }

    /**
     * Each cell holds the product of the attacker's multipliers against every selected defender.
     * With nothing selected, it shows a dark placeholder with no marker.
     */
    private void renderCombinedMatchups(class_332 guiGraphics, ChartLayout layout, int mouseX, int mouseY) {
        for (int attackerIndex = 0; attackerIndex < this.types.size(); attackerIndex++) {
            int cellLeft = layout.combinedColumnX();
            int cellTop = layout.gridY() + attackerIndex * layout.cellSize();

            guiGraphics.method_25294(
                    cellLeft,
                    cellTop,
                    cellLeft + layout.cellSize(),
                    cellTop + layout.cellSize(),
                    0xFF34404B
            );

            if (this.selectedDefenders.isEmpty()) {
                guiGraphics.method_25294(
                        cellLeft + 1,
                        cellTop + 1,
                        cellLeft + layout.cellSize() - 1,
                        cellTop + layout.cellSize() - 1,
                        0xFF202730
                );
            } else {
                // With two defenders, e.g. 2 × 2 = 4 shows "4", and 2 × 0.5 = 1 gives the neutral
                // colour and no marker.
                double multiplier = combinedEffectiveness(this.types.get(attackerIndex));
                guiGraphics.method_25294(
                        cellLeft + 1,
                        cellTop + 1,
                        cellLeft + layout.cellSize() - 1,
                        cellTop + layout.cellSize() - 1,
                        matchupColor(multiplier)
                );

                String marker = marker(multiplier);
                if (!marker.isEmpty()) {
                    guiGraphics.method_25300(
                            this.field_22793,
                            marker,
                            cellLeft + layout.cellSize() / 2,
                            cellTop + (layout.cellSize() - 8) / 2,
                            0xFFFFFFFF
                    );
                }
            }

            if (isInside(mouseX, mouseY, cellLeft, cellTop, layout.cellSize())) {
                guiGraphics.method_49601(cellLeft, cellTop, layout.cellSize(), layout.cellSize(), 0xFFF5F8FC);
            }
        }
    }

    private void renderLegend(class_332 guiGraphics, ChartLayout layout) {
        class_2561 centerLeft = legendEntry("2\u00d7 / 4\u00d7", "text.cobblemon_qol_suite.type_chart.legend.super", 0xFF55E096);
        class_2561 centerRight = legendEntry("0\u00d7", "text.cobblemon_qol_suite.type_chart.legend.none", 0xFFB9C2CC);
        class_2561 bottomLeft = legendEntry("\u00bd\u00d7 / \u00bc\u00d7", "text.cobblemon_qol_suite.type_chart.legend.low", 0xFFFF6672);
        class_2561 bottomRight = legendEntry("\u25a1", "text.cobblemon_qol_suite.type_chart.legend.normal", 0xFFE8EDF2);

        // The legend is centred under the same width as the defense axis label. The second line
        // sits one font line height plus TYPE_HEADER_GAP below the first, 3 pixels under the grid.
        int contentWidth = layout.matrixSize() + COMBINED_COLUMN_GAP + layout.cellSize();
        int centerX = layout.gridX() + contentWidth / 2;
        int topLineY = layout.gridY() + layout.matrixSize() + 3;
        int secondLineY = topLineY + this.field_22793.field_2000 + TYPE_HEADER_GAP;

        drawCenteredLegendPair(guiGraphics, centerLeft, centerRight, centerX, topLineY);
        drawCenteredLegendPair(guiGraphics, bottomLeft, bottomRight, centerX, secondLineY);
    }

    private class_2561 legendEntry(String marker, String labelKey, int color) {
        // The marker and the translated label get the same colour, so each entry reads as one
        // coloured phrase.
        class_5250 line = class_2561.method_43470(marker + " ").method_27694(style -> style.method_36139(color));
        line.method_10852(class_2561.method_43471(labelKey).method_27694(style -> style.method_36139(color)));
        return line;
    }

    private void drawCenteredLegendPair(class_332 guiGraphics, class_2561 left, class_2561 right, int centerX, int lineY) {
        // The pair is centred as one unit: its total width is both text widths plus a 16-pixel
        // separator. The right entry starts where the left one ends plus that separator.
        int separatorWidth = 16;
        int totalWidth = this.field_22793.method_27525(left) + separatorWidth + this.field_22793.method_27525(right);
        int lineLeft = centerX - totalWidth / 2;
        guiGraphics.method_51439(this.field_22793, left, lineLeft, lineY, 0xFFFFFFFF, false);

        int rightX = lineLeft + this.field_22793.method_27525(left) + separatorWidth;
        guiGraphics.method_51439(this.field_22793, right, rightX, lineY, 0xFFFFFFFF, false);
    }

    private void renderHoverTooltip(class_332 guiGraphics, ChartLayout layout, int mouseX, int mouseY) {
        // Regions are tested in a fixed order and the first match returns: grid cell, combined
        // column, column header, combined header, row header.
        if (mouseY >= layout.gridY() && mouseY < layout.gridY() + layout.matrixSize()
                && mouseX >= layout.gridX() && mouseX < layout.gridX() + layout.matrixSize()) {
            // Inside the grid, integer division maps the mouse to indices, e.g. mouseX = gridX +
            // 40 with 9-pixel cells is defender column 4.
            int defenderIndex = (mouseX - layout.gridX()) / layout.cellSize();
            int attackerIndex = (mouseY - layout.gridY()) / layout.cellSize();
            ElementalType attacker = this.types.get(attackerIndex);
            ElementalType defender = this.types.get(defenderIndex);

            class_2561 result = class_2561.method_43470(multiplierLabel(effectiveness(attacker, defender)));
            class_2561 tooltip = class_2561.method_43469(
                    "text.cobblemon_qol_suite.type_chart.matchup",
                    attacker.getDisplayName(),
                    defender.getDisplayName(),
                    result
            );

            guiGraphics.method_51438(this.field_22793, tooltip, mouseX, mouseY);
            return;
        }

        // A combined cell only gets a tooltip when defenders are selected. The early return still
        // stops the checks below from running for this region.
        if (mouseY >= layout.gridY() && mouseY < layout.gridY() + layout.matrixSize()
                && mouseX >= layout.combinedColumnX() && mouseX < layout.combinedColumnX() + layout.cellSize()) {
            int attackerIndex = (mouseY - layout.gridY()) / layout.cellSize();
            if (!this.selectedDefenders.isEmpty()) {
                ElementalType attacker = this.types.get(attackerIndex);
                class_2561 tooltip = class_2561.method_43469(
                        "text.cobblemon_qol_suite.type_chart.matchup",
                        attacker.getDisplayName(),
                        this.selectedDefenderLabel(),
                        class_2561.method_43470(multiplierLabel(combinedEffectiveness(attacker)))
                );
                guiGraphics.method_51438(this.field_22793, tooltip, mouseX, mouseY);
            }
            return;
        }

        int columnIndex = (mouseX - layout.gridX()) / layout.cellSize();
        if (mouseY >= layout.gridY() - layout.cellSize() && mouseY < layout.gridY() && columnIndex >= 0 && columnIndex < this.types.size()) {
            guiGraphics.method_51438(this.field_22793, coloredTypeName(this.types.get(columnIndex)), mouseX, mouseY);
            return;
        }

        int combinedHeaderLeft = layout.combinedColumnX();
        // The combined header tooltip lists the selected defenders and appears only when at least
        // one is selected.
        if (mouseY >= layout.gridY() - layout.cellSize() && mouseY < layout.gridY() && mouseX >= combinedHeaderLeft
                && mouseX < combinedHeaderLeft + layout.cellSize() && !this.selectedDefenders.isEmpty()) {
            guiGraphics.method_51438(this.field_22793, this.selectedDefenderLabel(), mouseX, mouseY);
            return;
        }

        int rowIndex = (mouseY - layout.gridY()) / layout.cellSize();
        if (mouseX >= layout.gridX() - layout.cellSize() - TYPE_HEADER_GAP
                && mouseX < layout.gridX() - TYPE_HEADER_GAP
                && rowIndex >= 0
                && rowIndex < this.types.size()) {
            guiGraphics.method_51438(this.field_22793, coloredTypeName(this.types.get(rowIndex)), mouseX, mouseY);
        }
    }

    /**
     * Builds "A + B" from the selected types in selection order, each coloured by its type hue;
     * with one selection there is no separator.
     */
    private class_2561 selectedDefenderLabel() {
        class_5250 label = class_2561.method_43473();
        for (int selectedIndex = 0; selectedIndex < this.selectedDefenders.size(); selectedIndex++) {
            if (selectedIndex > 0) {
                label.method_10852(class_2561.method_43470(" + "));
            }
            label.method_10852(coloredTypeName(this.selectedDefenders.get(selectedIndex)));
        }
        return label;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click on a column header toggles that type as a defender. If the type is already
        // selected, remove succeeds and nothing is added. If it is new, it is added only while
        // fewer than two are selected, so a third pick is ignored. The pins are cleared so the new
        // selection is not hidden by old outlines.
        if (button == 0) {
            ChartLayout layout = chartLayout();
            int headerTop = layout.gridY() - layout.cellSize();
            if (mouseY >= headerTop && mouseY < layout.gridY()
                    && mouseX >= layout.gridX() && mouseX < layout.gridX() + layout.matrixSize()) {
                int defenderIndex = (int) (mouseX - layout.gridX()) / layout.cellSize();
                ElementalType type = this.types.get(defenderIndex);
                if (!this.selectedDefenders.remove(type) && this.selectedDefenders.size() < 2) {
                    this.selectedDefenders.add(type);
                }
                this.pinnedAttackerIndex = -1;
                this.pinnedDefenderIndex = -1;
                return true;
            }

            // A grid click pins both the attacker row and the defender column of that cell; a
            // combined column click pins only the row and clears the column.
            if (isInside(mouseX, mouseY, layout.gridX(), layout.gridY(), layout.matrixSize())) {
                this.pinnedDefenderIndex = (int) (mouseX - layout.gridX()) / layout.cellSize();
                this.pinnedAttackerIndex = (int) (mouseY - layout.gridY()) / layout.cellSize();
                return true;
            }

            if (mouseX >= layout.combinedColumnX() && mouseX < layout.combinedColumnX() + layout.cellSize()
                    && mouseY >= layout.gridY() && mouseY < layout.gridY() + layout.matrixSize()) {
                this.pinnedDefenderIndex = -1;
                this.pinnedAttackerIndex = (int) (mouseY - layout.gridY()) / layout.cellSize();
                return true;
            }
        }
        // Clicks that match no chart region, and all other buttons, go to the superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    private static class_2561 coloredTypeName(ElementalType type) {
        // Works on a copy of the display name and colours it with the raw hue, whereas typeColor
        // halves the hue for backgrounds.
        return type.getDisplayName().method_27661().method_27694(style -> style.method_36139(type.getHue()));
    }

    private int cellSize() {
        int typeCount = this.types.size();
        // The width divisor counts the matrix columns plus the row header and combined columns.
        // The height divisor counts the matrix rows plus the header row. Example: 18 types, a
        // header gap of 29, and a 480×270 screen give (480-29-2-4-5)/20 = 22 by width and
        // (270-36-28-29-5)/19 = 9 by height. The result is 9.
        int headerGap = this.field_22793.field_2000 + 20;
        int maxByWidth = Math.max(
                MIN_CELL_SIZE,
                (this.field_22789 - headerGap - TYPE_HEADER_GAP - COMBINED_COLUMN_GAP - 5) / (typeCount + 2)
        );
        int maxByHeight = Math.max(
                MIN_CELL_SIZE,
                (this.field_22790 - FOOTER_HEIGHT - LEGEND_HEIGHT - headerGap - 5) / (typeCount + 1)
        );
        // The minimum wins over the fit, so on a small screen the chart keeps 9-pixel cells and
        // can extend past the screen edges.
        return Math.max(MIN_CELL_SIZE, Math.min(MAX_CELL_SIZE, Math.min(maxByWidth, maxByHeight)));
    }

    private ChartLayout chartLayout() {
        int cellSize = this.cellSize();
        int headerGap = this.field_22793.field_2000 + 20;
        // contentLeft covers the header gap (where the rotated attacker label sits), the row
        // header column and its gap, all to the left of gridX.
        int contentLeft = cellSize + TYPE_HEADER_GAP + headerGap;
        int matrixSize = cellSize * this.types.size();
        int totalGridWidth = matrixSize + COMBINED_COLUMN_GAP + cellSize;
        // Chosen so the panel is centred on the screen: it spans gridX - contentLeft to gridX +
        // totalGridWidth + 5, and the midpoint of that span equals half the screen width.
        int gridX = (this.field_22789 + contentLeft - 5 - totalGridWidth) / 2;
        // The vertical group is the header gap, the column header row, the matrix, the legend and
        // a 5-pixel margin; with the numbers above, 162+9+29+28+5 = 233, so on a 270-high screen
        // groupTop is 18 and gridY is 56.
        int contentHeight = matrixSize + cellSize + headerGap + LEGEND_HEIGHT + 5;
        int groupTop = (this.field_22790 - contentHeight) / 2;
        int gridY = groupTop + headerGap + cellSize;
        int panelLeft = gridX - contentLeft;
        int panelRight = gridX + totalGridWidth + 5;
        int panelBottom = gridY + matrixSize + LEGEND_HEIGHT + 5;
        // groupTop is stored as panelTop, so the panel's top edge is the top of the header gap,
        // and combinedColumnX lies COMBINED_COLUMN_GAP to the right of the matrix.
        return new ChartLayout(cellSize, matrixSize, gridX, groupTop, gridY, panelLeft, panelRight, panelBottom, gridX + matrixSize + COMBINED_COLUMN_GAP);
    }

    private static int iconSize(int cellSize) {
        // Returns 9 below MAX_CELL_SIZE and 18 at it. Since cells never exceed 18, the icon never
        // overflows its cell.
        return cellSize < MAX_CELL_SIZE ? 9 : 18;
    }

    private static boolean isInside(double mouseX, double mouseY, int left, int top, int size) {
        // Left and top edges are inclusive and right and bottom edges exclusive, matching the
        // integer-division index mapping used elsewhere.
        return mouseX >= left && mouseX < left + size && mouseY >= top && mouseY < top + size;
    }

    /** Type hue at half brightness, fully opaque. */
    private static int typeColor(ElementalType type) {
        // Each 8-bit channel is halved and alpha forced to opaque, e.g. a hue of 0xF08030 becomes
        // 0xFF784018.
        int hex = type.getHue();
        int red = ((hex >> 16) & 0xFF) / 2;
        int green = ((hex >> 8) & 0xFF) / 2;
        int blue = (hex & 0xFF) / 2;
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static double effectiveness(ElementalType attacker, ElementalType defender) {
        // Delegates to Cobblemon's AIUtility for the single-type attacker-versus-defender
        // multiplier.
        return AIUtility.INSTANCE.getDamageMultiplier(attacker, defender);
    }

    private double combinedEffectiveness(ElementalType attacker) {
        // Starts at 1.0, so an empty selection yields the neutral multiplier; each selected
        // defender then multiplies in its effectiveness against the attacker.
        double multiplier = 1.0;
        for (ElementalType defender : this.selectedDefenders) {
            multiplier *= effectiveness(attacker, defender);
        }
        return multiplier;
    }

    private static int matchupColor(double multiplier) {
        // Zero is tested first because it is also below 1.0 and would otherwise get the resisted
        // colour.
        if (multiplier == 0.0) {
            return 0xFF414454;
        }
        if (multiplier > 1.0) {
            return 0xFF20834A;
        }
        if (multiplier < 1.0) {
            return 0xFFB43D49;
        }
        return 0xFF151B22;
    }

    /**
     * Exactly 1.0 gives an empty marker, so neutral cells show only their fill. Every value below
     * 1.0 other than 0 and 0.25 shows "½". Every value above 1.0 shows "2", or "4" from 4.0
     * upward.
     */
    private static String marker(double multiplier) {
        if (multiplier == 0.0) {
            return "0";
        }
        if (multiplier == 0.25) {
            return "\u00bc";
        }
        if (multiplier > 1.0) {
            return multiplier >= 4.0 ? "4" : "2";
        }
        if (multiplier < 1.0) {
            return "\u00bd";
        }
        return "";
    }

    /**
     * Only exact matches for 0, 0.25, 0.5, 4 and 2 get their own label; any other value, including
     * 1.0, yields "1×".
     */
    private static String multiplierLabel(double multiplier) {
        if (multiplier == 0.0) {
            return "0\u00d7";
        }
        if (multiplier == 0.25) {
            return "\u00bc\u00d7";
        }
        if (multiplier == 0.5) {
            return "\u00bd\u00d7";
        }
        if (multiplier == 4.0) {
            return "4\u00d7";
        }
        if (multiplier == 2.0) {
            return "2\u00d7";
        }
        return "1\u00d7";
    }

    @Override
    public void method_25419() {
        // Makes the parent stored by open() the current screen again.
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * All values are in screen pixels and are recomputed on every frame and click, so they follow
     * changes in screen size.
     */
    private record ChartLayout(
            int cellSize,
            int matrixSize,
            int gridX,
            int panelTop,
            int gridY,
            int panelLeft,
            int panelRight,
            int panelBottom,
            int combinedColumnX
    ) {}
}
