/*
 * Collects static helpers shared by the JEI categories in this package. They turn item ids into
 * stacks, build Pokemon name and form labels and tooltips on top of JeiPokemonModelRenderer's
 * resolution, and hit-test rectangles. They also format drop quantities and chances, and build
 * condition lines whose arguments are localized on the client. Labels are truncated to their panel
 * width with an ellipsis. Condition arguments are tried as an item, then a block, then one of
 * three dimension keys, and are otherwise shown unchanged.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.category;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import mezz.jei.api.gui.builder.ITooltipBuilder;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/** Small shared formatting/rendering helpers for JEI categories. */
/* package-private */ final class JeiRecipeUi {
    /** Near-white color used for recipe text. */
    /* package-private */ static final int TEXT_COLOR = 0xFEFEFE;
    private static final int POKEMON_NAME_COLOR = TEXT_COLOR;

    private JeiRecipeUi() {}

    /** Returns an empty stack when the item id is not registered. */
    /* package-private */ static class_1799 stack(class_2960 itemId) {
        // A lookup result equal to class_1802.field_8162 is treated like a missing item and also
        // yields the empty stack.
        class_1792 item = class_7923.field_41178.method_10223(itemId);
        return item == null || item == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item);
    }

    /** In-game-style localized species name. */
    /* package-private */ static class_2561 pokemonName(JeiCatalogData.PokemonRef ref) {
        return JeiPokemonModelRenderer.displayName(ref);
    }

    /** Form label, or the standard-form label for species with alternate forms; otherwise empty. */
    /* package-private */ static class_2561 formLine(JeiCatalogData.PokemonRef ref) {
        // There are three outcomes. A non-blank form label is returned as is. A standard form of a
        // species that lists any forms gets the standard-form text. Anything else gets an empty
        // component, so no form line is drawn.
        var form = JeiPokemonModelRenderer.formName(ref);
        if (!form.getString().isBlank()) return form;
        return JeiPokemonModelRenderer.resolve(ref)
                .filter(resolved -> !resolved.species().getForms().isEmpty())
                .map(ignored -> class_2561.method_43471("text.cobblemon_qol_suite.jei.standard_form"))
                .orElseGet(class_2561::method_43473);
    }

    /** Draws JEI-style centered name/form copy and automatically truncates it to its panel. */
    /* package-private */ static void drawPokemonLabel(class_332 gfx, JeiCatalogData.PokemonRef ref,
                                                      int x, int y, int width) {
        var font = class_310.method_1551().field_1772;
        // The name and the form are each fitted to the panel width independently, and the form
        // line sits 11 pixels below the name.
        var name = fit(font, pokemonName(ref), width);
        gfx.method_27534(font, name, x + width / 2, y, POKEMON_NAME_COLOR);
        var form = formLine(ref);
        if (!form.getString().isEmpty()) {
            gfx.method_27534(font, fit(font, form, width), x + width / 2, y + 11, TEXT_COLOR);
        }
    }

    /** Adds the species name, the form and, with advanced tooltips, the technical id. */
    /* package-private */ static void addPokemonTooltip(ITooltipBuilder tooltip, JeiCatalogData.PokemonRef ref) {
        // The name and form lines get different formatting colors, so the form reads as secondary
        // text.
        tooltip.add(pokemonName(ref).method_27661().method_27692(class_124.field_1075));
        var form = formLine(ref);
        if (!form.getString().isEmpty()) tooltip.add(form.method_27661().method_27692(class_124.field_1068));
        var minecraft = class_310.method_1551();
        // The technical id is shown only when the options flag field_1827 is set. For example,
        // species cobblemon:vulpix with form name alolan shows "cobblemon:vulpix#alolan".
        if (minecraft != null && minecraft.field_1690 != null && minecraft.field_1690.field_1827) {
            String technicalId = ref.speciesId().toString();
            if (!ref.formName().isBlank()) technicalId += "#" + ref.formName();
            tooltip.add(class_2561.method_43469("text.cobblemon_qol_suite.jei.technical_id",
                    technicalId).method_27692(class_124.field_1068));
        }
    }

    /* package-private */
    static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: a point at exactly x + width or y + height is outside, so adjacent
        // rectangles never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Localized quantity or quantity range. */
    /*package-private */ static class_2561 quantity(JeiCatalogData.DropStack drop) {
        return class_2561.method_43469("text.cobblemon_qol_suite.jei.quantity", quantityValue(drop));
    }

    /* package-private */ static class_2561 compactQuantity(JeiCatalogData.DropStack drop) {
        return class_2561.method_43470("x " + quantityValue(drop));
    }

    /* package-private */ static class_2561 chance(JeiCatalogData.DropStack drop) {
        return class_2561.method_43469("text.cobblemon_qol_suite.jei.chance", chanceValue(drop));
    }

    /* package-private */ static class_2561 compactChance(JeiCatalogData.DropStack drop) {
        return class_2561.method_43470(chanceValue(drop));
    }

    /* package-private */ static class_2561 multipleDropHint(JeiCatalogData.DropStack drop) {
        return class_2561.method_43471("text.cobblemon_qol_suite.jei.multiple_drop");
    }

    private static String quantityValue(JeiCatalogData.DropStack drop) {
        // Equal bounds print a single number, such as "2"; otherwise a range such as "1 - 3".
        return drop.minQuantity() == drop.maxQuantity()
                ? Integer.toString(drop.minQuantity())
                : drop.minQuantity() + " - " + drop.maxQuantity();
    }

    private static String chanceValue(JeiCatalogData.DropStack drop) {
        // The client's selected language code is turned into a language tag (en_us becomes en-us),
        // so percent formatting follows the game language.
        String language = class_310.method_1551().method_1526().method_4669();
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        NumberFormat format = NumberFormat.getPercentInstance(locale);
        // chance is a percentage from 0 to 100. Whole values show no decimals and fractional
        // values show one or two: 50 becomes 50%, and 12.5 becomes 0.125 and formats as 12.5% in
        // an English locale.
        format.setMinimumFractionDigits(drop.chance() % 1.0F == 0.0F ? 0 : 1);
        format.setMaximumFractionDigits(2);
        return format.format(drop.chance() / 100.0d);
    }

    /** Formats a condition row, localizing item, block and dimension arguments on the client. */
    /* package-private */ static class_2561 condition(JeiCatalogData.ConditionLine line) {
        // Each argument is localized before it is substituted; the translation key is used exactly
        // as the data supplies it.
        Object[] args = line.args().stream().map(JeiRecipeUi::localizeConditionArg).toArray();
        return class_2561.method_43469(line.translationKey(), args);
    }

    /** Returns distinct non-empty stacks for the given item ids. */
    /* package-private */ static List<class_1799> stacks(List<class_2960> itemIds) {
        // distinct() runs on the ids before conversion, so one id never yields two stacks.
        // Unregistered ids are filtered out, and first-appearance order is kept.
        return itemIds.stream().distinct().map(JeiRecipeUi::stack).filter(stack -> !stack.method_7960()).toList();
    }

    private static class_2561 fit(class_327 font, class_2561 component, int width) {
        // When the component is too wide, the ellipsis width is reserved, the plain string is
        // trimmed to fit the rest, and "..." is appended. The returned literal carries none of the
        // original's styling.
        if (font.method_27525(component) <= width) return component;
        // max(0, …) covers panels narrower than the ellipsis itself, where only the ellipsis
        // remains.
        int textWidth = Math.max(0, width - font.method_1727("..."));
        return class_2561.method_43470(font.method_27523(component.getString(), textWidth) + "...");
    }

    private static Object localizeConditionArg(String value) {
        if (value == null || value.isBlank()) return "";
        // An argument containing ", " is treated as a list: each element is localized on its own
        // and rejoined with the same separator, so "minecraft:stone, minecraft:dirt" gives two
        // localized names.
        if (value.contains(", ")) {
            return String.join(", ", List.of(value.split(", ")).stream()
                    .map(JeiRecipeUi::localizeSingleArg).toList());
        }
        return localizeSingleArg(value);
    }

    private static String localizeSingleArg(String value) {
        // Lookup order is item, then block, then the three vanilla dimensions, and the first match
        // wins. An id registered as both item and block therefore uses the item's name.
        Optional<class_2960> id = parseResourceLocation(value);
        if (id.isPresent()) {
            class_1799 stack = stack(id.get());
            if (!stack.method_7960()) return stack.method_7964().getString();
            class_2248 block = class_7923.field_41175.method_10223(id.get());
            if (block != class_2246.field_10124) return block.method_9518().getString();
            String dimensionKey = switch (id.get().toString()) {
                case "minecraft:overworld" -> "text.cobblemon_qol_suite.dimension.overworld";
                case "minecraft:the_nether" -> "text.cobblemon_qol_suite.dimension.nether";
                case "minecraft:the_end" -> "text.cobblemon_qol_suite.dimension.end";
                default -> "";
            };
            // Dimension text is used only if the client has a translation for the key; otherwise
            // the raw id falls through.
            if (!dimensionKey.isEmpty() && class_1074.method_4663(dimensionKey)) {
                return class_2561.method_43471(dimensionKey).getString();
            }
        }
        // Text that does not parse as an id, and ids that match nothing, are returned unchanged.
        return value;
    }

    private static Optional<class_2960> parseResourceLocation(String value) {
        try {
            // Parse failures are caught, so free text such as phrases with spaces or uppercase
            // letters simply falls back to the raw value.
            return Optional.of(class_2960.method_60654(value));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }
}
