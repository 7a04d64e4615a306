/*
 * Shows two Pokémon side by side from a comparison response. applyResponse keeps each side only if
 * it has a pokemonId, stores the feedback key, and rebuilds the widgets through method_25426,
 * which adds one back button that returns to parent. Drawing waits until both sides are valid.
 * Until then it shows the feedback message, or a loading text when the key is blank, plus a hint.
 * Once both are valid it stacks two model cards, then a stat table, then two move panels. Each
 * section's y is derived from the section above, so changing a card height shifts everything below
 * it.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.jei.category.JeiPokemonModelRenderer;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerPokemonDetails;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class PcOrganizerComparisonScreen extends class_437 {
    private final class_437 parent;

    /**
     * Both sides stay null until applyResponse runs, and render treats a null side or one without
     * a pokemonId as not loaded.
     */
    private PcOrganizerPokemonDetails left;
    private PcOrganizerPokemonDetails right;
    /**
     * Empty means there is no feedback yet, which render shows as the loading text. applyResponse
     * never stores null here, so the isBlank call in render cannot throw.
     */
    private String feedbackTranslationKey = "";

    public PcOrganizerComparisonScreen(final class_437 parent) {
        super(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.title"));
        this.parent = parent;
    }

    /**
     * A null response clears both sides and selects the unavailable message. Otherwise each side
     * is checked on its own, but render needs both, so one valid side alone still gives the
     * message view.
     */
    public void applyResponse(final PcOrganizerComparisonResponsePayload response) {
        if (response == null) {
            this.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.compare.message.unavailable";
            this.left = null;
            this.right = null;
        } else {
            this.left = validDetails(response.left) ? response.left : null;
            this.right = validDetails(response.right) ? response.right : null;
            this.feedbackTranslationKey = response.feedbackTranslationKey == null
                    ? ""
                    : response.feedbackTranslationKey;
        }

        // Rebuilds the widgets after the fields change, and method_25426 repeats the method_37067
        // call before adding its button.
        method_37067();
        method_25426();
    }

    @Override
    protected void method_25426() {
        method_37067();
        // The back button is 100 by 20, centred on field_22789 and placed 30 px above the bottom.
        // For example, at field_22789 = 400 it starts at x 150.
        method_37063(class_4185.method_46430(
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.action.back"),
                button -> field_22787.method_1507(parent)
        ).method_46434((field_22789 - 100) / 2, field_22790 - 30, 100, 20).method_46431());
    }

    @Override
    public void method_25420(final class_332 guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        // Ignores the mouse position and partial tick, and draws only method_52752.
        method_52752(guiGraphics);
    }

    @Override
    public void method_25394(final class_332 guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        // super draws the background and the back button first, so the text and cards stay on top.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFF);

        // If either side is missing, the message and hint replace the whole comparison and nothing
        // below this point runs.
        if (!validDetails(left) || !validDetails(right)) {
            final class_2561 message = feedbackTranslationKey.isBlank()
                    ? class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.loading")
                    : class_2561.method_43471(feedbackTranslationKey);
            guiGraphics.method_27534(field_22793, message, field_22789 / 2, field_22790 / 2, 0xD0D0D0);
            guiGraphics.method_27534(field_22793,
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.hint"),
                    field_22789 / 2,
                    field_22790 / 2 + 18,
                    0xA8A8A8
            );
            return;
        }

        final int margin = 14;
        final int gap = 10;
        // Each panel gets half the space left after two 14 px margins and the 10 px gap, but never
        // less than 170. Width 420 gives (420 - 28 - 10) / 2 = 191. Width 300 gives 131, which is
        // raised to 170, so the right panel then spans x 194 to 364.
        final int panelWidth = Math.max(170, (field_22789 - margin * 2 - gap) / 2);
        final int leftX = margin;
        final int rightX = leftX + panelWidth + gap;
        final int cardY = 34;
        // Screens shorter than 430 get the compact 136 px card, and renderPokemonCard checks
        // height < 150 to pick the matching compact model and text offsets.
        final int cardHeight = field_22790 < 430 ? 136 : 164;

        // The two models get opposite rotations, 35 and -35, so their angles mirror each other.
        renderPokemonCard(guiGraphics, left, leftX, cardY, panelWidth, cardHeight, 35.0F);
        renderPokemonCard(guiGraphics, right, rightX, cardY, panelWidth, cardHeight, -35.0F);

        guiGraphics.method_27534(field_22793,
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.stats"),
                field_22789 / 2,
                cardY + cardHeight + 12,
                0xFFFFFF
        );
        // The stats header sits 12 px under the cards and the first row 30 px under them, which
        // leaves 18 px between the header and the first row.
        final int statsY = cardY + cardHeight + 30;
        renderStatTable(guiGraphics, left, right, leftX, rightX, panelWidth, statsY);

        // The 128 covers the eight stat rows at 16 px steps in renderStatTable, followed by a 16
        // px spacing, so changing the row count there must also change this offset.
        final int detailY = statsY + 128 + 16;
        renderMovePanel(guiGraphics, left, leftX, detailY, panelWidth);
        renderMovePanel(guiGraphics, right, rightX, detailY, panelWidth);
    }

    private void renderPokemonCard(
            final class_332 guiGraphics,
            final PcOrganizerPokemonDetails details,
            final int x,
            final int y,
            final int width,
            final int height,
            final float rotationY
    ) {
        drawPanel(guiGraphics, x, y, width, height, 0xCC171B22, 0xFF6E7C8F);

        // Without a nickname only the species is shown. With one, both appear, in the form "Nick
        // (Species)".
        final String name = details.nickname == null || details.nickname.isBlank()
                ? details.species
                : details.nickname + " (" + details.species + ")";
        guiGraphics.method_27534(field_22793, fitLine(name, width - 12), x + width / 2, y + 8, 0xFFFFFF);

        // The model area is 58 px tall in the compact card and 78 px otherwise. The text starts 91
        // or 111 px down, which is 13 px below the model bottom (20 + 58 = 78, then 78 + 13 = 91).
        renderPokemon(guiGraphics, details, x + 8, y + 20, width - 16, height < 150 ? 58 : 78, rotationY);

        final int textY = y + (height < 150 ? 91 : 111);
        // The shiny label goes at textY - 13, in the gap between the model and the first text
        // line, so it needs no extra row.
        if (details.shiny) {
            guiGraphics.method_27534(field_22793,
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.shiny"),
                    x + width / 2,
                    textY - 13,
                    0x78E6FF
            );
        }

        // The five text rows step down by 13 px from textY.
        guiGraphics.method_51439(field_22793,
                class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.level", details.level),
                x + 8,
                textY,
                0xD0D0D0,
                false
        );
        // Values are trimmed to width - 16 because the rows start at x + 8, which leaves an 8 px
        // inset on each side.
        guiGraphics.method_51439(field_22793,
                class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.type", fitLine(typeText(details), width - 16)),
                x + 8,
                textY + 13,
                0xD0D0D0,
                false
        );
        guiGraphics.method_51439(field_22793,
                class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.ability", fitLine(safe(details.ability), width - 16)),
                x + 8,
                textY + 26,
                0xD0D0D0,
                false
        );
        guiGraphics.method_51439(field_22793,
                class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.nature", fitLine(effectiveNature(details), width - 16)),
                x + 8,
                textY + 39,
                0xD0D0D0,
                false
        );
        guiGraphics.method_51439(field_22793,
                class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.held_item", fitLine(safe(details.heldItem), width - 16)),
                x + 8,
                textY + 52,
                0xD0D0D0,
                false
        );
    }

    private void renderPokemon(
            final class_332 guiGraphics,
            final PcOrganizerPokemonDetails details,
            final int x,
            final int y,
            final int width,
            final int height,
            final float rotationY
    ) {
        // A null result from method_12829 is handled the same way as a missing speciesId or an
        // empty path: the placeholder text is shown instead of a model.
        final class_2960 speciesId = details.speciesId == null ? null : class_2960.method_12829(details.speciesId);
        if (speciesId == null || speciesId.method_12832().isBlank()) {
            guiGraphics.method_27534(field_22793,
                    class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.render_unavailable"),
                    x + width / 2,
                    y + height / 2 - 4,
                    0xA8A8A8
            );
            return;
        }

        final List<String> aspects = details.aspects == null ? List.of() : details.aspects;
        final List<String> resolvedAspects;
        // Adds a shiny aspect when the flag is set but the list has none, matched ignoring case.
        // Copying the list leaves the details' own list unchanged and avoids adding to List.of().
        if (details.shiny && aspects.stream().noneMatch(aspect -> "shiny".equalsIgnoreCase(aspect))) {
            resolvedAspects = new ArrayList<>(aspects);
            resolvedAspects.add("shiny");
        } else {
            resolvedAspects = aspects;
        }
        // The card's rotationY is passed through unchanged, so only the caller decides which way
        // each model faces.
        JeiPokemonModelRenderer.drawPokemon(
                guiGraphics,
                new JeiCatalogData.PokemonRef(speciesId, details.form, resolvedAspects),
                x,
                y,
                width,
                height,
                JeiPokemonModelRenderer.RenderContext.COMPARISON,
                rotationY
        );
    }

    private void renderStatTable(
            final class_332 guiGraphics,
            final PcOrganizerPokemonDetails left,
            final PcOrganizerPokemonDetails right,
            final int leftX,
            final int rightX,
            final int panelWidth,
            final int y
    ) {
        // Rows are 16 px apart, and detailY in method_25394 assumes exactly these eight rows.
        renderStatRow(guiGraphics, "HP", left.hp, right.hp, leftX, rightX, panelWidth, y);
        renderStatRow(guiGraphics, "Attack", left.attack, right.attack, leftX, rightX, panelWidth, y + 16);
        renderStatRow(guiGraphics, "Defense", left.defense, right.defense, leftX, rightX, panelWidth, y + 32);
        renderStatRow(guiGraphics, "Sp. Attack", left.specialAttack, right.specialAttack, leftX, rightX, panelWidth, y + 48);
        renderStatRow(guiGraphics, "Sp. Defense", left.specialDefense, right.specialDefense, leftX, rightX, panelWidth, y + 64);
        renderStatRow(guiGraphics, "Speed", left.speed, right.speed, leftX, rightX, panelWidth, y + 80);
        renderStatRow(guiGraphics, "IV total", left.totalIv, right.totalIv, leftX, rightX, panelWidth, y + 96);
        renderStatRow(guiGraphics, "EV total", left.totalEv, right.totalEv, leftX, rightX, panelWidth, y + 112);
    }

    private void renderStatRow(
            final class_332 guiGraphics,
            final String label,
            final int leftValue,
            final int rightValue,
            final int leftX,
            final int rightX,
            final int panelWidth,
            final int y
    ) {
        // Each value is coloured against the other one: the higher is green, the lower is red, and
        // equal values are both white. For example, 90 against 70 gives a green left value and a
        // red right value.
        final int leftColor = valueColor(leftValue, rightValue);
        final int rightColor = valueColor(rightValue, leftValue);
        // Each value is centred 28 px inside the outer edge of its own panel.
        guiGraphics.method_27534(field_22793, class_2561.method_43470(Integer.toString(leftValue)), leftX + 28, y, leftColor);
        // The label is centred between the left panel's start and the right panel's end, which is
        // the middle of both panels together.
        guiGraphics.method_27534(field_22793, class_2561.method_43470(label), (leftX + rightX + panelWidth) / 2, y, 0xB8B8B8);
        guiGraphics.method_27534(field_22793,
                class_2561.method_43470(Integer.toString(rightValue)),
                rightX + panelWidth - 28,
                y,
                rightColor
        );
    }

    private void renderMovePanel(
            final class_332 guiGraphics,
            final PcOrganizerPokemonDetails details,
            final int x,
            final int y,
            final int width
    ) {
        // Extends to 38 px above the bottom, which keeps it above the back button at height - 30.
        // Where less than 56 px are left there, it is not drawn.
        final int height = field_22790 - y - 38;
        if (height < 56) {
            return;
        }
        drawPanel(guiGraphics, x, y, width, height, 0xAA11151B, 0xFF485363);
        guiGraphics.method_51439(field_22793,
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.moves"),
                x + 8,
                y + 8,
                0xFFFFFF,
                false
        );
        // A null or empty move list shows a single dash.
        if (details.moves == null || details.moves.isEmpty()) {
            guiGraphics.method_51439(field_22793, class_2561.method_43470("-"), x + 8, y + 23, 0xA8A8A8, false);
            return;
        }

        // At most four moves are listed, 12 px apart, starting 23 px below the panel top. Any
        // further moves are not shown.
        for (int index = 0; index < Math.min(4, details.moves.size()); index++) {
            guiGraphics.method_51439(field_22793, class_2561.method_43470("- " + details.moves.get(index)), x + 8, y + 23 + index * 12, 0xD0D0D0, false);
        }
    }

    private void drawPanel(
            final class_332 guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final int fill,
            final int border
    ) {
        // Fills the whole rectangle first, then draws 1 px border strips inside its edges, so the
        // border does not widen the panel.
        guiGraphics.method_25294(x, y, x + width, y + height, fill);
        guiGraphics.method_25294(x, y, x + width, y + 1, border);
        guiGraphics.method_25294(x, y + height - 1, x + width, y + height, border);
        guiGraphics.method_25294(x, y, x + 1, y + height, border);
        guiGraphics.method_25294(x + width - 1, y, x + width, y + height, border);
    }

    /**
     * Called with its arguments swapped for each side, so only one side of a row can be green.
     */
    private int valueColor(final int value, final int other) {
        if (value > other) {
            return 0xFFA0E0A0;
        }
        if (value < other) {
            return 0xFFE0A0A0;
        }
        return 0xFFFFFFFF;
    }

    /**
     * Missing types become "-". A missing primary returns just the secondary, which may itself be
     * "-". For example, null and "Water" gives "Water", while "Fire" and "Water" gives "Fire /
     * Water".
     */
    private String typeText(final PcOrganizerPokemonDetails details) {
        final String primary = safe(details.primaryType);
        final String secondary = safe(details.secondaryType);
        if (primary.equals("-")) {
            return secondary;
        }
        return secondary.equals("-") ? primary : primary + " / " + secondary;
    }

    /**
     * Falls back to the base nature when the effective one is blank ("-" after safe).
     */
    private String effectiveNature(final PcOrganizerPokemonDetails details) {
        final String effective = safe(details.effectiveNature);
        return effective.equals("-") ? safe(details.nature) : effective;
    }

    /**
     * Null and whitespace-only text map to "-", the marker that typeText and effectiveNature
     * compare against. A real value of "-" is therefore treated as missing as well.
     */
    private String safe(final String value) {
        return value == null || value.isBlank() ? "-" : value;
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it cuts the text to the space left after
     * the "..." width, never below 8 px, then appends "...". For example, with maxWidth 100 and a
     * 9 px suffix, the text is trimmed to 91 px.
     */
    private class_2561 fitLine(final String value, final int maxWidth) {
        final class_2561 component = class_2561.method_43470(safe(value));
        if (field_22793.method_27525(component) <= maxWidth) {
            return component;
        }

        final int suffixWidth = field_22793.method_1727("...");
        return class_2561.method_43470(field_22793.method_27523(component.getString(), Math.max(8, maxWidth - suffixWidth)) + "...");
    }

    /**
     * pokemonId is the only field checked here. Other nullable fields are handled where they are
     * drawn, either through safe or through explicit null checks.
     */
    private boolean validDetails(final PcOrganizerPokemonDetails details) {
        return details != null && details.pokemonId != null;
    }
}
