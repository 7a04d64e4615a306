/*
 * Builds the Jade tooltip content and name text for a Pokémon entity from the sanitized Jade
 * section of the PC config. `build` gathers identity, combat, care and biology lines into groups
 * split by empty components. Private details appear only while the viewer is crouching and the
 * ownership rules allow it. `buildRich` reuses that output and swaps the type line for a
 * structured `TypeLine`. The name methods decorate the species name through an optional
 * catch-indicator bridge found by reflection, and fall back to the plain name whenever those
 * classes or their methods cannot be reached.
 */
package net.brarilia.cobblemonqolsuite.compat.jade;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.riding.RidingProperties;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.OriginalTrainerType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.HiddenAbilityProperty;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonLangResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.PokemonSpeciesNameResolver;
import net.brarilia.cobblemonqolsuite.util.PokemonIvFormatting;
import net.brarilia.cobblemonqolsuite.util.PokemonSizeResolver;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Static-only holder: the private constructor stops instantiation, and every entry point is a
 * static method.
 */
public final class CobblemonQoLJadeTooltipLines {
    /**
     * One shared matcher; `build` uses it to decide whether the ability value gets the
     * hidden-ability tint and the " - HA" suffix.
     */
    private static final HiddenAbilityProperty HIDDEN_ABILITY_PROPERTY = new HiddenAbilityProperty(true);
    /**
     * RGB value applied through the style, so it overrides the formatting colour set on the
     * ability component.
     */
    private static final int HIDDEN_ABILITY_COLOR = 0xD8A7FF;

    private CobblemonQoLJadeTooltipLines() {
    }

    /**
     * Returns an empty list for a missing entity, a missing Pokémon or a disabled config.
     * Otherwise groups are appended in a fixed order (identity, combat, care, biology), then the
     * optional hint. `buildRich` depends on identity coming first.
     */
    public static List<class_2561> build(PokemonEntity entity, class_1657 viewer) {
        if (entity == null || entity.getPokemon() == null) {
            return List.of();
        }
        Pokemon pokemon = entity.getPokemon();
        // Read again on every call, so config edits take effect on the next tooltip refresh.
        PcConfig.JadeTooltips config = jadeConfig();
        if (!config.enabled) {
            return List.of();
        }

        List<class_2561> lines = new ArrayList<>();
        List<class_2561> identity = new ArrayList<>();
        if (config.level) {
            identity.add(valueLine("text.cobblemon_qol_suite.jade.level", Integer.toString(pokemon.getLevel())));
        }
        if (config.types) {
            identity.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.types",
                    summarizeTypes(pokemon, config.coloredTypes)));
        }
        // The form name is trimmed. A blank name, or "normal" in any case, is treated as the base
        // form and skipped; a name such as "alolan" is humanized before display.
        String formName = safe(pokemon.getForm().getName());
        if (config.form && !formName.isBlank() && !"normal".equalsIgnoreCase(formName)) {
            identity.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.form",
                    CobblemonLangResolver.humanize(formName)));
        }
        if (config.size) {
            identity.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.size",
                    PokemonSizeResolver.component(entity)));
        }
        if (config.showPokedexStatus) {
            identity.add(valueLine("text.cobblemon_qol_suite.jade.pokedex_status", pokedexStatus(pokemon)));
        }
        // `addGroup` drops empty groups and only puts a separator between groups, so the tooltip
        // never starts with a blank line.
        addGroup(lines, identity);

        boolean crouching = viewer != null && viewer.method_5715();
        // Private details need both conditions; a non-crouching viewer never sees them, whatever
        // the reveal settings say.
        boolean privateDetailsVisible = crouching && canViewPrivateDetails(entity, pokemon, viewer, config);
        // Also tied to crouching, so the "revealEncountered" options for egg groups and EV yield
        // apply only while crouching.
        boolean speciesKnown = crouching && hasSeenSpeciesInPokedex(pokemon);
        // The hint appears only when crouching would actually reveal something: the viewer is not
        // crouching, at least one enabled private field has data, and the same permission check
        // used for crouching would pass.
        boolean showShiftHint = !crouching
                && config.showShiftHint
                && hasPrivateDetailsAvailable(pokemon, config)
                && canViewPrivateDetails(entity, pokemon, viewer, config);

        List<class_2561> combat = new ArrayList<>();
        if (config.ivs && privateDetailsVisible) {
            combat.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.ivs",
                    PokemonIvFormatting.detail(pokemon)));
        }
        // Skipped entirely when the Pokémon has no ability, rather than showing "-".
        if (config.ability && privateDetailsVisible && pokemon.getAbility() != null) {
            class_5250 ability = CobblemonLangResolver
                    .resolveComponent(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName())
                    .method_27661()
                    .method_27692(class_124.field_1068);
            // For a hidden ability, the name itself and the appended " - HA" both take the same
            // tint.
            if (HIDDEN_ABILITY_PROPERTY.matches(pokemon)) {
                ability.method_27694(style -> style.method_36139(HIDDEN_ABILITY_COLOR));
                ability.method_10852(class_2561.method_43470(" - HA")
                        .method_27694(style -> style.method_36139(HIDDEN_ABILITY_COLOR)));
            }
            combat.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.ability", ability));
        }
        // `natureName` can return null even with the option on; the null check below then leaves
        // the line out.
        class_2561 nature = config.nature && privateDetailsVisible ? natureName(pokemon) : null;
        if (nature != null) {
            combat.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.nature",
                    nature.method_27661().method_27692(class_124.field_1068)));
        }
        class_1799 heldItem = pokemon.getHeldItem$common();
        // An empty stack counts as no held item, so no "-" line is produced.
        if (config.heldItem && privateDetailsVisible && heldItem != null && !heldItem.method_7960()) {
            combat.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.held_item",
                    heldItem.method_7964().getString()));
        }
        addGroup(lines, combat);

        List<class_2561> care = new ArrayList<>();
        if (config.friendship && privateDetailsVisible) {
            care.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.friendship",
                    pokemon.getFriendship() + "/255"));
        }
        if (config.fullness && privateDetailsVisible) {
            care.add(valueLine("text.cobblemon_qol_suite.pc_tooltip.fullness",
                    pokemon.getCurrentFullness() + "/" + pokemon.getMaxFullness()));
        }
        // Not gated by crouching or ownership: rideability shows for any viewer once the option is
        // on.
        if (config.rideable && isRideable(pokemon)) {
            care.add(valueLine("text.cobblemon_qol_suite.jade.rideable",
                    class_2561.method_43471("text.cobblemon_qol_suite.general.yes").method_27692(class_124.field_1068)));
        }
        if (config.mark && privateDetailsVisible && pokemon.getActiveMark() != null) {
            care.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.mark",
                    pokemon.getActiveMark().getTitle(class_2561.method_43473()).getString()));
        }
        addGroup(lines, care);

        List<class_2561> biology = new ArrayList<>();
        // Either the full private permission, or crouching on a species the client Pokédex has
        // seen or owned with the reveal option on. Example: a wild, unowned species marked SEEN
        // shows egg groups when crouching only if `revealEncounteredEggGroups` is true.
        boolean canViewEggGroups = privateDetailsVisible || (speciesKnown && config.revealEncounteredEggGroups);
        String eggGroups = summarizeEggGroups(pokemon);
        if (config.eggGroups && canViewEggGroups && !eggGroups.isBlank()) {
            biology.add(valueLine("text.cobblemon_qol_suite.pc_organizer.native_tooltip.egg_groups", eggGroups));
        }
        boolean canViewEvYield = privateDetailsVisible || (speciesKnown && config.revealEncounteredEvYield);
        String evYield = summarizeEvYield(pokemon);
        // A blank summary, such as a form with no positive yields, produces no line at all.
        if (config.evYield && canViewEvYield && !evYield.isBlank()) {
            biology.add(valueLine("text.cobblemon_qol_suite.jade.ev_yield", evYield));
        }
        addGroup(lines, biology);

        // Appended after the groups with no separator, and styled differently from the value
        // lines.
        if (showShiftHint) {
            lines.add(class_2561.method_43471("text.cobblemon_qol_suite.jade.shift_hint")
                    .method_27692(class_124.field_1063));
        }
        return lines;
    }

    /**
     * Wraps each component from `build` as a text line, except the type line, which becomes a
     * `TypeLine` entry. Its index follows `build`'s ordering. With level on, identity starts
     * level, types, so the index is 1; with level off, types comes first, so it is 0.
     */
    public static List<TooltipLine> buildRich(PokemonEntity entity, class_1657 viewer) {
        List<class_2561> components = build(entity, viewer);
        if (components.isEmpty() || entity == null || entity.getPokemon() == null) {
            return components.stream().map(TooltipLine::text).toList();
        }

        PcConfig.JadeTooltips config = jadeConfig();
        // Built separately from the summary string so the renderer gets the individual type values
        // and the display mode.
        TypeLine typeLine = config.types ? typeLine(entity.getPokemon(), config) : null;
        int typeLineIndex = config.level ? 1 : 0;
        List<TooltipLine> richLines = new ArrayList<>(components.size());
        for (int index = 0; index < components.size(); index++) {
            if (typeLine != null && index == typeLineIndex) {
                richLines.add(TooltipLine.types(typeLine));
                continue;
            }
            richLines.add(TooltipLine.text(components.get(index)));
        }
        return richLines;
    }

    /**
     * Convenience wrapper returning only the plain name, or null when there is no Pokémon.
     */
    public static class_2561 pokemonNameText(PokemonEntity entity) {
        PokemonNamePresentation presentation = pokemonNamePresentation(entity);
        return presentation == null ? null : presentation.text();
    }

    /**
     * Starts from the Pokémon's display name, made readable. When the catch-indicator config
     * reports enabled, it asks the bridge for the name without indicators and makes that readable
     * again, since the bridge result could also be an untranslated key. It then asks the bridge
     * for decorated parts. A null result means undecorated, and the single name becomes the only
     * part.
     */
    public static PokemonNamePresentation pokemonNamePresentation(PokemonEntity entity) {
        if (entity == null || entity.getPokemon() == null) {
            return null;
        }
        Pokemon pokemon = entity.getPokemon();
        class_2561 fallbackName = readablePokemonName(pokemon.getDisplayName(false), pokemon);
        boolean catchIndicatorEnabled = CatchIndicatorNameBridge.isEnabled();
        class_2561 name = catchIndicatorEnabled
                ? CatchIndicatorNameBridge.getNameWithoutIndicators(entity, fallbackName)
                : fallbackName;
        name = readablePokemonName(name, pokemon);

        // A wild Pokémon also counts as caught when its species is OWNED in the client Pokédex, so
        // the ball marker reflects species ownership, not just this individual.
        boolean caught = entity.method_6181()
                || !pokemon.isWild()
                || pokedexProgress(pokemon) == PokedexEntryProgress.OWNED;
        List<class_2561> displayParts = catchIndicatorEnabled
                ? CatchIndicatorNameBridge.composeDisplayParts(pokemon, name, caught)
                : null;
        boolean catchIndicatorDecorated = displayParts != null;
        if (displayParts == null) {
            displayParts = List.of(name);
        }
        // A ball stack is looked up only when decoration succeeded and the Pokémon counts as
        // caught; otherwise it stays null.
        class_1799 caughtBall = catchIndicatorDecorated && caught ? caughtBallStack(pokemon) : null;
        return new PokemonNamePresentation(name, displayParts, catchIndicatorDecorated, caughtBall);
    }

    /**
     * Concatenates the presentation parts into one component. Each ball-marker part is replaced by
     * the configured glyph, or dropped when no glyph is available. A missing Pokémon yields an
     * empty component instead of null.
     */
    public static class_2561 battleNameplateDisplayName(PokemonEntity entity) {
        PokemonNamePresentation presentation = pokemonNamePresentation(entity);
        if (presentation == null) {
            return class_2561.method_43473();
        }
        class_2561 caughtBallIcon = CatchIndicatorNameBridge.caughtBallIcon();
        class_5250 displayName = class_2561.method_43473();
        for (class_2561 part : presentation.displayParts()) {
            if (isCaughtBallMarker(part)) {
                if (caughtBallIcon != null) {
                    displayName.method_10852(caughtBallIcon);
                }
                continue;
            }
            displayName.method_10852(part);
        }
        return displayName;
    }

    /**
     * Prefers the Pokémon's own caught ball as a one-item stack, and ignores runtime failures from
     * that lookup. Otherwise it reflectively reads the catch-indicator icon style and maps it to a
     * ball item. Any failure, a non-item result or the excluded `class_1802.field_8162` value
     * gives null.
     */
    private static class_1799 caughtBallStack(Pokemon pokemon) {
        try {
            if (pokemon.getCaughtBall() != null) {
                class_1799 caughtBall = pokemon.getCaughtBall().stack(1);
                if (caughtBall != null && !caughtBall.method_7960()) {
                    return caughtBall;
                }
            }
        } catch (RuntimeException ignored) {
        }
        try {
            ClassLoader loader = PokemonEntity.class.getClassLoader();
            Class<?> configClass = Class.forName(CatchIndicatorNameBridge.CONFIG_CLASS, false, loader);
            Object style = configClass.getMethod("getIconStyle").invoke(null);
            Object ballItem = configClass.getMethod("getBallItem", String.class).invoke(null, style);
            return ballItem instanceof class_1792 item && item != class_1802.field_8162 ? new class_1799(item) : null;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Null-safe public entry to the bridge's sentinel comparison, used by renderers walking
     * `displayParts`.
     */
    public static boolean isCaughtBallMarker(class_2561 part) {
        return part != null && CatchIndicatorNameBridge.isCaughtBallMarker(part);
    }

    /**
     * An unresolved or null name is replaced by the species name from
     * `PokemonSpeciesNameResolver`, or by the literal "Unknown" when the species is missing too. A
     * resolved name is returned unchanged.
     */
    private static class_2561 readablePokemonName(class_2561 name, Pokemon pokemon) {
        // A translatable name that renders as its own key has no translation loaded.
        boolean unresolved = name != null
                && name.method_10851() instanceof class_2588 translatable
                && name.getString().equals(translatable.method_11022());
        if (name == null || unresolved) {
            return pokemon != null && pokemon.getSpecies() != null
                    ? PokemonSpeciesNameResolver.resolveComponent(null, pokemon.getSpecies())
                    : class_2561.method_43470("Unknown");
        }
        return name;
    }

    /**
     * `displayParts` always holds at least the name. `caughtBall` is non-null only for decorated
     * names of caught Pokémon.
     */
    public record PokemonNamePresentation(
            class_2561 text,
            List<class_2561> displayParts,
            boolean catchIndicatorDecorated,
            class_1799 caughtBall) {
    }

    /**
     * Every lookup goes through `PokemonEntity`'s class loader by name, without initializing the
     * target class. Each method catches reflective, linkage and runtime failures and returns a
     * neutral value (false, the fallback, or null), so the tooltip still works when those classes
     * are absent.
     */
    private static final class CatchIndicatorNameBridge {
        private static final String CONFIG_CLASS = "com.brarilia.catchindicator.client.CatchIndicatorClientConfig";
        private static final String NAME_CACHE_CLASS = "com.brarilia.catchindicator.client.PokemonNameCache";
        private static final String NAME_CONTEXT_CLASS = "com.brarilia.catchindicator.client.PokemonNameCache$NameContext";
        private static final String SUFFIX_HELPER_CLASS = "com.brarilia.catchindicator.client.PokemonNameplateSuffixHelper";
        /**
         * Placeholder texts passed into the optional helper so the positions of the name and ball
         * icon can be found in its output by string comparison.
         */
        private static final String NAME_SENTINEL = "__qol_jade_pokemon_name__";
        private static final String BALL_SENTINEL = "__qol_jade_caught_ball__";
        /**
         * Resolved once at class initialization; if it is null, the bridge reports disabled for
         * the rest of the session.
         */
        private static final java.lang.reflect.Method IS_ENABLED = findConfigMethod();

        private static boolean isCaughtBallMarker(class_2561 part) {
            return BALL_SENTINEL.equals(part.getString());
        }

        /**
         * Only an actual `Boolean.TRUE` result counts as enabled; null or any other value is
         * false.
         */
        private static boolean isEnabled() {
            if (IS_ENABLED == null) {
                return false;
            }
            try {
                return Boolean.TRUE.equals(IS_ENABLED.invoke(null));
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                return false;
            }
        }

        /**
         * Calls the cache with its `PLAIN` enum context. If the result is not a component, or any
         * lookup or invocation fails, the given fallback is returned.
         */
        private static class_2561 getNameWithoutIndicators(PokemonEntity entity, class_2561 fallback) {
            try {
                ClassLoader loader = PokemonEntity.class.getClassLoader();
                Class<?> cacheClass = Class.forName(NAME_CACHE_CLASS, false, loader);
                Class<?> contextClass = Class.forName(NAME_CONTEXT_CLASS, false, loader);
                Object plainContext = Enum.valueOf(contextClass.asSubclass(Enum.class), "PLAIN");
                java.lang.reflect.Method method = cacheClass.getMethod(
                        "getNameWithoutIndicators",
                        class_1297.class,
                        contextClass,
                        class_2561.class);
                Object value = method.invoke(null, entity, plainContext, fallback);
                return value instanceof class_2561 component ? component : fallback;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                return fallback;
            }
        }

        /**
         * Calls the helper with the name sentinel in place of the real name. The last argument is
         * false only when the name text is exactly "???". The composed result is then walked child
         * by child: the name sentinel becomes the real name, empty parts are dropped, and other
         * parts, including the ball sentinel, are kept. Example: children [name sentinel, " ",
         * ball sentinel] become [name, " ", ball sentinel].
         */
        private static List<class_2561> composeDisplayParts(Pokemon pokemon, class_2561 name, boolean caught) {
            try {
                ClassLoader loader = PokemonEntity.class.getClassLoader();
                Class<?> helperClass = Class.forName(SUFFIX_HELPER_CLASS, false, loader);
                java.lang.reflect.Method compose = helperClass.getMethod(
                        "composeDisplayName",
                        class_2561.class,
                        Pokemon.class,
                        class_2561.class,
                        boolean.class);
                // Sentinels mark where the name and ball icon land in the composed text.
                class_2561 ballIcon = caught ? class_2561.method_43470(BALL_SENTINEL) : null;
                // The cast can throw `ClassCastException`, which the `RuntimeException` catch
                // turns into an undecorated result.
                class_2561 composed = (class_2561) compose.invoke(
                        null,
                        class_2561.method_43470(NAME_SENTINEL),
                        pokemon,
                        ballIcon,
                        !"???".equals(name.getString()));
                List<class_2561> parts = new ArrayList<>();
                boolean replacedName = false;
                for (class_2561 part : composed.method_10855()) {
                    if (NAME_SENTINEL.equals(part.getString())) {
                        parts.add(name);
                        replacedName = true;
                    } else if (!part.getString().isEmpty()) {
                        parts.add(part);
                    }
                }
                // If the name sentinel never appeared, the output cannot be mapped back to the
                // name, so null tells the caller to treat the name as undecorated.
                return replacedName ? List.copyOf(parts) : null;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                return null;
            }
        }

        /**
         * Builds the glyph character in the configured font and colours it white. It returns null
         * unless the glyph is a `Character` and the font value is a `class_2960`.
         */
        private static class_2561 caughtBallIcon() {
            try {
                ClassLoader loader = PokemonEntity.class.getClassLoader();
                Class<?> configClass = Class.forName(CONFIG_CLASS, false, loader);
                Object glyph = configClass.getMethod("getCaughtIconGlyph").invoke(null);
                Object iconFont = configClass.getMethod("getIconFont").invoke(null);
                if (!(glyph instanceof Character character) || !(iconFont instanceof class_2960 font)) {
                    return null;
                }
                return class_2561.method_43470(String.valueOf(character)).method_27694(style -> style
                        .method_27704(font).method_36139(0xFFFFFF));
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                return null;
            }
        }

        /**
         * Locates the `isEnabled` method once; null means the config class or method could not be
         * found.
         */
        private static java.lang.reflect.Method findConfigMethod() {
            try {
                ClassLoader loader = PokemonEntity.class.getClassLoader();
                return Class.forName(CONFIG_CLASS, false, loader).getMethod("isEnabled");
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                return null;
            }
        }
    }

    /**
     * Each factory sets exactly one field, so consumers check which one is non-null to choose
     * between plain-text and type rendering.
     */
    public record TooltipLine(class_2561 text, TypeLine types) {
        public static TooltipLine text(class_2561 text) {
            return new TooltipLine(text, null);
        }

        public static TooltipLine types(TypeLine types) {
            return new TooltipLine(null, types);
        }
    }

    public record TypeLine(class_2561 label, PcConfig.JadeTypeDisplayMode mode, List<CobblemonQoLJadeTypePresentation.TypeValue> values) {
    }

    /**
     * Falls back to defaults when the global config or its Jade section is null, and sanitizes
     * both layers on every call.
     */
    private static PcConfig.JadeTooltips jadeConfig() {
        PcConfig pc = CobblemonQoLConfig.pc == null ? PcConfig.createDefault() : CobblemonQoLConfig.pc.sanitize();
        return pc.jadeTooltips == null ? new PcConfig.JadeTooltips() : pc.jadeTooltips.sanitize();
    }

    /**
     * Empty groups add nothing. A non-empty group after earlier lines is preceded by one empty
     * component that acts as a separator.
     */
    private static void addGroup(List<class_2561> lines, List<class_2561> group) {
        if (group.isEmpty()) {
            return;
        }
        if (!lines.isEmpty()) {
            lines.add(class_2561.method_43473());
        }
        lines.addAll(group);
    }

    private static class_2561 valueLine(String labelKey, String value) {
        // A null or whitespace-only value becomes "-". The blank test uses the trimmed text, but a
        // non-blank value is shown untrimmed.
        return valueLine(labelKey, class_2561.method_43470(safe(value).isBlank() ? "-" : value).method_27692(class_124.field_1068));
    }

    /**
     * Label in the label colour, one space, then the value as given; a null value becomes a "-" in
     * the value colour.
     */
    private static class_2561 valueLine(String labelKey, class_2561 value) {
        class_5250 line = class_2561.method_43473();
        line.method_10852(class_2561.method_43471(labelKey).method_27692(class_124.field_1080));
        line.method_10852(class_2561.method_43470(" "));
        line.method_10852(value == null ? class_2561.method_43470("-").method_27692(class_124.field_1068) : value);
        return line;
    }

    /**
     * Types that cannot be resolved are skipped, and the " / " separator goes only between shown
     * types. Example: two resolvable types give "A / B"; none give "-".
     */
    private static class_2561 summarizeTypes(Pokemon pokemon, boolean coloredTypes) {
        class_5250 summary = class_2561.method_43473();
        int count = 0;
        for (ElementalType type : pokemon.getTypes()) {
            CobblemonQoLJadeTypePresentation.TypeValue value = CobblemonQoLJadeTypePresentation.resolve(type, coloredTypes);
            if (value == null) {
                continue;
            }
            if (count++ > 0) {
                summary.method_10852(class_2561.method_43470(" / ").method_27692(class_124.field_1068));
            }
            summary.method_10852(value.name());
        }
        return count == 0 ? class_2561.method_43470("-").method_27692(class_124.field_1068) : summary;
    }

    /**
     * Applies the same filter as `summarizeTypes` but keeps the values as an immutable list, which
     * may be empty, for the renderer and the configured display mode.
     */
    private static TypeLine typeLine(Pokemon pokemon, PcConfig.JadeTooltips config) {
        List<CobblemonQoLJadeTypePresentation.TypeValue> values = new ArrayList<>();
        for (ElementalType type : pokemon.getTypes()) {
            CobblemonQoLJadeTypePresentation.TypeValue value = CobblemonQoLJadeTypePresentation.resolve(type, config.coloredTypes);
            if (value != null) {
                values.add(value);
            }
        }
        return new TypeLine(
                class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.native_tooltip.types")
                        .method_27692(class_124.field_1080),
                config.typeDisplayMode,
                List.copyOf(values));
    }

    /**
     * The effective nature wins over the base nature. Each is resolved from its display name, with
     * the `method_12832` string of its name as the fallback, and null is returned when neither
     * exists.
     */
    private static class_2561 natureName(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }
        if (pokemon.getEffectiveNature() != null) {
            return CobblemonLangResolver.resolveComponent(pokemon.getEffectiveNature().getDisplayName(),
                    pokemon.getEffectiveNature().getName().method_12832());
        }
        if (pokemon.getNature() != null) {
            return CobblemonLangResolver.resolveComponent(pokemon.getNature().getDisplayName(),
                    pokemon.getNature().getName().method_12832());
        }
        return null;
    }

    /**
     * Rideable means the riding properties list at least one behaviour or at least one seat;
     * missing properties or two empty collections mean not rideable.
     */
    private static boolean isRideable(Pokemon pokemon) {
        RidingProperties riding = pokemon.getRiding();
        if (riding == null) {
            return false;
        }
        return (riding.getBehaviours() != null && !riding.getBehaviours().isEmpty())
                || (riding.getSeats() != null && !riding.getSeats().isEmpty());
    }

    /**
     * `LinkedHashSet` removes duplicate IDs while keeping first-seen order. No groups gives an
     * empty string, which `build` treats as "no line".
     */
    private static String summarizeEggGroups(Pokemon pokemon) {
        Set<String> groups = new LinkedHashSet<>();
        for (EggGroup eggGroup : pokemon.getForm().getEggGroups()) {
            if (eggGroup != null) {
                groups.add(eggGroup.getShowdownID());
            }
        }
        return String.join(", ", groups);
    }

    /**
     * Null entries and yields of zero or less are skipped, and the order follows the map's
     * iteration. Example: HP 0 and ATTACK 2 give "Atk +2".
     */
    private static String summarizeEvYield(Pokemon pokemon) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<Stat, Integer> entry : pokemon.getForm().getEvYield().entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null || entry.getValue() <= 0) {
                continue;
            }
            values.add(shortStatName(entry.getKey()) + " +" + entry.getValue());
        }
        return String.join(" / ", values);
    }

    /**
     * SEEN and OWNED both count; UNREGISTERED, including the fallback for a missing species, does
     * not.
     */
    private static boolean hasSeenSpeciesInPokedex(Pokemon pokemon) {
        PokedexEntryProgress progress = pokedexProgress(pokemon);
        return progress == PokedexEntryProgress.SEEN || progress == PokedexEntryProgress.OWNED;
    }

    /**
     * The switch covers the three progress values, and each gets its own translation key and
     * colour.
     */
    private static class_2561 pokedexStatus(Pokemon pokemon) {
        return switch (pokedexProgress(pokemon)) {
            case UNREGISTERED -> class_2561.method_43471("text.cobblemon_qol_suite.jade.pokedex_status.unregistered")
                    .method_27692(class_124.field_1063);
            case SEEN -> class_2561.method_43471("text.cobblemon_qol_suite.jade.pokedex_status.seen")
                    .method_27692(class_124.field_1054);
            case OWNED -> class_2561.method_43471("text.cobblemon_qol_suite.jade.pokedex_status.owned")
                    .method_27692(class_124.field_1060);
        };
    }

    /**
     * A missing Pokémon, species or identifier gives UNREGISTERED instead of querying the client
     * Pokédex.
     */
    private static PokedexEntryProgress pokedexProgress(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null || pokemon.getSpecies().getResourceIdentifier() == null) {
            return PokedexEntryProgress.UNREGISTERED;
        }
        return CobblemonClient.INSTANCE.getClientPokedexData()
                .getHighestKnowledgeForSpecies(pokemon.getSpecies().getResourceIdentifier());
    }

    /**
     * Mirrors the private gates in `build`, so the shift hint is not offered when crouching would
     * add nothing. IVs, friendship and fullness always produce a line when enabled; the other
     * fields count only when their data exists. Egg groups and EV yield are not considered here.
     */
    private static boolean hasPrivateDetailsAvailable(Pokemon pokemon, PcConfig.JadeTooltips config) {
        if (config.ivs || config.friendship || config.fullness) {
            return true;
        }
        if (config.ability && pokemon.getAbility() != null) {
            return true;
        }
        if (config.nature && natureName(pokemon) != null) {
            return true;
        }
        if (config.heldItem) {
            class_1799 heldItem = pokemon.getHeldItem$common();
            if (heldItem != null && !heldItem.method_7960()) {
                return true;
            }
        }
        return config.mark && pokemon.getActiveMark() != null;
    }

    /**
     * Order matters. A wild Pokémon with no owner trace follows `revealWildDetails`, and an
     * NPC-owned one follows `revealTrainerDetails`. Otherwise the owner comes from the Pokémon, or
     * from the entity's `method_6139` value. With no owner, the wild setting applies; the owner
     * always sees details, and anyone else depends on `revealOtherPlayerDetails`.
     */
    private static boolean canViewPrivateDetails(PokemonEntity entity, Pokemon pokemon, class_1657 viewer, PcConfig.JadeTooltips config) {
        if (viewer == null || pokemon == null) {
            return false;
        }
        // A wild-flagged Pokémon with any owner trace skips this branch and goes through the owner
        // checks below.
        if (pokemon.isWild() && !hasCapturedOwner(entity, pokemon)) {
            return config.revealWildDetails;
        }
        if (pokemon.isNPCOwned()) {
            return config.revealTrainerDetails;
        }
        java.util.UUID ownerId = pokemon.getOwnerUUID();
        if (ownerId == null && entity != null) {
            ownerId = entity.method_6139();
        }
        if (ownerId == null) {
            return config.revealWildDetails;
        }
        return ownerId.equals(viewer.method_5667()) || config.revealOtherPlayerDetails;
    }

    /**
     * Any of these counts as an owner trace: player ownership, NPC ownership, an owner ID on the
     * entity, or an original-trainer type other than NONE.
     */
    private static boolean hasCapturedOwner(PokemonEntity entity, Pokemon pokemon) {
        return pokemon.isPlayerOwned()
                || pokemon.isNPCOwned()
                || entity.method_6139() != null
                || (pokemon.getOriginalTrainerType() != null && pokemon.getOriginalTrainerType() != OriginalTrainerType.NONE);
    }

    /**
     * The six standard stats get fixed abbreviations. Any other stat uses its Showdown ID, or its
     * display name when that ID is null or blank.
     */
    private static String shortStatName(Stat stat) {
        if (stat == Stats.HP) {
            return "HP";
        }
        if (stat == Stats.ATTACK) {
            return "Atk";
        }
        if (stat == Stats.DEFENCE) {
            return "Def";
        }
        if (stat == Stats.SPECIAL_ATTACK) {
            return "SpA";
        }
        if (stat == Stats.SPECIAL_DEFENCE) {
            return "SpD";
        }
        if (stat == Stats.SPEED) {
            return "Spe";
        }
        return safe(stat.getShowdownId()).isBlank() ? stat.getDisplayName().getString() : stat.getShowdownId();
    }

    /**
     * Null-safe trim: null becomes an empty string, so callers can call `isBlank` without a null
     * check.
     */
    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }
}
