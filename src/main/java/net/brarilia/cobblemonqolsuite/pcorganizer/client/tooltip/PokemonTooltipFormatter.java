/*
 * Builds tooltip text for a Pokémon in the PC organizer: a header line and a summary list whose
 * optional lines are switched on by PcConfig.PokemonTooltips flags. Most lines are a grey-styled
 * translated label, a space and a value, built through label() and value(). Egg hatch progress is
 * read by reflection, because the Pokémon or a preview object it exposes may or may not offer
 * hatch getters. Reflected methods are cached per runtime class in two ClassValue maps, so the
 * lookup runs once for each class. Reflective failures turn into absent values rather than
 * exceptions.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.riding.RidingProperties;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.HiddenAbilityProperty;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.brarilia.cobblemonqolsuite.compat.flytransitions.FlyCompatibilityResult;
import net.brarilia.cobblemonqolsuite.compat.flytransitions.FlyTransitionCompatibility;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerNativeFavoritesStore;
import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonLangResolver;
import net.brarilia.cobblemonqolsuite.util.PokemonIvFormatting;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class PokemonTooltipFormatter {
    /**
     * Matched against the Pokémon in status() to decide whether the hidden ability entry is added
     * to the status line.
     */
    private static final HiddenAbilityProperty HIDDEN_ABILITY = new HiddenAbilityProperty(true);
    /**
     * Caches, per runtime class, the three optional hatch getters. Any slot may be null when the
     * class lacks that public no-arg method or it does not return a number.
     */
    private static final ClassValue<EggProgressAccessor> EGG_ACCESSORS = new ClassValue<>() {
        @Override
        protected EggProgressAccessor computeValue(Class<?> type) {
            return new EggProgressAccessor(
                    findNumberMethod(type, "getHatchPercentage"),
                    findNumberMethod(type, "getStepsRemaining"),
                    findNumberMethod(type, "getTotalSteps")
            );
        }
    };
    /**
     * Caches, per runtime class, a public no-arg, non-void method whose lower-cased name ends in
     * "getpreview". This is the object that eggProgress() falls back to.
     */
    private static final ClassValue<Optional<Method>> PREVIEW_ACCESSORS = new ClassValue<>() {
        @Override
        protected Optional<Method> computeValue(Class<?> type) {
            // getMethods() has no defined order, so if several methods match, the one picked is
            // whichever comes first in that array.
            for (Method method : type.getMethods()) {
                if (method.getParameterCount() == 0
                        && method.getReturnType() != void.class
                        && method.getName().toLowerCase(Locale.ROOT).endsWith("getpreview")) {
                    return Optional.of(method);
                }
            }
            return Optional.empty();
        }
    };

    private PokemonTooltipFormatter() {
    }

    public static class_5250 header(Pokemon pokemon) {
        return header(pokemon, false);
    }

    /**
     * Adds, in order: an optional shiny prefix, the display name, the level label and the level
     * number, and an optional dex number.
     */
    public static class_5250 header(Pokemon pokemon, boolean showDexNumber) {
        class_5250 header = class_2561.method_43473();
        if (pokemon.getShiny()) {
            header.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_tooltip.header.shiny").method_27692(class_124.field_1065));
            header.method_10852(class_2561.method_43470(" "));
        }
        header.method_10852(pokemon.getDisplayName(true).method_27661().method_27692(class_124.field_1068));
        header.method_10852(class_2561.method_43470(" "));
        header.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_tooltip.header.level_label").method_27692(class_124.field_1080));
        header.method_10852(class_2561.method_43470(" "));
        header.method_10852(class_2561.method_43470(Integer.toString(pokemon.getLevel())).method_27692(class_124.field_1068));
        if (showDexNumber && pokemon.getSpecies() != null) {
            int dexNumber = pokemon.getSpecies().getNationalPokedexNumber();
            if (dexNumber > 0) {
                // Pads to three digits: dex 25 gives " (#025)", and 1025 gives " (#1025)". A
                // missing species or a number of zero or below adds nothing.
                header.method_10852(class_2561.method_43470(String.format(Locale.ROOT, " (#%03d)", dexNumber)).method_27692(class_124.field_1080));
            }
        }
        return header;
    }

    public static List<class_2561> summary(Pokemon pokemon, PcConfig.PokemonTooltips config) {
        return summary(pokemon, config, false);
    }

    /**
     * Returns an immutable empty list when either argument is null. Otherwise it returns a new
     * mutable list whose order is fixed: status, IVs, ability, nature, form, fly travel, then the
     * friendship/fullness block, and last the marks.
     */
    public static List<class_2561> summary(Pokemon pokemon, PcConfig.PokemonTooltips config, boolean showIvPercent) {
        if (pokemon == null || config == null) {
            return List.of();
        }

        List<class_2561> lines = new ArrayList<>();
        String status = status(pokemon);
        // status() yields "" when no flag applies, so the status line and its blank spacer are
        // only added when there is at least one entry.
        if (!status.isBlank()) {
            lines.add(value("text.cobblemon_qol_suite.pc_tooltip.status", status));
            lines.add(class_2561.method_43473());
        }

        if (config.ivs) {
            // When IVs are enabled they take two lines: the per-stat detail and the average from
            // PokemonIvFormatting.
            lines.add(ivs(pokemon, showIvPercent));
            lines.add(PokemonIvFormatting.average(pokemon).method_27692(class_124.field_1080));
        }
        if (config.ability && pokemon.getAbility() != null) {
            lines.add(ability(pokemon));
        }
        // natureName() prefers the effective nature over the base nature. The line is skipped only
        // when both are null.
        if (config.nature && natureName(pokemon) != null) {
            lines.add(nature(pokemon));
        }
        if (config.form && hasDisplayForm(pokemon)) {
            lines.add(form(pokemon));
        }
        // Adds nothing when the Pokémon is not fly-compatible. Otherwise it adds its own blank
        // spacer before the lines.
        addFlyTravelEligibility(pokemon, lines);
        // Fullness is always shown, the other lines of this block as their config flags say. The
        // blank line separates them from the optional lines above.
        lines.add(class_2561.method_43473());
        if (config.friendship) {
            lines.add(friendship(pokemon));
        }
        lines.add(fullness(pokemon));
        if (config.originalTrainer && hasOriginalTrainer(pokemon)) {
            lines.add(originalTrainer(pokemon));
        }
        if (config.rideStyles && isRideable(pokemon)) {
            lines.add(rideStyles(pokemon));
        }
        if (config.eggHatchProgress && hasEggProgress(pokemon)) {
            lines.add(eggHatchProgress(pokemon));
        }
        if (config.marks && hasMarks(pokemon)) {
            // Marks get a blank spacer of their own so they stand apart from the block above.
            lines.add(class_2561.method_43473());
            lines.add(marks(pokemon));
        }

        return lines;
    }

    public static class_2561 ivs(Pokemon pokemon) {
        return ivs(pokemon, false);
    }

    public static class_2561 ivs(Pokemon pokemon, boolean showPercent) {
        class_5250 result = label("text.cobblemon_qol_suite.pc_tooltip.ivs");
        result.method_10852(class_2561.method_43470(" "));
        // The percent flag only chooses which PokemonIvFormatting detail is appended. The label is
        // the same for both.
        result.method_10852(showPercent ? PokemonIvFormatting.detailPercent(pokemon) : PokemonIvFormatting.detail(pokemon));
        return result;
    }

    public static class_2561 ivTotal(Pokemon pokemon) {
        // Produces exactly the same line as ivs(pokemon), without percentages.
        return ivs(pokemon);
    }

    public static class_2561 ability(Pokemon pokemon) {
        class_5250 result = label("text.cobblemon_qol_suite.pc_tooltip.ability");
        result.method_10852(class_2561.method_43470(" "));
        result.method_10852(abilityName(pokemon).method_27661().method_27692(class_124.field_1068));
        return result;
    }

    public static class_2561 nature(Pokemon pokemon) {
        class_5250 result = label("text.cobblemon_qol_suite.pc_tooltip.nature");
        result.method_10852(class_2561.method_43470(" "));
        result.method_10852(natureDisplayName(pokemon).method_27661().method_27692(class_124.field_1068));
        return result;
    }

    public static boolean hasHeldItem(Pokemon pokemon) {
        // Both the null check and the emptiness check are needed before the item name is read.
        class_1799 heldItem = pokemon.getHeldItem$common();
        return heldItem != null && !heldItem.method_7960();
    }

    public static class_2561 heldItem(Pokemon pokemon) {
        class_1799 heldItem = pokemon.getHeldItem$common();
        // With no item the line is still built, with an empty value. Callers that want to skip it
        // should check hasHeldItem() first.
        return value("text.cobblemon_qol_suite.pc_tooltip.held_item",
                heldItem != null && !heldItem.method_7960() ? heldItem.method_7964().getString() : "");
    }

    public static boolean hasMoves(Pokemon pokemon) {
        return pokemon.getMoveSet() != null && !pokemon.getMoveSet().getMoves().isEmpty();
    }

    /**
     * Expects a non-null move set, which hasMoves() checks. Null moves and moves without a display
     * name are left out, and the rest are joined with ", ".
     */
    public static class_2561 moves(Pokemon pokemon) {
        List<String> moves = new ArrayList<>();
        pokemon.getMoveSet().getMoves().forEach(move -> {
            if (move != null && move.getDisplayName() != null) {
                moves.add(move.getDisplayName().getString());
            }
        });
        return value("text.cobblemon_qol_suite.pc_tooltip.moves", String.join(", ", moves));
    }

    public static boolean hasOriginalTrainer(Pokemon pokemon) {
        return !originalTrainerName(pokemon).isBlank();
    }

    public static class_2561 originalTrainer(Pokemon pokemon) {
        return value("text.cobblemon_qol_suite.pc_tooltip.original_trainer", originalTrainerName(pokemon));
    }

    public static boolean hasDisplayForm(Pokemon pokemon) {
        String form = formName(pokemon);
        // Hides blank form names and "normal" in any letter case. A form named "Alolan" would
        // show, while "Normal" would not.
        return !form.isBlank() && !"normal".equalsIgnoreCase(form);
    }

    public static class_2561 form(Pokemon pokemon) {
        return value("text.cobblemon_qol_suite.pc_tooltip.form", CobblemonLangResolver.humanize(formName(pokemon)));
    }

    public static class_2561 friendship(Pokemon pokemon) {
        // The denominator is always the fixed text "/255" and is not read from the Pokémon.
        return value("text.cobblemon_qol_suite.pc_tooltip.friendship", pokemon.getFriendship() + "/255");
    }

    public static class_2561 fullness(Pokemon pokemon) {
        return value("text.cobblemon_qol_suite.pc_tooltip.fullness", pokemon.getCurrentFullness() + "/" + pokemon.getMaxFullness());
    }

    public static boolean isRideable(Pokemon pokemon) {
        // A Pokémon counts as rideable when it has at least one non-null riding style key. The
        // same test feeds the status line.
        return !rideStyleNames(pokemon).isEmpty();
    }

    public static class_2561 rideStyles(Pokemon pokemon) {
        // Styles come from rideStyleNames() already sorted by enum constant name, not by their
        // translated text, and are joined with " / ".
        return value("text.cobblemon_qol_suite.pc_tooltip.ride_styles", String.join(" / ", rideStyleNames(pokemon)));
    }

    /**
     * Returns an empty list when FlyTransitionCompatibility reports the Pokémon as not compatible.
     * Otherwise it returns one header line followed by one line per reason, in the order the
     * result supplies them.
     */
    public static List<class_2561> flyTravelEligibility(Pokemon pokemon) {
        FlyCompatibilityResult result = FlyTransitionCompatibility.resolve(pokemon);
        if (!result.compatible()) {
            return List.of();
        }

        List<class_2561> lines = new ArrayList<>();
        class_5250 header = label("text.cobblemon_qol_suite.pc_tooltip.fly_travel");
        header.method_10852(class_2561.method_43470(" "));
        header.method_10852(class_2561.method_43471("text.cobblemon_qol_suite.pc_tooltip.fly_travel.eligible_in_party")
                .method_27692(class_124.field_1068));
        lines.add(header);
        for (FlyCompatibilityResult.Reason reason : result.reasons()) {
            lines.add(class_2561.method_43471(reason.translationKey()).method_27692(class_124.field_1068));
        }
        return lines;
    }

    public static boolean hasMarks(Pokemon pokemon) {
        return pokemon.getMarks() != null && !pokemon.getMarks().isEmpty();
    }

    public static class_2561 marks(Pokemon pokemon) {
        List<class_2561> names = new ArrayList<>();
        if (pokemon.getMarks() != null) {
            // Null marks are dropped. The rest are sorted case-insensitively by title text, using
            // the same empty-component argument that markName() later uses for display.
            pokemon.getMarks().stream()
                    .filter(mark -> mark != null)
                    .sorted(Comparator.comparing(mark -> mark.getTitle(class_2561.method_43473()).getString(), String.CASE_INSENSITIVE_ORDER))
                    .map(PokemonTooltipFormatter::markName)
                    .forEach(names::add);
        }

        class_5250 result = label("text.cobblemon_qol_suite.pc_tooltip.marks");
        result.method_10852(class_2561.method_43470(" "));
        // A separator goes before every name except the first. With no marks the result is just
        // the label and a trailing space.
        for (int index = 0; index < names.size(); index++) {
            if (index > 0) {
                result.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1063));
            }
            result.method_10852(names.get(index));
        }
        return result;
    }

    public static boolean hasEggProgress(Pokemon pokemon) {
        return eggProgress(pokemon).isPresent();
    }

    /**
     * Returns an empty component when no progress can be found. The translation receives the
     * percentage first, then the remaining steps.
     */
    public static class_2561 eggHatchProgress(Pokemon pokemon) {
        EggProgress progress = eggProgress(pokemon).orElse(null);
        if (progress == null) {
            return class_2561.method_43473();
        }
        return class_2561.method_43469(
                "text.cobblemon_qol_suite.pc_tooltip.egg_hatch_progress",
                progress.percentage(),
                progress.stepsRemaining()
        ).method_27692(class_124.field_1080);
    }

    /**
     * Holds the percentage, clamped to 0..100, and the remaining steps, clamped to at least 0.
     */
    record EggProgress(int percentage, int stepsRemaining) {
    }

    private record EggProgressAccessor(Method percentage, Method stepsRemaining, Method totalSteps) {
    }

    /**
     * Takes Object so that both Pokémon and any preview objects can be probed. The Pokémon's own
     * getters are tried first.
     */
    static Optional<EggProgress> eggProgress(Object pokemon) {
        if (pokemon == null) {
            return Optional.empty();
        }

        Optional<EggProgress> direct = directEggProgress(pokemon);
        if (direct.isPresent()) {
            return direct;
        }

        // Only one level of preview is followed. A preview that is the same instance as the input
        // is ignored, so the same object is not probed twice.
        Object preview = invoke(PREVIEW_ACCESSORS.get(pokemon.getClass()).orElse(null), pokemon);
        return preview == null || preview == pokemon
                ? Optional.empty()
                : directEggProgress(preview);
    }

    private static Optional<EggProgress> directEggProgress(Object pokemon) {
        EggProgressAccessor accessor = EGG_ACCESSORS.get(pokemon.getClass());
        // Each getter may be missing or may throw. Either case yields null here, and the code
        // below fills in what it can.
        Integer percentage = invokeInt(accessor.percentage(), pokemon);
        Integer remaining = invokeInt(accessor.stepsRemaining(), pokemon);
        Integer total = invokeInt(accessor.totalSteps(), pokemon);

        // Derives a missing percentage from the steps. For example, total 5000 and remaining 1250
        // give round(3750 * 100 / 5000) = 75. Requiring total > 0 avoids dividing by zero.
        if (percentage == null && remaining != null && total != null && total > 0) {
            percentage = Math.round(((total - remaining) * 100.0F) / total);
        }
        // Derives missing remaining steps from the percentage. For example, 40% of 5000 gives 5000
        // - round(2000) = 3000, and values above 100% floor at 0.
        if (remaining == null && percentage != null && total != null && total > 0) {
            remaining = Math.max(0, total - Math.round(total * (percentage / 100.0F)));
        }

        // If either value is still unknown there is no progress. Otherwise the result is clamped,
        // so a reported 150% becomes 100.
        return percentage == null || remaining == null
                ? Optional.empty()
                : Optional.of(new EggProgress(Math.max(0, Math.min(100, percentage)), Math.max(0, remaining)));
    }

    private static String originalTrainerName(Pokemon pokemon) {
        // Both names are trimmed. The second getter is used only when the first is null or blank.
        String name = safe(pokemon.getOriginalTrainerName());
        return name.isBlank() ? safe(pokemon.getOriginalTrainer()) : name;
    }

    private static void addFlyTravelEligibility(Pokemon pokemon, List<class_2561> lines) {
        List<class_2561> compatibility = flyTravelEligibility(pokemon);
        if (compatibility.isEmpty()) {
            return;
        }

        lines.add(class_2561.method_43473());
        lines.addAll(compatibility);
    }

    private static String formName(Pokemon pokemon) {
        return pokemon.getForm() == null ? "" : safe(pokemon.getForm().getName());
    }

    /**
     * Collects translated flags in a fixed order (shiny, favorite, legendary, mythical, ultra
     * beast, hidden ability, rideable) and joins them with " / ". It returns "" when none apply.
     */
    private static String status(Pokemon pokemon) {
        List<String> values = new ArrayList<>();
        if (pokemon.getShiny()) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.category.shiny").getString());
        }
        // The favorite state comes from PcOrganizerNativeFavoritesStore by UUID, not from the
        // Pokémon object.
        if (PcOrganizerNativeFavoritesStore.isFavorite(pokemon.getUuid())) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.native_tooltip.status.favorite").getString());
        }
        if (pokemon.isLegendary()) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.category.legendary").getString());
        }
        if (pokemon.isMythical()) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.category.mythical").getString());
        }
        if (pokemon.isUltraBeast()) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.category.ultra_beast").getString());
        }
        if (HIDDEN_ABILITY.matches(pokemon)) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.pc_tooltip.ability.hidden_full").getString());
        }
        if (isRideable(pokemon)) {
            values.add(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.native_tooltip.status.rideable").getString());
        }
        return String.join(" / ", values);
    }

    private static String natureName(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }
        if (pokemon.getEffectiveNature() != null) {
            return pokemon.getEffectiveNature().getDisplayName();
        }
        return pokemon.getNature() == null ? null : pokemon.getNature().getDisplayName();
    }

    /**
     * Uses the same effective-then-base nature preference as natureName(). It passes the display
     * name and a second value from the nature's name to CobblemonLangResolver.
     */
    private static class_2561 natureDisplayName(Pokemon pokemon) {
        if (pokemon == null) {
            return class_2561.method_43473();
        }
        if (pokemon.getEffectiveNature() != null) {
            return CobblemonLangResolver.resolveComponent(
                    pokemon.getEffectiveNature().getDisplayName(),
                    pokemon.getEffectiveNature().getName().method_12832()
            );
        }
        return pokemon.getNature() == null
                ? class_2561.method_43473()
                : CobblemonLangResolver.resolveComponent(
                        pokemon.getNature().getDisplayName(),
                        pokemon.getNature().getName().method_12832()
                );
    }

    /**
     * Returns an empty component when there is no ability, so ability() never receives null text.
     */
    private static class_2561 abilityName(Pokemon pokemon) {
        if (pokemon == null || pokemon.getAbility() == null) {
            return class_2561.method_43473();
        }
        return CobblemonLangResolver.resolveComponent(
                pokemon.getAbility().getDisplayName(),
                pokemon.getAbility().getName()
        );
    }

    private static int ivTotalValue(Pokemon pokemon) {
        return pokemon.getIvs().getOrDefault(Stats.HP)
                + pokemon.getIvs().getOrDefault(Stats.ATTACK)
                + pokemon.getIvs().getOrDefault(Stats.DEFENCE)
                + pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK)
                + pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE)
                + pokemon.getIvs().getOrDefault(Stats.SPEED);
    }

    private static List<String> rideStyleNames(Pokemon pokemon) {
        RidingProperties riding = pokemon.getRiding();
        if (riding == null || riding.getBehaviours() == null || riding.getBehaviours().isEmpty()) {
            return List.of();
        }
        // Sorting by enum constant name keeps the order stable between calls, whatever order the
        // behaviour map holds its keys in.
        return riding.getBehaviours().keySet().stream()
                .filter(style -> style != null)
                .sorted(Comparator.comparing(Enum::name))
                .map(PokemonTooltipFormatter::rideStyleName)
                .toList();
    }

    private static String rideStyleName(RidingStyle style) {
        // The key suffix is the enum constant name in lower case, taken with Locale.ROOT so that
        // the system locale cannot change the letters.
        return class_2561.method_43471("text.cobblemon_qol_suite.pc_tooltip.ride_style." + style.name().toLowerCase(Locale.ROOT)).getString();
    }

    private static class_2561 markName(Mark mark) {
        return class_2561.method_43470(mark.getTitle(class_2561.method_43473()).getString())
                .method_27692(class_124.field_1068);
    }

    /**
     * Every label carries the same grey style, so the values appended after it stand out.
     */
    private static class_5250 label(String translationKey) {
        return class_2561.method_43471(translationKey).method_27692(class_124.field_1080);
    }

    private static class_2561 value(String translationKey, String text) {
        class_5250 result = label(translationKey);
        result.method_10852(class_2561.method_43470(" "));
        // safe() turns null into "" and trims, so value() never appends null text.
        result.method_10852(class_2561.method_43470(safe(text)).method_27692(class_124.field_1068));
        return result;
    }

    /**
     * getMethod() finds only public methods, including inherited ones. A method is accepted when
     * it returns a boxed Number or a numeric primitive, so char and boolean getters are rejected
     * and give null.
     */
    private static Method findNumberMethod(Class<?> type, String name) {
        try {
            Method method = type.getMethod(name);
            Class<?> returnType = method.getReturnType();
            boolean numericPrimitive = returnType == byte.class
                    || returnType == short.class
                    || returnType == int.class
                    || returnType == long.class
                    || returnType == float.class
                    || returnType == double.class;
            if (Number.class.isAssignableFrom(returnType) || numericPrimitive) {
                return method;
            }
        } catch (ReflectiveOperationException ignored) {
            // Missing accessor: this type offers no such value.
        }
        return null;
    }

    private static Integer invokeInt(Method method, Object target) {
        Object value = invoke(method, target);
        // Non-Number results become null. Numbers are truncated toward zero by intValue(), so 99.7
        // becomes 99.
        return value instanceof Number number ? number.intValue() : null;
    }

    /**
     * A null method or any exception from the call, including one thrown inside the getter, comes
     * back as null. Callers treat it as a missing value.
     */
    private static Object invoke(Method method, Object target) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }
}
