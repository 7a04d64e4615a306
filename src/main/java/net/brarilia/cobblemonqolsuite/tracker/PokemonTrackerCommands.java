/*
 * Builds the Brigadier command tree rooted at "tracker" along with the handlers its branches run.
 * Player-facing branches read a statistics profile from PokemonTrackerService or a session record
 * from PokemonSessionStatisticsService. They print a header followed by indented stat lines, all
 * built from translation keys by the small text helpers at the bottom. The admin branch sits
 * behind a requires check on the source. It parses raw stat keys through parseStatKey, routes get,
 * set, add, remove and streak edits to the service, and echoes the value the service returns.
 * Handlers return 1 on success, and the session view returns 0 when no session exists.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public final class PokemonTrackerCommands {
    /**
     * Turns a raw stat key that StatisticKey.parse rejects into a command syntax error, with the
     * raw input as the translation argument, so the failure surfaces as a command error message.
     */
    private static final DynamicCommandExceptionType INVALID_STAT_KEY = new DynamicCommandExceptionType(
            input -> class_2561.method_43469("command.cobblemon_qol_suite.tracker.admin.invalid_stat_key", input)
    );

    /**
     * Holds only static members; the private constructor keeps it from being instantiated.
     */
    private PokemonTrackerCommands() {
    }

    /**
     * The bare literal and "self" run the same handler. Every numeric value argument uses
     * longArg(0), so set, add and remove only ever receive values from 0 to Long.MAX_VALUE; remove
     * gets its negative change by negating that value. The streak set subtree is built once per
     * action type by streakTypeArgument, and those inner executes read the "player" argument
     * declared one level above them, so they must stay nested under that node.
     */
    public static LiteralArgumentBuilder<class_2168> create() {
        return class_2170.method_9247("tracker")
                .executes(context -> executeSelf(context.getSource()))
                .then(class_2170.method_9247("self")
                        .executes(context -> executeSelf(context.getSource())))
                .then(class_2170.method_9247("session")
                        .executes(context -> executeSession(context.getSource())))
                .then(class_2170.method_9247("species")
                        .then(class_2170.method_9244("species", StringArgumentType.word())
                                .executes(context -> executeSpecies(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "species")
                                ))))
                .then(class_2170.method_9247("top")
                        .then(class_2170.method_9247("captures")
                                .executes(context -> executeTop(
                                        context.getSource(),
                                        StatisticKey.of("pokemon", "captured", "total"),
                                        "command.cobblemon_qol_suite.tracker.top.captures_header"
                                )))
                        .then(class_2170.method_9247("ko")
                                .executes(context -> executeTop(
                                        context.getSource(),
                                        StatisticKey.of("pokemon", "ko", "total"),
                                        "command.cobblemon_qol_suite.tracker.top.ko_header"
                                ))))
                .then(class_2170.method_9247("admin")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("get")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .executes(context -> executeAdminGet(
                                                        context.getSource(),
                                                        class_2186.method_9315(context, "player"),
                                                        StringArgumentType.getString(context, "stat")
                                                )))))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .then(class_2170.method_9244("value", LongArgumentType.longArg(0))
                                                        .executes(context -> executeAdminSet(
                                                                context.getSource(),
                                                                class_2186.method_9315(context, "player"),
                                                                StringArgumentType.getString(context, "stat"),
                                                                LongArgumentType.getLong(context, "value")
                                                        ))))))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .then(class_2170.method_9244("value", LongArgumentType.longArg(0))
                                                        .executes(context -> executeAdminAdd(
                                                                context.getSource(),
                                                                class_2186.method_9315(context, "player"),
                                                                StringArgumentType.getString(context, "stat"),
                                                                LongArgumentType.getLong(context, "value")
                                                        ))))))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .then(class_2170.method_9244("value", LongArgumentType.longArg(0))
                                                        .executes(context -> executeAdminRemove(
                                                                context.getSource(),
                                                                class_2186.method_9315(context, "player"),
                                                                StringArgumentType.getString(context, "stat"),
                                                                LongArgumentType.getLong(context, "value")
                                                        ))))))
                        .then(class_2170.method_9247("streak")
                                .then(class_2170.method_9247("set")
                                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                                .then(streakTypeArgument("capture", StatisticStreakType.CAPTURE))
                                                .then(streakTypeArgument("ko", StatisticStreakType.KO))))
                                .then(class_2170.method_9247("clear")
                                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                                .executes(context -> executeAdminClearStreak(
                                                        context.getSource(),
                                                        class_2186.method_9315(context, "player")
                                                ))))));
    }

    private static int executeSelf(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Getting or creating the profile means a player with no tracked activity still gets a
        // full sheet rather than an error.
        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(source.method_9211(), player.method_5667());
        // Records the player's current name on the profile each time they view their own stats;
        // the species view does not do this.
        profile.touchName(player.method_7334().getName());

        source.method_45068(header(
                "command.cobblemon_qol_suite.tracker.self.header",
                player.method_5476().method_27661().method_27692(class_124.field_1068)
        ));
        // Overview lines read keys ending in "total", for example pokemon/captured/total.
        // executeSpecies reads the same paths with the species key in that last position.
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.self.captures", profile.get(StatisticKey.of("pokemon", "captured", "total")), class_124.field_1068);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.self.ko", profile.get(StatisticKey.of("pokemon", "ko", "total")), class_124.field_1068);
        // Shiny counts use a separate value colour from the plain counts so the two groups stand
        // apart.
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.self.shiny_captures", profile.get(StatisticKey.of("pokemon", "shiny", "captured", "total")), class_124.field_1075);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.self.shiny_ko", profile.get(StatisticKey.of("pokemon", "shiny", "ko", "total")), class_124.field_1075);
        // Prints the active streak first, then the best capture streak, then the best KO streak,
        // in that order under the header.
        sendActiveStreakLine(source, profile);
        sendOverviewBestStreakLine(source, profile, StatisticStreakType.CAPTURE, "command.cobblemon_qol_suite.tracker.self.best_capture_streak");
        sendOverviewBestStreakLine(source, profile, StatisticStreakType.KO, "command.cobblemon_qol_suite.tracker.self.best_ko_streak");
        return 1;
    }

    private static int executeSpecies(class_2168 source, String rawSpecies) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Resolves the typed word before touching any profile, so an unknown name fails with the
        // not_found message and no profile is created for it.
        Species species = PokemonTrackerService.resolveSpecies(rawSpecies)
                .orElseThrow(() -> CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherParseException().create(
                        class_2561.method_43469("command.cobblemon_qol_suite.tracker.species.not_found", rawSpecies)
                ));
        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(source.method_9211(), player.method_5667());
        // This key replaces "total" in every stat path below. sendSpeciesActiveStreakLine and
        // sendSpeciesBestStreakLine also compare it against stored streak species ids.
        String speciesKey = PokemonTrackerService.speciesKey(species);

        source.method_45068(header(
                "command.cobblemon_qol_suite.tracker.species.header",
                species.getTranslatedName().method_27661().method_27692(class_124.field_1068),
                player.method_5476().method_27661().method_27692(class_124.field_1068)
        ));
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.species.captures", profile.get(StatisticKey.of("pokemon", "captured", speciesKey)), class_124.field_1068);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.species.ko", profile.get(StatisticKey.of("pokemon", "ko", speciesKey)), class_124.field_1068);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.species.shiny_captures", profile.get(StatisticKey.of("pokemon", "shiny", "captured", speciesKey)), class_124.field_1075);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.species.shiny_ko", profile.get(StatisticKey.of("pokemon", "shiny", "ko", speciesKey)), class_124.field_1075);
        sendSpeciesActiveStreakLine(source, profile, speciesKey);
        sendSpeciesBestStreakLine(source, profile, speciesKey, StatisticStreakType.CAPTURE, "command.cobblemon_qol_suite.tracker.species.best_capture_streak");
        sendSpeciesBestStreakLine(source, profile, speciesKey, StatisticStreakType.KO, "command.cobblemon_qol_suite.tracker.species.best_ko_streak");
        return 1;
    }

    private static int executeSession(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        PokemonSessionStatistics session = PokemonSessionStatisticsService.get(player);
        // Session data may be absent for this player; the handler then sends the unavailable
        // message and returns 0, so the command counts as not run.
        if (session == null) {
            source.method_9213(class_2561.method_43471("command.cobblemon_qol_suite.tracker.session.unavailable"));
            return 0;
        }

        source.method_45068(header("command.cobblemon_qol_suite.tracker.session.header"));
        // The duration is passed as raw seconds through the same stat-line helper, so it is shown
        // as a plain number with no minute or hour formatting.
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.session.duration", session.durationSeconds(), class_124.field_1068);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.session.captures", session.captures(), class_124.field_1068);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.session.ko", session.knockouts(), class_124.field_1068);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.session.shiny_captures", session.shinyCaptures(), class_124.field_1075);
        sendStatLine(source, "command.cobblemon_qol_suite.tracker.session.shiny_ko", session.shinyKnockouts(), class_124.field_1075);
        return 1;
    }

    /**
     * Reads no player from the source, so unlike the other read views it does not need a player to
     * run it. The ranking order is whatever getTop returns, capped at 10 entries.
     */
    private static int executeTop(class_2168 source, StatisticKey key, String headerKey) {
        MinecraftServer server = source.method_9211();
        List<PokemonTrackerService.TopEntry> topEntries = PokemonTrackerService.getTop(server, key, 10);

        source.method_45068(header(headerKey));
        // An empty list still prints the header, followed by a single placeholder line, and counts
        // as success.
        if (topEntries.isEmpty()) {
            source.method_45068(prefixed(class_2561.method_43471("command.cobblemon_qol_suite.tracker.top.empty")
                    .method_27695(class_124.field_1063, class_124.field_1056)));
            return 1;
        }

        // The displayed rank is the list position plus one, so the entry at index 2 is shown as
        // rank 3.
        for (int index = 0; index < topEntries.size(); index++) {
            PokemonTrackerService.TopEntry entry = topEntries.get(index);
            source.method_45068(prefixed(class_2561.method_43469(
                    "command.cobblemon_qol_suite.tracker.top.entry",
                    class_2561.method_43470(Integer.toString(index + 1)).method_27692(class_124.field_1075),
                    class_2561.method_43470(entry.playerName()).method_27692(class_124.field_1068),
                    value(entry.value(), class_124.field_1075)
            ).method_27692(class_124.field_1080)));
        }

        return 1;
    }

    private static int executeAdminGet(class_2168 source, class_3222 player, String rawKey) throws CommandSyntaxException {
        // Parses the key first, so an invalid key fails before a profile is looked up or created
        // for the target.
        StatisticKey key = parseStatKey(rawKey);
        // Reading through getOrCreateProfile can create a profile for a target that had none.
        // Output is one unprefixed line without a header.
        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(source.method_9211(), player.method_5667());
        long value = profile.get(key);
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.admin.get",
                player.method_5476(),
                key.toString(),
                value
        ));
        return 1;
    }

    private static int executeAdminSet(class_2168 source, class_3222 player, String rawKey, long value) throws CommandSyntaxException {
        StatisticKey key = parseStatKey(rawKey);
        // The player's name is passed along with the UUID. The echoed number is the value setStat
        // returns, not necessarily the requested one.
        long updated = PokemonTrackerService.setStat(source.method_9211(), player.method_5667(), player.method_7334().getName(), key, value);
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.admin.set",
                player.method_5476(),
                key.toString(),
                updated
        ));
        return 1;
    }

    private static int executeAdminAdd(class_2168 source, class_3222 player, String rawKey, long delta) throws CommandSyntaxException {
        StatisticKey key = parseStatKey(rawKey);
        // Echoes the total that addStat returns after applying the delta, not the delta itself.
        long updated = PokemonTrackerService.addStat(source.method_9211(), player.method_5667(), player.method_7334().getName(), key, delta);
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.admin.add",
                player.method_5476(),
                key.toString(),
                updated
        ));
        return 1;
    }

    private static int executeAdminRemove(class_2168 source, class_3222 player, String rawKey, long delta) throws CommandSyntaxException {
        StatisticKey key = parseStatKey(rawKey);
        // Reuses addStat with the delta negated; because longArg(0) keeps delta non-negative, the
        // negation cannot overflow. For example, remove 5 on a stat of 12 sends -5, and the echo
        // shows whatever addStat returns.
        long updated = PokemonTrackerService.addStat(source.method_9211(), player.method_5667(), player.method_7334().getName(), key, -delta);
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.admin.remove",
                player.method_5476(),
                key.toString(),
                updated
        ));
        return 1;
    }

    /**
     * Builds literal, then species word, then value. The action type is captured in the lambda, so
     * one builder serves both the capture and KO literals.
     */
    private static LiteralArgumentBuilder<class_2168> streakTypeArgument(String literalName, StatisticStreakType actionType) {
        return class_2170.method_9247(literalName)
                .then(class_2170.method_9244("species", StringArgumentType.word())
                        .then(class_2170.method_9244("value", LongArgumentType.longArg(0))
                                .executes(context -> executeAdminSetStreak(
                                        context.getSource(),
                                        class_2186.method_9315(context, "player"),
                                        actionType,
                                        StringArgumentType.getString(context, "species"),
                                        LongArgumentType.getLong(context, "value")
                                ))));
    }

    private static int executeAdminSetStreak(class_2168 source, class_3222 player, StatisticStreakType actionType, String rawSpecies, long value) throws CommandSyntaxException {
        // The species must resolve before the streak is written, so a bad name leaves the stored
        // streak unchanged.
        Species species = PokemonTrackerService.resolveSpecies(rawSpecies)
                .orElseThrow(() -> CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherParseException().create(
                        class_2561.method_43469("command.cobblemon_qol_suite.tracker.species.not_found", rawSpecies)
                ));
        long updated = PokemonTrackerService.setActiveStreak(
                source.method_9211(),
                player.method_5667(),
                player.method_7334().getName(),
                PokemonTrackerService.speciesKey(species),
                actionType,
                value
        );
        // Unlike get, set, add and remove, this confirmation is built lazily through a supplier
        // and passed with a true flag.
        source.method_9226(() -> class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.admin.streak.set",
                player.method_5476(),
                actionComponent(actionType),
                species.getTranslatedName(),
                updated
        ), true);
        return 1;
    }

    private static int executeAdminClearStreak(class_2168 source, class_3222 player) {
        // Needs no species or action type; it clears whatever streak is active for the target.
        PokemonTrackerService.clearActiveStreak(source.method_9211(), player.method_5667(), player.method_7334().getName());
        source.method_9226(() -> class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.admin.streak.clear",
                player.method_5476()
        ), true);
        return 1;
    }

    private static StatisticKey parseStatKey(String rawKey) throws CommandSyntaxException {
        // Only IllegalArgumentException is turned into the command error; any other exception from
        // parse propagates unchanged.
        try {
            return StatisticKey.parse(rawKey);
        } catch (IllegalArgumentException exception) {
            throw INVALID_STAT_KEY.create(rawKey);
        }
    }

    private static void sendActiveStreakLine(class_2168 source, PlayerStatisticProfile profile) {
        ActiveStreakState active = profile.activeStreak();
        // An active streak shows its action, the species display name and its count; otherwise the
        // shared none placeholder is shown.
        class_2561 current = active.isActive()
                ? class_2561.method_43469(
                        "command.cobblemon_qol_suite.tracker.active_streak.with_action",
                        actionComponent(active.actionType()),
                        PokemonTrackerService.displaySpeciesName(active.speciesId()).method_27661().method_27692(class_124.field_1068),
                        value(active.count(), class_124.field_1075)
                ).method_27692(class_124.field_1068)
                : none();
        source.method_45068(prefixed(class_2561.method_43469("command.cobblemon_qol_suite.tracker.self.active_streak", current).method_27692(class_124.field_1080)));
    }

    private static void sendSpeciesActiveStreakLine(class_2168 source, PlayerStatisticProfile profile, String speciesKey) {
        ActiveStreakState active = profile.activeStreak();
        // The species view shows the streak only when it is active and its species id equals this
        // species key exactly. An active streak on any other species shows the none placeholder.
        class_2561 current = active.isActive() && active.speciesId().equals(speciesKey)
                ? class_2561.method_43469(
                        "command.cobblemon_qol_suite.tracker.active_streak.with_action",
                        actionComponent(active.actionType()),
                        PokemonTrackerService.displaySpeciesName(active.speciesId()).method_27661().method_27692(class_124.field_1068),
                        value(active.count(), class_124.field_1075)
                ).method_27692(class_124.field_1068)
                : none();
        source.method_45068(prefixed(class_2561.method_43469("command.cobblemon_qol_suite.tracker.species.active_streak", current).method_27692(class_124.field_1080)));
    }

    private static void sendOverviewBestStreakLine(class_2168 source, PlayerStatisticProfile profile, StatisticStreakType actionType, String key) {
        StatisticStreakState state = profile.streak(actionType);
        // A best value of 0 shows the none placeholder instead of a species with a count of 0.
        class_2561 best = state.bestValue() > 0
                ? class_2561.method_43469(
                        "command.cobblemon_qol_suite.tracker.streak.species_with_count",
                        PokemonTrackerService.displaySpeciesName(state.bestTarget()).method_27661().method_27692(class_124.field_1068),
                        value(state.bestValue(), class_124.field_1075)
                ).method_27692(class_124.field_1068)
                : none();
        source.method_45068(prefixed(class_2561.method_43469(key, best).method_27692(class_124.field_1080)));
    }

    private static void sendSpeciesBestStreakLine(class_2168 source, PlayerStatisticProfile profile, String speciesKey, StatisticStreakType actionType, String key) {
        StatisticStreakState state = profile.streak(actionType);
        // Prints the per-species best number directly, so 0 is shown as "0", with no placeholder,
        // unlike the overview line.
        source.method_45068(prefixed(class_2561.method_43469(key, value(state.bestValueFor(speciesKey), class_124.field_1075)).method_27692(class_124.field_1080)));
    }

    /**
     * Compares with ==, so any other type, including null, falls through to the unknown label
     * without throwing.
     */
    private static class_2561 actionComponent(StatisticStreakType actionType) {
        if (actionType == StatisticStreakType.CAPTURE) {
            return class_2561.method_43471("command.cobblemon_qol_suite.tracker.action.capture").method_27692(class_124.field_1075);
        }
        if (actionType == StatisticStreakType.KO) {
            return class_2561.method_43471("command.cobblemon_qol_suite.tracker.action.ko").method_27692(class_124.field_1075);
        }
        return class_2561.method_43471("command.cobblemon_qol_suite.tracker.action.unknown").method_27695(class_124.field_1063, class_124.field_1056);
    }

    /**
     * Wraps the translated title between "--- " and " ---" separators; args are forwarded
     * unchanged as translation arguments.
     */
    private static class_5250 header(String key, Object... args) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("--- ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43469(key, args).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(" ---").method_27692(class_124.field_1063));
    }

    private static void sendStatLine(class_2168 source, String translationKey, long value, class_124 valueColor) {
        // The long is rendered by value() and inserted as the translation's single argument.
        source.method_45068(prefixed(class_2561.method_43469(translationKey, value(value, valueColor)).method_27692(class_124.field_1080)));
    }

    private static class_5250 prefixed(class_2561 text) {
        // Prepends the "  | " indent so body lines sit under the header.
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("  | ").method_27692(class_124.field_1063))
                .method_10852(text);
    }

    private static class_5250 value(long value, class_124 valueColor) {
        // Long.toString gives plain decimal digits with no grouping separators.
        return class_2561.method_43470(Long.toString(value)).method_27692(valueColor);
    }

    /**
     * Shared placeholder used by the active and best streak lines when there is nothing to show.
     */
    private static class_5250 none() {
        return class_2561.method_43471("command.cobblemon_qol_suite.tracker.none")
                .method_27695(class_124.field_1063, class_124.field_1056);
    }
}
