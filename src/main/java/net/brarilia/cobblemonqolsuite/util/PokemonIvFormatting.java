/*
 * Renders a Pokemon's six IVs (HP, Attack, Defence, Special Attack, Special Defence, Speed) as
 * components or as a plain string. Each value is coloured on a red, yellow and green gradient by
 * how close it is to 31, and the total is shown as a percentage of 186. The Pokemon overloads read
 * each IV with getOrDefault and hand the ints to the int-based builders. plainDetail writes a
 * string that detailFromPlain can parse back into the coloured form. Every member is static and no
 * state is kept.
 */
package net.brarilia.cobblemonqolsuite.util;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class PokemonIvFormatting {
    public static final int MAX_SINGLE_IV = 31;
    public static final int MAX_TOTAL_IV = MAX_SINGLE_IV * 6;
    /**
     * Matches six slash-separated numbers of one or two digits, optionally inside parentheses and
     * optionally followed by "(n%)" or "(n.nn%)"; only the six numbers are read, and the
     * percentage is rebuilt from them.
     */
    private static final Pattern DETAIL_PATTERN = Pattern.compile(
        "\\(?\\s*(\\d{1,2})/(\\d{1,2})/(\\d{1,2})/(\\d{1,2})/(\\d{1,2})/(\\d{1,2})(?:\\s*\\((\\d+(?:\\.\\d+)?)%\\))?\\s*\\)?"
    );

    private PokemonIvFormatting() {
    }

    public static class_5250 detail(Pokemon pokemon) {
        return detail(
            pokemon.getIvs().getOrDefault(Stats.HP),
            pokemon.getIvs().getOrDefault(Stats.ATTACK),
            pokemon.getIvs().getOrDefault(Stats.DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPEED)
        );
    }

    /**
     * Uses the same order and total as detail, without styling; e.g. 31/0/15/31/31/31 sums to 139,
     * and 139*100/186 = 74.73, giving "31/0/15/31/31/31 (74.73%)", which detailFromPlain accepts.
     */
    public static String plainDetail(Pokemon pokemon) {
        int hp = pokemon.getIvs().getOrDefault(Stats.HP);
        int attack = pokemon.getIvs().getOrDefault(Stats.ATTACK);
        int defence = pokemon.getIvs().getOrDefault(Stats.DEFENCE);
        int specialAttack = pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK);
        int specialDefence = pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE);
        int speed = pokemon.getIvs().getOrDefault(Stats.SPEED);
        int total = total(hp, attack, defence, specialAttack, specialDefence, speed);

        return hp + "/"
            + attack + "/"
            + defence + "/"
            + specialAttack + "/"
            + specialDefence + "/"
            + speed + " ("
            + percentText(total)
            + "%)";
    }

    /**
     * Null or blank input gives an empty component, and text with no match comes back unchanged
     * with one fixed formatting; otherwise the first match anywhere in the string (find, not
     * matches) is rebuilt through detail.
     */
    public static class_5250 detailFromPlain(String value) {
        if (value == null || value.isBlank()) {
            return class_2561.method_43473();
        }

        Matcher matcher = DETAIL_PATTERN.matcher(value);
        if (!matcher.find()) {
            return class_2561.method_43470(value).method_27692(class_124.field_1068);
        }

        return detail(
            parseIv(matcher.group(1)),
            parseIv(matcher.group(2)),
            parseIv(matcher.group(3)),
            parseIv(matcher.group(4)),
            parseIv(matcher.group(5)),
            parseIv(matcher.group(6))
        );
    }

    /**
     * Each value is coloured by its own clamped percent of 31, and the total percent is coloured
     * by itself; e.g. a total of 93 gives "50.00%" in the midpoint colour (255, 216, 74).
     */
    public static class_5250 detail(int hp, int attack, int defence, int specialAttack, int specialDefence, int speed) {
        class_5250 text = class_2561.method_43473();
        appendIv(text, hp);
        appendSeparator(text, "/");
        appendIv(text, attack);
        appendSeparator(text, "/");
        appendIv(text, defence);
        appendSeparator(text, "/");
        appendIv(text, specialAttack);
        appendSeparator(text, "/");
        appendIv(text, specialDefence);
        appendSeparator(text, "/");
        appendIv(text, speed);

        int total = total(hp, attack, defence, specialAttack, specialDefence, speed);
        text.method_10852(class_2561.method_43470(" (").method_27692(class_124.field_1063));
        text.method_10852(class_2561.method_43470(percentText(total) + "%").method_27696(styleForPercent(percent(total))));
        text.method_10852(class_2561.method_43470(")").method_27692(class_124.field_1063));
        return text;
    }

    public static class_5250 detailPercent(Pokemon pokemon) {
        return detailPercent(
            pokemon.getIvs().getOrDefault(Stats.HP),
            pokemon.getIvs().getOrDefault(Stats.ATTACK),
            pokemon.getIvs().getOrDefault(Stats.DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPEED)
        );
    }

    /**
     * Each IV is clamped to 0..31 and rounded to a whole percent of 31, which also picks its
     * colour: 15 gives round(48.39) = 48%, 40 clamps to 31 and gives 100%, and a negative value
     * gives 0%.
     */
    private static class_5250 detailPercent(int hp, int attack, int defence, int specialAttack, int specialDefence, int speed) {
        int[] values = {hp, attack, defence, specialAttack, specialDefence, speed};
        class_5250 text = class_2561.method_43473();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                appendSeparator(text, "/");
            }
            int percent = (int) Math.round((Math.max(0, Math.min(MAX_SINGLE_IV, values[i])) * 100.0D) / MAX_SINGLE_IV);
            text.method_10852(class_2561.method_43470(percent + "%").method_27696(styleForPercent(percent)));
        }
        return text;
    }

    public static class_5250 average(Pokemon pokemon) {
        int total = total(
            pokemon.getIvs().getOrDefault(Stats.HP),
            pokemon.getIvs().getOrDefault(Stats.ATTACK),
            pokemon.getIvs().getOrDefault(Stats.DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPEED)
        );
        // The unclamped total is divided by 6 with one decimal under Locale.ROOT, so the separator
        // is always a dot; e.g. 139 / 6 gives "23.2". MAX_SINGLE_IV is passed as the second
        // translation argument.
        return class_2561.method_43469(
            "text.cobblemon_qol_suite.pc_tooltip.ivs.average",
            new Object[]{String.format(Locale.ROOT, "%.1f", total / 6.0D), MAX_SINGLE_IV}
        );
    }

    private static void appendIv(class_5250 text, int value) {
        int clamped = Math.max(0, Math.min(MAX_SINGLE_IV, value));
        // The digits shown are the raw value, but its colour uses the value clamped to 0..31, so
        // out-of-range IVs show as given and are coloured as 0% or 100%.
        text.method_10852(class_2561.method_43470(Integer.toString(value)).method_27696(styleForPercent(clamped * 100.0D / MAX_SINGLE_IV)));
    }

    private static void appendSeparator(class_5250 text, String separator) {
        text.method_10852(class_2561.method_43470(separator).method_27692(class_124.field_1063));
    }

    private static int total(int hp, int attack, int defence, int specialAttack, int specialDefence, int speed) {
        return hp + attack + defence + specialAttack + specialDefence + speed;
    }

    private static double percent(int total) {
        // The total is clamped to 0..186 before scaling, so 93 gives 50.0 and anything above 186
        // gives 100.0.
        return (Math.max(0, Math.min(MAX_TOTAL_IV, total)) * 100.0D) / MAX_TOTAL_IV;
    }

    private static String percentText(int total) {
        // Locale.ROOT always gives two decimals with a dot, the form the optional percent group of
        // DETAIL_PATTERN matches.
        return String.format(Locale.ROOT, "%.2f", percent(total));
    }

    private static int parseIv(String value) {
        try {
            // The pattern captures at most two digits, so parsing normally succeeds; any failure
            // falls back to 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    // Colour gradient from red (0%) through yellow (50%) to green (100%).
    private static class_2583 styleForPercent(double percent) {
        double clamped = Math.max(0.0D, Math.min(100.0D, percent));
        int red;
        int green;
        int blue;

        // Worked example for 75%: the second branch runs with t = 0.5, giving red 170, green
        // round(235.5) = 236 and blue round(79.5) = 80.
        if (clamped <= 50.0D) {
            double t = clamped / 50.0D;
            red = 255;
            green = lerp(64, 216, t);
            blue = lerp(64, 74, t);
        } else {
            double t = (clamped - 50.0D) / 50.0D;
            red = lerp(255, 85, t);
            green = lerp(216, 255, t);
            blue = lerp(74, 85, t);
        }

        // Packs the three 0..255 channels into one 0xRRGGBB int and applies it as the colour on
        // field_24360.
        return class_2583.field_24360.method_27703(class_5251.method_27717((red << 16) | (green << 8) | blue));
    }

    private static int lerp(int from, int to, double t) {
        // Rounds to the nearest int; the clamp in styleForPercent keeps t in 0..1, so the result
        // stays between from and to.
        return (int) Math.round(from + (to - from) * t);
    }
}
