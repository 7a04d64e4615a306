/*
 * Renders the player's Cobbreeding eggs as a grid of icons, with an optional hover tooltip showing
 * the hatch timer. render gathers one single-count copy per egg from two inventory lists and sorts
 * them by remaining hatch ticks. It then clamps the configured origin to the window, wraps icons
 * into columns, and draws either the item or a type-specific egg texture. Egg detection, remaining
 * ticks and extra tooltip lines come from BreedingEggTooltipService.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalInt;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip.BreedingEggTooltipService;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_7923;

public final class CobbreedingEggProgressOverlay {
    private static final int ICON_SIZE = 16;
    /**
     * A 16-pixel icon plus a 2-pixel gap between neighbours.
     */
    private static final int ICON_SPACING = ICON_SIZE + 2;

    private CobbreedingEggProgressOverlay() {
    }

    /**
     * Nothing is drawn when the config is missing or the overlay is off, when there is no player,
     * or when field_1755 holds something other than a class_408.
     */
    public static void render(class_332 graphics) {
        PcConfig.BreedingEggTooltips config = CobblemonQoLConfig.pc == null
                ? null
                : CobblemonQoLConfig.pc.breedingEggTooltips;
        if (config == null || !config.showPartyOverlayProgress) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        class_1657 player = minecraft.field_1724;
        if (player == null || (minecraft.field_1755 != null && !(minecraft.field_1755 instanceof class_408))) {
            return;
        }

        List<class_1799> eggs = collectEggs(player);
        if (eggs.isEmpty()) {
            return;
        }

        // Eggs with an unknown timer sort last because they map to Integer.MAX_VALUE.
        eggs.sort(Comparator.comparingInt(egg -> BreedingEggTooltipService.hatchTicksRemaining(egg).orElse(Integer.MAX_VALUE)));

        class_327 font = minecraft.field_1772;
        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();
        // Keeps x within [0, width - 16] so the first icon stays fully on screen.
        int x = Math.max(0, Math.min(config.eggOverlayX, screenWidth - ICON_SIZE));
        // Counts icons that fit from x to the right edge, where the last icon needs no trailing
        // gap. With width 100 and x 10, (90 + 2) / 18 = 5 columns; at least one column is always
        // used.
        int columns = Math.max(1, (screenWidth - x + 2) / ICON_SPACING);
        // Ceiling division: 7 eggs in 5 columns gives 2 rows.
        int rows = (eggs.size() + columns - 1) / columns;
        // The bottom row must fit on screen: at height 100 with 2 rows, maxY = 100 - 16 - 18 = 66.
        // A negative maxY clamps y to 0.
        int maxY = screenHeight - ICON_SIZE - (rows - 1) * ICON_SPACING;
        int y = Math.max(0, Math.min(config.eggOverlayY, Math.max(0, maxY)));
        int mouseX = mouseX(minecraft);
        int mouseY = mouseY(minecraft);

        for (int index = 0; index < eggs.size(); index++) {
            class_1799 egg = eggs.get(index);
            int iconX = x + (index % columns) * ICON_SPACING;
            int iconY = y + (index / columns) * ICON_SPACING;
            // Falls back to the item icon when textures are off or none resolves.
            class_2960 typeTexture = config.showTypeTextureOnEggOverlay ? typeTexture(minecraft, egg) : null;
            if (typeTexture == null) {
                graphics.method_51427(egg, iconX, iconY);
            } else {
                graphics.method_25290(typeTexture, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            }

            if (config.showEggOverlayHoverSummary && isHovered(mouseX, mouseY, iconX, iconY)) {
                // Icons never overlap, so at most one tooltip is drawn per frame.
                graphics.method_51437(font, tooltipLines(egg), Optional.empty(), mouseX, mouseY);
            }
        }
    }

    /**
     * Only the cobbreeding namespace is handled, and manaphy_egg uses its own name. Other paths
     * must end in _pokemon_egg and keep only their first segment, so "fire_water_pokemon_egg" maps
     * to "fire_pokemon_egg". A texture is returned only when the method_1478 lookup finds it.
     */
    private static class_2960 typeTexture(class_310 minecraft, class_1799 egg) {
        class_2960 itemId = class_7923.field_41178.method_10221(egg.method_7909());
        if (itemId == null || !"cobbreeding".equals(itemId.method_12836())) {
            return null;
        }

        String itemPath = itemId.method_12832();
        String textureName;
        if ("manaphy_egg".equals(itemPath)) {
            textureName = itemPath;
        } else {
            String suffix = "_pokemon_egg";
            if (!itemPath.endsWith(suffix)) {
                return null;
            }

            String type = itemPath.substring(0, itemPath.length() - suffix.length());
            int secondTypeSeparator = type.indexOf('_');
            if (secondTypeSeparator >= 0) {
                type = type.substring(0, secondTypeSeparator);
            }

            if (type.isBlank() || "pokemon".equals(type)) {
                return null;
            }

            textureName = type + suffix;
        }

        class_2960 texture = class_2960.method_60655("cobbreeding", "textures/item/" + textureName + ".png");
        return minecraft.method_1478().method_14486(texture).isPresent() ? texture : null;
    }

    /**
     * Scans field_7547 and then field_7544, keeping that order before the sort.
     */
    private static List<class_1799> collectEggs(class_1657 player) {
        List<class_1799> eggs = new ArrayList<>();
        for (class_1799 stack : player.method_31548().field_7547) {
            addEggStack(stack, eggs);
        }

        for (class_1799 stack : player.method_31548().field_7544) {
            addEggStack(stack, eggs);
        }

        return eggs;
    }

    /**
     * Adds one method_46651(1) copy per counted item, so a stack of three shows three icons; a
     * count below 1 still adds one copy.
     */
    private static void addEggStack(class_1799 stack, List<class_1799> eggs) {
        if (!BreedingEggTooltipService.isCobbreedingEgg(stack)) {
            return;
        }

        int count = Math.max(1, stack.method_7947());
        for (int i = 0; i < count; i++) {
            eggs.add(stack.method_46651(1));
        }
    }

    private static List<class_2561> tooltipLines(class_1799 egg) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(egg.method_7964().method_27661().method_27692(class_124.field_1068));

        // When no timer is available, the line uses the unknown-timer translation key instead.
        OptionalInt remainingTicks = BreedingEggTooltipService.hatchTicksRemaining(egg);
        class_2561 remaining = remainingTicks.isPresent()
                ? class_2561.method_43470(formatRemaining(remainingTicks.getAsInt()))
                : class_2561.method_43471("text.cobblemon_qol_suite.egg_overlay.timer_unknown");
        lines.add(class_2561.method_43469("text.cobblemon_qol_suite.egg_overlay.egg_timer", remaining)
                .method_27692(class_124.field_1080));

        BreedingEggTooltipService.appendOverlayDetails(egg, lines);
        return lines;
    }

    /**
     * The upper bounds are exclusive, so icons 18 pixels apart are never both hovered.
     */
    private static boolean isHovered(int mouseX, int mouseY, int x, int y) {
        return mouseX >= x && mouseX < x + ICON_SIZE && mouseY >= y && mouseY < y + ICON_SIZE;
    }

    /**
     * Scales the raw cursor position from the method_4480 width to the method_4486 width; raw 800
     * with 1920 and 960 gives 400.
     */
    private static int mouseX(class_310 minecraft) {
        return (int) (minecraft.field_1729.method_1603() * minecraft.method_22683().method_4486() / minecraft.method_22683().method_4480());
    }

    private static int mouseY(class_310 minecraft) {
        return (int) (minecraft.field_1729.method_1604() * minecraft.method_22683().method_4502() / minecraft.method_22683().method_4507());
    }

    /**
     * Rounds up to whole seconds, so 21 ticks shows 2 seconds and negative values show zero. 1300
     * ticks is 65 s and formats as "01:05"; 72000 ticks is 3600 s and formats as "1:00:00".
     */
    private static String formatRemaining(int ticks) {
        long totalSeconds = (Math.max(0L, ticks) + 19L) / 20L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60L, seconds);
    }
}
