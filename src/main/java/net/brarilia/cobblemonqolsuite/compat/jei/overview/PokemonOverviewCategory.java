/*
 * Renders a JEI recipe page for one Pokémon form: a model, a section heading, one of four data
 * sections (profile, biology, stats, training), and a bottom row of navigation slots. setRecipe
 * registers the Pokémon as a hidden input and output and places up to four visible slots for
 * previous, forms, next and evolution items. draw then paints the background, the model, the
 * heading and the section body, and last the labels over those slots. Section data comes from the
 * FormData that JeiPokemonIngredientResolver finds for the ingredient. Every text line passes
 * through fit or wrap so it stays within its column, and numbers are formatted in the client's
 * current language.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.overview;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.brarilia.cobblemonqolsuite.compat.jei.CobblemonQoLJeiPlugin;
import net.brarilia.cobblemonqolsuite.compat.jei.category.JeiPokemonModelRenderer;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredient;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientResolver;
import net.brarilia.cobblemonqolsuite.compat.jei.ingredient.JeiPokemonIngredientType;
import net.minecraft.class_1074;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/**
 * Holds no per-recipe state; the icon is its only instance field, and every drawing helper is
 * static and takes its data as arguments.
 */
public final class PokemonOverviewCategory implements IRecipeCategory<PokemonOverviewRecipe> {

    private static final int WIDTH = 188;
    private static final int HEIGHT = 240;
    private static final int MODEL_X = 51;
    private static final int MODEL_Y = -26;
    private static final int MODEL_WIDTH = 86;
    private static final int MODEL_HEIGHT = 70;
    private static final int TEXT_X = 8;
    private static final int TEXT_WIDTH = 172;
    private static final int COLUMN_GAP = 6;
    /**
     * Two side-by-side columns share the text area: (172 - 6) / 2 = 83 pixels each, so the right
     * column starts at 8 + 83 + 6 = 97.
     */
    private static final int COLUMN_WIDTH = (TEXT_WIDTH - COLUMN_GAP) / 2;
    private static final int NAV_X = 8;
    private static final int NAV_COLUMN_WIDTH = 43;
    /**
     * Navigation slots sit in four 43-pixel columns starting at NAV_X; their labels are drawn at y
     * 207, just above this row.
     */
    private static final int NAV_SLOT_Y = 216;
    private static final int PRIMARY_TEXT = 0xFEFEFE;
    private static final int SECONDARY_TEXT = 0xFEFEFE;
    private final IDrawable icon;

    public PokemonOverviewCategory(IGuiHelper gui) {
        // The icon is built once here and reused by getIcon for every page.
        this.icon = gui.createDrawableIngredient(
                VanillaTypes.ITEM_STACK,
                new class_1799(class_1802.field_8895)
        );
    }

    @Override
    public RecipeType<PokemonOverviewRecipe> getRecipeType() {
        return CobblemonQoLJeiPlugin.POKEMON_OVERVIEW;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("text.cobblemon_qol_suite.jei.pokemon_overview.title");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PokemonOverviewRecipe recipe, IFocusGroup focuses) {
        // The hidden input and output entries are what let a JEI lookup of this Pokémon, as either
        // input or output, reach its overview page without drawing an extra slot.
        builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, recipe.pokemon());
        builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT)
                .addIngredient(JeiPokemonIngredientType.INSTANCE, recipe.pokemon());

        // Each navigation slot is added only when its list is non-empty, so absent columns leave a
        // gap rather than an empty slot; the column index stays fixed (0 previous, 1 forms, 2
        // next, 3 items).
        if (!recipe.navigation().previous().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.INPUT, navigationSlotX(0), NAV_SLOT_Y)
                    .addIngredients(JeiPokemonIngredientType.INSTANCE, recipe.navigation().previous());
        }
        if (!recipe.navigation().forms().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, navigationSlotX(1), NAV_SLOT_Y)
                    .addIngredients(JeiPokemonIngredientType.INSTANCE, recipe.navigation().forms());
        }
        if (!recipe.navigation().next().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, navigationSlotX(2), NAV_SLOT_Y)
                    .addIngredients(JeiPokemonIngredientType.INSTANCE, recipe.navigation().next());
        }
        // Evolution item ids are turned into stacks, and any stack for which method_7960 holds is
        // dropped, so the items slot appears only if at least one id gives a usable stack.
        List<class_1799> evolutionItems = recipe.navigation().evolutionItems().stream()
                .map(PokemonOverviewCategory::stack)
                .filter(stack -> !stack.method_7960())
                .toList();
        if (!evolutionItems.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, navigationSlotX(3), NAV_SLOT_Y)
                    .addIngredients(VanillaTypes.ITEM_STACK, evolutionItems);
        }
    }

    /**
     * Looks the id up in the item registry; when the lookup gives class_1802.field_8162 it returns
     * class_1799.field_8037 instead of wrapping it, which setRecipe then filters out.
     */
    private static class_1799 stack(class_2960 id) {
        class_1792 item = class_7923.field_41178.method_10223(id);
        return item == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item);
    }

    @Override
    public void draw(PokemonOverviewRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 guiGraphics, double mouseX, double mouseY) {
        guiGraphics.method_25294(2, 2, WIDTH - 2, HEIGHT - 2, 0x0D000000);
        // Two one-pixel divider rules across the text area, at y 108 under the heading and at y
        // 204 above the navigation labels.
        guiGraphics.method_25294(TEXT_X, 108, TEXT_X + TEXT_WIDTH, 109, 0x223B4252);
        guiGraphics.method_25294(TEXT_X, 204, TEXT_X + TEXT_WIDTH, 205, 0x223B4252);

        class_327 font = class_310.method_1551().field_1772;
        JeiPokemonModelRenderer.drawPokemon(
                guiGraphics,
                recipe.pokemon().toRef(),
                MODEL_X,
                MODEL_Y,
                MODEL_WIDTH,
                MODEL_HEIGHT,
                JeiPokemonModelRenderer.RenderContext.OVERVIEW,
                25.0F
        );

        // x 94 is half of WIDTH, so the heading and titles are centered on the page.
        guiGraphics.method_27534(font, class_2561.method_43471(sectionKey(recipe.section())), 94, 98, PRIMARY_TEXT);
        // When the ingredient cannot be resolved to a form, no section body is drawn and a single
        // fallback line appears at y 116 instead; the navigation labels are still drawn
        // afterwards.
        JeiPokemonIngredientResolver.resolve(recipe.pokemon()).ifPresentOrElse(resolved -> {
            switch (recipe.section()) {
                case PROFILE -> drawProfile(guiGraphics, font, recipe.pokemon(), resolved.form());
                case BIOLOGY -> drawBiology(guiGraphics, font, recipe.pokemon(), resolved.form());
                case STATS -> drawStats(guiGraphics, font, recipe.pokemon(), resolved.form());
                case TRAINING -> drawTraining(guiGraphics, font, recipe.pokemon(), resolved.form());
                default -> {
                }
            }
        }, () -> guiGraphics.method_51439(font,
                class_2561.method_43471("text.cobblemon_qol_suite.jei.render_unavailable"),
                TEXT_X, 116, PRIMARY_TEXT, false));
        drawNavigationLabels(guiGraphics, font, recipe);
    }

    /**
     * Uses the same emptiness checks and column indices as setRecipe, so each label sits over its
     * slot; the items label is keyed on the raw id list, not the filtered stacks.
     */
    private static void drawNavigationLabels(class_332 graphics, class_327 font, PokemonOverviewRecipe recipe) {
        if (!recipe.navigation().previous().isEmpty()) {
            drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.previous", 0);
        }
        if (!recipe.navigation().forms().isEmpty()) {
            drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.forms", 1);
        }
        if (!recipe.navigation().next().isEmpty()) {
            drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.next", 2);
        }
        if (!recipe.navigation().evolutionItems().isEmpty()) {
            drawNavigationLabel(graphics, font, "text.cobblemon_qol_suite.jei.nav.items", 3);
        }
    }

    /**
     * Centers an 18-pixel slot in its column: column 2 gives 8 + 2 * 43 + (43 - 18) / 2 = 8 + 86 +
     * 12 = 106; columns 0, 1 and 3 give 20, 63 and 149.
     */
    private static int navigationSlotX(int column) {
        return NAV_X + column * NAV_COLUMN_WIDTH + (NAV_COLUMN_WIDTH - 18) / 2;
    }

    /**
     * Labels are clipped to the column width minus 2 and centered at the column middle, for
     * example 8 + 0 * 43 + 21 = 29 for column 0.
     */
    private static void drawNavigationLabel(class_332 graphics, class_327 font, String translationKey, int column) {
        class_2561 label = fit(font, class_2561.method_43471(translationKey), NAV_COLUMN_WIDTH - 2);
        int centerX = NAV_X + column * NAV_COLUMN_WIDTH + NAV_COLUMN_WIDTH / 2;
        graphics.method_27534(font, label, centerX, 207, SECONDARY_TEXT);
    }

    @Override
    public class_2960 getRegistryName(PokemonOverviewRecipe recipe) {
        // The registry path depends only on the recipe's stable key, so two recipes whose keys
        // sanitize to the same text get the same id.
        return class_2960.method_60655("cobblemon_qol_suite",
                "pokemon_overview/" + sanitize(recipe.stableKey()));
    }

    /**
     * Height and weight are divided by ten and printed with up to two decimals, so a stored height
     * of 17 shows as "1.7 m"; weight goes in the right column on the same row, and catch rate goes
     * on the next row, 11 pixels lower.
     */
    private static void drawProfile(class_332 graphics, class_327 font, JeiPokemonIngredient ingredient, FormData form) {
        drawTitle(graphics, font, ingredient, 74);
        drawTypes(graphics, font, form, TEXT_X, 112);
        int y = 126;
        lineColumn(graphics, font,
                "text.cobblemon_qol_suite.jei.height",
                formatDecimal(form.getHeight() / 10.0F) + " m",
                TEXT_X, y);
        lineColumn(graphics, font,
                "text.cobblemon_qol_suite.jei.weight",
                formatDecimal(form.getWeight() / 10.0F) + " kg",
                TEXT_X + COLUMN_WIDTH + COLUMN_GAP, y);
        y += 11;
        lineColumn(graphics, font,
                "text.cobblemon_qol_suite.jei.catch_rate",
                Integer.toString(form.getCatchRate()),
                TEXT_X, y);
    }

    /**
     * Each lineFull call returns the y below its last drawn line; the extra 2 pixels between
     * blocks separate the entries, and maxLines limits how far each block can grow.
     */
    private static void drawBiology(class_332 graphics, class_327 font, JeiPokemonIngredient ingredient, FormData form) {
        drawTitle(graphics, font, ingredient, 74);
        int y = 112;
        y = lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.gender_ratio",
                genderRatio(form.getMaleRatio()),
                y, 2);
        y += 2;
        y = lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.egg_groups",
                eggGroups(form),
                y, 3);
        y += 2;
        y = lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.abilities",
                abilities(form, false),
                y, 3);
        y += 2;
        lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.hidden_ability",
                abilities(form, true),
                y, 2);
    }

    private static void drawStats(class_332 graphics, class_327 font, JeiPokemonIngredient ingredient, FormData form) {
        drawTitle(graphics, font, ingredient, 74);
        int y = 110;
        int total = 0;
        // Stats are visited in a fixed order, one row every 9 pixels from y 110; a stat missing
        // from the base stats map counts as 0, and the total line lands at 110 + 6 * 9 + 1 = 165.
        for (Stats stat : List.of(Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED)) {
            int value = form.getBaseStats().getOrDefault(stat, 0);
            total += value;
            drawStat(graphics, font, stat, value, y);
            y += 9;
        }
        graphics.method_51439(font,
                class_2561.method_43469("text.cobblemon_qol_suite.jei.total", total),
                TEXT_X, y + 1, PRIMARY_TEXT, false);
    }

    private static void drawTraining(class_332 graphics, class_327 font, JeiPokemonIngredient ingredient, FormData form) {
        drawTitle(graphics, font, ingredient, 74);
        int y = 112;
        y = lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.ev_yield",
                evYield(form),
                y, 3);
        y += 2;
        // Base experience and base friendship each take one line with no extra gap between them.
        y = lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.base_experience",
                Integer.toString(form.getBaseExperienceYield()),
                y, 1);
        y = lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.base_friendship",
                Integer.toString(form.getBaseFriendship()),
                y, 1);
        y += 2;
        lineFull(graphics, font,
                "text.cobblemon_qol_suite.jei.experience_group",
                experienceGroup(form),
                y, 2);
    }

    /**
     * Draws the display name at y and the form name one line (11 pixels) lower; a blank form name
     * is replaced by the standard-form text so the second line is always filled.
     */
    private static void drawTitle(class_332 graphics, class_327 font, JeiPokemonIngredient ingredient, int y) {
        String name = JeiPokemonIngredientResolver.displayName(ingredient).getString();
        graphics.method_27534(font, fit(font, class_2561.method_43470(name), TEXT_WIDTH), 94, y, PRIMARY_TEXT);
        class_2561 form = JeiPokemonIngredientResolver.formName(ingredient);
        if (!form.getString().isBlank()) {
            graphics.method_27534(font, fit(font, form, TEXT_WIDTH), 94, y + 11, PRIMARY_TEXT);
        } else {
            graphics.method_27534(font, class_2561.method_43471("text.cobblemon_qol_suite.jei.standard_form"), 94, y + 11, PRIMARY_TEXT);
        }
    }

    private static void drawTypes(class_332 graphics, class_327 font, FormData form, int x, int y) {
        List<ElementalType> types = new ArrayList<>();
        form.getTypes().forEach(types::add);
        // The first pass measures the whole badge row so it can be centered: each badge is the
        // text width plus 10, clamped to 34..54, with 5-pixel gaps, so widths 40 and 50 total 95
        // and give an offset of (172 - 95) / 2 = 38.
        int totalWidth = types.stream()
                .mapToInt(type -> Math.min(54, Math.max(34, font.method_1727(type.getDisplayName().getString()) + 10)))
                .sum() + Math.max(0, types.size() - 1) * 5;
        int offset = Math.max(0, (TEXT_WIDTH - totalWidth) / 2);
        for (ElementalType type : types) {
            String name = type.getDisplayName().getString();
            int width = Math.min(54, Math.max(34, font.method_1727(name) + 10));
            // OR-ing 0xFF000000 into the low 24 bits of the hue forces a fully opaque badge color,
            // whatever the top byte of the hue holds.
            int color = 0xFF000000 | (type.getHue() & 0x00FFFFFF);
            graphics.method_25294(x + offset, y, x + offset + width, y + 11, color);
            graphics.method_27534(font, fit(font, class_2561.method_43470(name), width - 4), x + offset + width / 2, y + 2, PRIMARY_TEXT);
            offset += width + 5;
        }
    }

    private static void drawStat(class_332 graphics, class_327 font, Stats stat, int value, int y) {
        String label = switch (stat) {
            case HP -> "HP";
            case ATTACK -> "Atk";
            case DEFENCE -> "Def";
            case SPECIAL_ATTACK -> "SpA";
            case SPECIAL_DEFENCE -> "SpD";
            case SPEED -> "Spe";
            // The six base stats get short fixed labels; any other stat falls back to its showdown
            // id.
            default -> stat.getShowdownId();
        };
        graphics.method_51433(font, label, TEXT_X, y, PRIMARY_TEXT, false);
        graphics.method_51433(font, Integer.toString(value), 34, y, PRIMARY_TEXT, false);
        int barX = 58;
        int barWidth = 122;
        graphics.method_25294(barX, y + 2, barX + barWidth, y + 7, 0x333B4252);
        // The bar is scaled against 180: a value of 90 fills round(0.5 * 122) = 61 pixels, any
        // value of 180 or more fills the full 122, and 0 still shows a 1-pixel sliver.
        int filled = Math.max(1, Math.min(barWidth, Math.round(value / 180.0F * barWidth)));
        graphics.method_25294(barX, y + 2, barX + filled, y + 7, 0xFF2F6F4E);
    }

    /**
     * A null or blank value is shown as "-", and the whole translated line is clipped to one
     * 83-pixel column.
     */
    private static void lineColumn(class_332 graphics, class_327 font, String key, String value, int x, int y) {
        class_2561 component = class_2561.method_43469(key, value == null || value.isBlank() ? "-" : value);
        graphics.method_51439(font, fit(font, component, COLUMN_WIDTH), x, y, PRIMARY_TEXT, false);
    }

    private static int lineFull(class_332 graphics, class_327 font, String key, String value, int y, int maxLines) {
        class_2561 component = class_2561.method_43469(key, value == null || value.isBlank() ? "-" : value);
        List<class_2561> lines = wrap(font, component, TEXT_WIDTH, maxLines);
        for (class_2561 line : lines) {
            graphics.method_51439(font, line, TEXT_X, y, PRIMARY_TEXT, false);
            y += 10;
        }
        return y;
    }

    /**
     * A negative ratio means genderless and exactly 0 means female only; values of 1 or more mean
     * male only. Anything else prints both shares with up to one decimal, so 0.875 gives "87.5% M
     * / 12.5% F" in an English locale.
     */
    private static String genderRatio(float maleRatio) {
        if (maleRatio < 0.0F) {
            return class_2561.method_43471("text.cobblemon_qol_suite.jei.genderless").getString();
        }
        if (maleRatio <= 0.0F) {
            return class_2561.method_43471("text.cobblemon_qol_suite.jei.female_only").getString();
        }
        if (maleRatio >= 1.0F) {
            return class_2561.method_43471("text.cobblemon_qol_suite.jei.male_only").getString();
        }
        NumberFormat percent = NumberFormat.getPercentInstance(locale());
        percent.setMaximumFractionDigits(1);
        float clamped = Math.max(0.0F, Math.min(1.0F, maleRatio));
        return percent.format(clamped) + " M / " + percent.format(1.0F - clamped) + " F";
    }

    /**
     * Egg groups are listed by their showdown ids, joined with commas in the order the form
     * returns them.
     */
    private static String eggGroups(FormData form) {
        if (form.getEggGroups().isEmpty()) {
            return "-";
        }
        return form.getEggGroups().stream()
                .map(EggGroup::getShowdownID)
                .collect(Collectors.joining(", "));
    }

    /**
     * Keeps only abilities whose hidden flag matches the request and whose conditions are met by
     * the form's normalized aspects. The LinkedHashSet drops repeated names but keeps first-seen
     * order. The translated name is used when class_1074.method_4663 accepts the key; otherwise
     * the template's raw name is used.
     */
    private static String abilities(FormData form, boolean hidden) {
        Set<String> names = new LinkedHashSet<>();
        var aspects = JeiPokemonIngredientResolver.normalizeAspects(form.getAspects());
        for (var ability : form.getAbilities()) {
            if ((ability instanceof HiddenAbility) != hidden || !ability.isSatisfiedBy(aspects)) {
                continue;
            }
            String key = ability.getTemplate().getDisplayName();
            names.add(class_1074.method_4663(key)
                    ? class_2561.method_43471(key).getString()
                    : ability.getTemplate().getName());
        }
        return names.isEmpty() ? "-" : String.join(", ", names);
    }

    /**
     * Only positive yields are listed, in the same stat order as the stats section, so a form
     * yielding 2 Attack shows its Attack display name followed by " +2"; an empty result uses the
     * no-yield text.
     */
    private static String evYield(FormData form) {
        List<String> values = new ArrayList<>();
        for (Stat stat : List.of(Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED)) {
            int value = form.getEvYield().getOrDefault(stat, 0);
            if (value > 0) {
                values.add(stat.getDisplayName().getString() + " +" + value);
            }
        }
        return values.isEmpty()
                ? class_2561.method_43471("text.cobblemon_qol_suite.jei.no_ev_yield").getString()
                : String.join(", ", values);
    }

    /**
     * A result that still starts with "cobblemon." is treated as an untranslated key, and the
     * group's internal name is humanized instead.
     */
    private static String experienceGroup(FormData form) {
        String translated = form.getExperienceGroup().getTranslatedName().getString();
        if (!translated.startsWith("cobblemon.")) {
            return translated;
        }
        return JeiPokemonIngredientResolver.humanize(form.getExperienceGroup().getName());
    }

    private static String formatDecimal(float value) {
        NumberFormat format = NumberFormat.getNumberInstance(locale());
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /**
     * The client language code uses underscores, so "en_us" becomes the tag "en-us" before Locale
     * parses it.
     */
    private static Locale locale() {
        String language = class_310.method_1551().method_1526().method_4669();
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    /**
     * Text that fits is returned unchanged; otherwise it is cut to the width left after "..." and
     * rebuilt as a plain literal from its string, so any styling on the original component is
     * lost.
     */
    private static class_2561 fit(class_327 font, class_2561 component, int width) {
        if (font.method_27525(component) <= width) {
            return component;
        }
        int textWidth = Math.max(0, width - font.method_1727("..."));
        return class_2561.method_43470(font.method_27523(component.getString(), textWidth) + "...");
    }

    /**
     * Text that fits, or a maxLines of 1 or less, yields a single fitted line. Otherwise each pass
     * takes the longest prefix that fits and breaks at the last space inside it, or hard-breaks at
     * the prefix end when no space is found past index 0.
     */
    private static List<class_2561> wrap(class_327 font, class_2561 component, int width, int maxLines) {
        String text = component.getString();
        if (font.method_1727(text) <= width || maxLines <= 1) {
            return List.of(fit(font, component, width));
        }
        List<class_2561> lines = new ArrayList<>();
        String remaining = text;
        while (!remaining.isBlank() && lines.size() < maxLines) {
            if (font.method_1727(remaining) <= width) {
                lines.add(class_2561.method_43470(remaining));
                break;
            }
            int cut = font.method_27523(remaining, width).length();
            int space = remaining.lastIndexOf(' ', Math.max(0, cut - 1));
            if (space <= 0) {
                lines.add(class_2561.method_43470(font.method_27523(remaining, width)));
                remaining = remaining.substring(Math.min(remaining.length(), cut)).trim();
                continue;
            }
            lines.add(class_2561.method_43470(remaining.substring(0, space).trim()));
            remaining = remaining.substring(space + 1).trim();
        }
        // Text left over after maxLines lines is appended to the last line and clipped with "...",
        // so with maxLines 2 a three-line text ends its second line with an ellipsis.
        if (!remaining.isBlank() && !lines.isEmpty()) {
            lines.set(lines.size() - 1, fit(font,
                    class_2561.method_43470(lines.getLast().getString() + " " + remaining), width));
        }
        return lines;
    }

    private static String sectionKey(PokemonOverviewSection section) {
        // The switch expression covers every section with no default, so adding a section constant
        // without a key here stops the code from compiling.
        return switch (section) {
            case PROFILE -> "text.cobblemon_qol_suite.jei.profile";
            case BIOLOGY -> "text.cobblemon_qol_suite.jei.biology";
            case STATS -> "text.cobblemon_qol_suite.jei.stats";
            case TRAINING -> "text.cobblemon_qol_suite.jei.training";
        };
    }

    /**
     * Lowercases the key, turns ':' and '|' into path separators, and replaces any other character
     * outside a-z, 0-9, '_', '/', '.', '-' with '_', so "Mod:Name|Alola Form" becomes
     * "mod/name/alola_form".
     */
    private static String sanitize(String key) {
        return key.toLowerCase(java.util.Locale.ROOT)
                .replace(':', '/')
                .replace('|', '/')
                .replaceAll("[^a-z0-9_/.-]", "_");
    }
}
