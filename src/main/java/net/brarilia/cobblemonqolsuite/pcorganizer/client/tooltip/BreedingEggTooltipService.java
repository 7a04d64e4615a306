/*
 * Adds breeding-egg details to an item tooltip when the stack's item class is, or extends, the
 * cobbreeding PokemonEgg class. Both public entry points read the current egg tooltip config and
 * pass it to appendDetails. appendDetails has cobbreedingEgg build an EggData from the stack's
 * cobbreeding-namespaced components, then turns it into translated lines. Readable property data
 * gives species, shininess, gender, nature, ability, form, ball and an IV summary. Egg info
 * without readable properties gives an encrypted record that shows only the species and an
 * optional warning. hatchTicksRemaining reads the timer components on its own and does not use
 * EggData.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.util.PokemonIvFormatting;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public final class BreedingEggTooltipService {
    private BreedingEggTooltipService() {
    }

    /**
     * Honors the enabled switch, so nothing is added while egg tooltips are turned off in the
     * config.
     */
    public static void append(class_1799 stack, List<class_2561> tooltip) {
        PcConfig.BreedingEggTooltips config = config();
        if (stack == null || stack.method_7960() || tooltip == null || config == null || !config.enabled) {
            return;
        }

        appendDetails(stack, tooltip, config);
    }

    /**
     * Unlike append, this skips the enabled check, so overlay details still appear when regular
     * egg tooltips are off. The other config flags still apply.
     */
    public static void appendOverlayDetails(class_1799 stack, List<class_2561> tooltip) {
        PcConfig.BreedingEggTooltips config = config();
        if (stack == null || stack.method_7960() || tooltip == null || config == null) {
            return;
        }

        appendDetails(stack, tooltip, config);
    }

    private static void appendDetails(class_1799 stack, List<class_2561> tooltip, PcConfig.BreedingEggTooltips config) {
        EggData egg = cobbreedingEgg(stack);
        if (egg == null) {
            return;
        }

        // Encrypted eggs skip the header and the blank separator and add at most two lines
        // directly to the tooltip.
        if (egg.encrypted) {
            if (egg.species != null && !egg.species.isBlank()) {
                tooltip.add(value("species", egg.species));
            }
            if (config.showEncryptedWarning) {
                tooltip.add(class_2561.method_43471("text.cobblemon_qol_suite.egg_tooltip.encrypted")
                        .method_27692(class_124.field_1061));
            }
            return;
        }

        // The header always goes in first, so the size check at the end is really asking whether
        // any detail line followed it.
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43471("text.cobblemon_qol_suite.egg_tooltip.header")
                .method_27692(class_124.field_1065));

        if (egg.species != null && !egg.species.isBlank()) {
            lines.add(value("species", egg.species));
        }
        if (egg.shiny) {
            lines.add(class_2561.method_43471("text.cobblemon_qol_suite.egg_tooltip.shiny")
                    .method_27692(egg.radiant ? class_124.field_1075 : class_124.field_1054));
        }
        addValue(lines, "gender", egg.gender);
        addValue(lines, "nature", egg.nature);
        addValue(lines, "ability", egg.ability);
        addValue(lines, "form", egg.form);
        addValue(lines, "pokeball", egg.pokeball);

        // The flags use the raw IVs rather than the clamped ones from ivSummary. Perfect needs all
        // six to equal 31, and zero needs any one to equal 0, so the two can never both be shown.
        // For example, [31,31,31,31,31,0] shows only the zero warning.
        if (config.showIvSummary && egg.ivs != null) {
            lines.add(ivSummary(egg.ivs));

            boolean perfect = true;
            boolean zero = false;
            for (int iv : egg.ivs) {
                perfect &= iv == 31;
                zero |= iv == 0;
            }
            if (perfect) {
                lines.add(class_2561.method_43471("text.cobblemon_qol_suite.egg_tooltip.perfect_ivs")
                        .method_27692(class_124.field_1075));
            }
            if (zero) {
                lines.add(class_2561.method_43471("text.cobblemon_qol_suite.egg_tooltip.zero_ivs")
                        .method_27692(class_124.field_1061));
            }
        }

        // A blank line separates the egg block from the existing tooltip lines. It is added only
        // when at least one detail exists beyond the header.
        if (lines.size() > 1) {
            tooltip.add(class_2561.method_43473());
            tooltip.addAll(lines);
        }
    }

    private static EggData cobbreedingEgg(class_1799 stack) {
        if (!isCobbreedingEgg(stack)) {
            return null;
        }

        PokemonProperties properties = null;
        String fallbackSpeciesId = null;
        boolean eggInfoPresent = false;
        // Only components in the cobbreeding namespace are considered. If several property
        // components match, the last one visited overwrites properties.
        for (class_9331<?> type : stack.method_57353().method_57831()) {
            class_2960 componentId = class_7923.field_49658.method_10221(type);
            if (componentId == null || !"cobbreeding".equals(componentId.method_12836())) {
                continue;
            }

            String path = componentId.method_12832();
            Object value = stack.method_57824(type);
            if ("name".equals(path) && value instanceof String name) {
                // Keeps the part before the first '|' as a fallback species id, so "abc|def" gives
                // "abc".
                fallbackSpeciesId = name.split("\\|", 2)[0].trim();
            } else if (value instanceof PokemonProperties pokemonProperties) {
                properties = pokemonProperties;
            } else if ((path.contains("pokemon_properties") || path.contains("pokemon-properties"))
                    && value instanceof String encoded) {
                properties = parseProperties(encoded);
            }
            // This check is separate from the branches above, so a component can both supply
            // properties and mark egg info as present.
            if (path.contains("egg_info") || path.contains("egg-info")) {
                eggInfoPresent = true;
            }
        }

        // Readable properties take priority over the encrypted case, and the name component only
        // fills in a missing species.
        if (properties != null) {
            EggData egg = fromProperties(properties);
            if (egg.species == null || egg.species.isBlank()) {
                egg.species = speciesName(fallbackSpeciesId);
            }
            return egg;
        }

        if (eggInfoPresent) {
            EggData egg = EggData.encrypted();
            egg.species = speciesName(fallbackSpeciesId);
            return egg;
        }

        return null;
    }

    public static boolean isCobbreedingEgg(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        // Matches on class names while walking up the superclass chain, so subclasses count as
        // eggs and the cobbreeding class never has to be loaded directly.
        for (Class<?> type = stack.method_7909().getClass(); type != null; type = type.getSuperclass()) {
            if ("ludichat.cobbreeding.PokemonEgg".equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when parsing throws, which cobbreedingEgg treats the same as having no
     * properties.
     */
    private static PokemonProperties parseProperties(String encoded) {
        try {
            return PokemonProperties.Companion.parse(encoded);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static EggData fromProperties(PokemonProperties properties) {
        EggData egg = new EggData();
        egg.species = speciesName(properties.getSpecies());
        // Shiny is set only when the property is explicitly true, so null counts as not shiny.
        egg.shiny = Boolean.TRUE.equals(properties.getShiny());
        egg.gender = properties.getGender() == null ? null : genderName(properties.getGender().name());
        egg.nature = natureName(properties.getNature());
        egg.ability = abilityName(properties.getAbility());
        egg.form = properties.getForm();
        egg.pokeball = pokeBallName(properties.getPokeball());
        // Radiant only changes the colour of the shiny line and is read from the aspect set.
        egg.radiant = properties.getAspects() != null && properties.getAspects().contains("radiant-radiant");
        egg.ivs = readIvs(properties.getIvs());
        return egg;
    }

    /**
     * Returns a translated species name when a lookup succeeds. Otherwise it returns the trimmed
     * input.
     */
    private static String speciesName(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return null;
        }

        String normalizedId = speciesId.trim();
        String lookupId = normalizedId.toLowerCase(Locale.ROOT);
        // Drops everything from the first space on before the lookup, so "bulbasaur extra" is
        // looked up as "bulbasaur". A space at index 0 cannot happen after trimming.
        int formSeparator = lookupId.indexOf(' ');
        if (formSeparator > 0) {
            lookupId = lookupId.substring(0, formSeparator);
        }
        // Ids outside this character set are shown as they are, without attempting a lookup.
        if (!lookupId.matches("[a-z0-9/._-]+")) {
            return normalizedId;
        }

        Species species;
        try {
            species = PokemonSpecies.getByName(lookupId);
        } catch (RuntimeException ignored) {
            return normalizedId;
        }
        return species == null ? normalizedId : species.getTranslatedName().getString();
    }

    /**
     * Returns empty unless the stack is an egg with an integer timer component.
     */
    public static OptionalInt hatchTicksRemaining(class_1799 stack) {
        if (stack == null || stack.method_7960() || !isCobbreedingEgg(stack)) {
            return OptionalInt.empty();
        }

        Integer timer = cobbreedingIntegerComponent(stack, "timer");
        if (timer == null) {
            return OptionalInt.empty();
        }

        Integer partialSecond = cobbreedingIntegerComponent(stack, "second");
        // Subtracts the partial-second component from the timer, treating a missing or negative
        // value as 0, and clamps the result at 0. A timer of 100 and a second of 30 gives 70, and
        // a timer of 10 and a second of 30 gives 0.
        int remainingTicks = timer - Math.max(0, partialSecond == null ? 0 : partialSecond);
        return OptionalInt.of(Math.max(0, remainingTicks));
    }

    /**
     * Returns the first cobbreeding component whose path matches exactly, or null if there is none
     * or its value is not a Number.
     */
    private static Integer cobbreedingIntegerComponent(class_1799 stack, String path) {
        for (class_9331<?> type : stack.method_57353().method_57831()) {
            class_2960 componentId = class_7923.field_49658.method_10221(type);
            if (componentId != null && "cobbreeding".equals(componentId.method_12836())
                    && path.equals(componentId.method_12832())) {
                Object value = stack.method_57824(type);
                return value instanceof Number number ? number.intValue() : null;
            }
        }
        return null;
    }

    /**
     * Produces exactly six values in HP, Attack, Defence, Special Attack, Special Defence and
     * Speed order. If any stat is missing, it returns null for all of them, which hides the IV
     * summary.
     */
    private static int[] readIvs(IVs ivs) {
        if (ivs == null) {
            return null;
        }

        Integer[] values = new Integer[]{
                ivs.get(Stats.HP),
                ivs.get(Stats.ATTACK),
                ivs.get(Stats.DEFENCE),
                ivs.get(Stats.SPECIAL_ATTACK),
                ivs.get(Stats.SPECIAL_DEFENCE),
                ivs.get(Stats.SPEED)
        };

        int[] result = new int[values.length];
        for (int index = 0; index < values.length; index++) {
            if (values[index] == null) {
                return null;
            }
            result[index] = values[index];
        }
        return result;
    }

    private static String natureName(String id) {
        if (id == null || id.isBlank()) {
            return id;
        }
        // Bare ids get the cobblemon namespace. An id that cannot be parsed, or an unknown nature,
        // falls back to the raw id.
        class_2960 identifier = class_2960.method_12829(id.contains(":") ? id : "cobblemon:" + id);
        Nature nature = identifier == null ? null : Natures.getNature(identifier);
        return nature == null ? id : class_2561.method_43471(nature.getDisplayName()).getString();
    }

    private static String abilityName(String id) {
        if (id == null || id.isBlank()) {
            return id;
        }
        AbilityTemplate ability = Abilities.get(id);
        return ability == null ? id : class_2561.method_43471(ability.getDisplayName()).getString();
    }

    private static String genderName(String gender) {
        if (gender == null || gender.isBlank()) {
            return gender;
        }
        // If the translation resolves to the key itself, meaning there is no entry, the raw gender
        // name is returned instead. For example, "MALE" looks up
        // "text.cobblemon_qol_suite.gender.male".
        String key = "text.cobblemon_qol_suite.gender." + gender.toLowerCase(Locale.ROOT);
        class_2561 translated = class_2561.method_43471(key);
        return translated.getString().equals(key) ? gender : translated.getString();
    }

    private static String pokeBallName(String id) {
        if (id == null || id.isBlank()) {
            return id;
        }
        class_2960 identifier = class_2960.method_12829(id.contains(":") ? id : "cobblemon:" + id);
        if (identifier == null) {
            return id;
        }
        // The item registry returns its default item for unknown ids, and that case falls back to
        // the raw id rather than showing that item's name.
        class_1792 item = class_7923.field_41178.method_10223(identifier);
        return item == class_1802.field_8162 ? id : new class_1799(item).method_7964().getString();
    }

    /**
     * Expects at least six values, which readIvs guarantees. Each value is clamped to 0..31 before
     * it is displayed or added to the total. The average uses Locale.ROOT so it always has a dot
     * decimal, for example a total of 93 gives "15.5".
     */
    private static class_2561 ivSummary(int[] ivs) {
        int total = 0;
        int[] boundedIvs = new int[6];
        for (int iv : ivs) {
            total += Math.max(0, Math.min(31, iv));
        }
        for (int index = 0; index < boundedIvs.length; index++) {
            boundedIvs[index] = Math.max(0, Math.min(31, ivs[index]));
        }
        class_2561 detail = PokemonIvFormatting.detail(
                boundedIvs[0],
                boundedIvs[1],
                boundedIvs[2],
                boundedIvs[3],
                boundedIvs[4],
                boundedIvs[5]
        );
        return class_2561.method_43469(
                "text.cobblemon_qol_suite.egg_tooltip.ivs",
                detail,
                String.format(Locale.ROOT, "%.1f", total / 6.0D)
        );
    }

    /**
     * Builds a translated "key: value" style line under the egg_tooltip prefix, with one fixed
     * formatting for every detail line.
     */
    private static class_2561 value(String key, String value) {
        return class_2561.method_43469("text.cobblemon_qol_suite.egg_tooltip." + key, value)
                .method_27692(class_124.field_1080);
    }

    private static void addValue(List<class_2561> lines, String key, String value) {
        if (value != null && !value.isBlank()) {
            lines.add(value(key, value));
        }
    }

    /**
     * Returns null when the pc config section is absent, and every public caller treats that as
     * "do nothing".
     */
    private static PcConfig.BreedingEggTooltips config() {
        return CobblemonQoLConfig.pc == null ? null : CobblemonQoLConfig.pc.breedingEggTooltips;
    }

    /**
     * Mutable holder filled by fromProperties or EggData.encrypted. Null strings and null ivs mean
     * the line is omitted.
     */
    private static final class EggData {
        private String species;
        private String gender;
        private String nature;
        private String ability;
        private String form;
        private String pokeball;
        private boolean shiny;
        private boolean radiant;
        private boolean encrypted;
        private int[] ivs;

        private static EggData encrypted() {
            EggData egg = new EggData();
            egg.encrypted = true;
            return egg;
        }
    }
}
