/*
 * Turns Cobblemon capture and battle events into per-player counters, species streaks and chat
 * feedback, and bends shiny odds by streak. Captures go straight to record. Knockouts only count
 * for battles in WILD_BATTLES, which the battle-started handler fills and the fled and victory
 * handlers empty, so a battle counts only if its start was seen while the tracker was on. record
 * updates the profile kept in TrackerSavedData, advances both the per-type streak and the shared
 * active streak, calls method_80, updates the session statistics and then sends chain messages.
 * The admin setters take the same profile path and call method_80 after every write.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerNetworkBridge;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Counts captures and wild knockouts per player, species and shininess, keeps the capture and KO
 * streaks, and tells the player about the chain after each counted action.
 */
public final class PokemonTrackerService {
    /**
     * Battles against wild Pokemon that started while the tracker was on; only their faints count
     * as knockouts.
     */
    private static final Set<UUID> WILD_BATTLES = ConcurrentHashMap.newKeySet();

    private PokemonTrackerService() {
    }

    /**
     * Any capture counts; it does not check whether the Pokemon was wild.
     */
    public static void onPokemonCaptured(PokemonCapturedEvent event) {
        if (enabled()) {
            record(event.getPlayer(), event.getPokemon(), StatisticStreakType.CAPTURE);
        }
    }

    /**
     * The tracker must be on when the battle starts. A battle that started while it was off never
     * has its faints counted, even if the tracker is turned on later.
     */
    public static void onBattleStarted(BattleStartedEvent.Post event) {
        PokemonBattle battle = event.getBattle();
        if (enabled() && battle.isPvW()) {
            WILD_BATTLES.add(battle.getBattleId());
        }
    }

    public static void onBattleFled(BattleFledEvent event) {
        // Removal does not depend on enabled(), so battles added earlier are still dropped when
        // they end after the tracker is turned off.
        WILD_BATTLES.remove(event.getBattle().getBattleId());
    }

    public static void onBattleVictory(BattleVictoryEvent event) {
        WILD_BATTLES.remove(event.getBattle().getBattleId());
    }

    /**
     * A wild Pokemon fainting in a tracked battle is a knockout for every player in that battle.
     */
    public static void onBattleFainted(BattleFaintedEvent event) {
        PokemonBattle battle = event.getBattle();
        Pokemon pokemon = event.getKilled().getOriginalPokemon();
        // enabled() is checked again here, so turning the tracker off mid-battle stops counting at
        // once. Fainted Pokemon that are not wild, such as a player's own, are ignored.
        if (!enabled() || !WILD_BATTLES.contains(battle.getBattleId()) || pokemon == null || !pokemon.isWild()) {
            return;
        }
        // Each player gets a separate record call with the same Pokemon, so each one's counters
        // and streaks advance independently.
        for (class_3222 player : battle.getPlayers()) {
            record(player, pokemon, StatisticStreakType.KO);
        }
    }

    /**
     * Divides the shiny rate (one in N) by the multiplier of the tier the player's active streak has
     * reached for the species being rolled.
     */
    public static void onShinyChanceCalculation(ShinyChanceCalculationEvent event) {
        // The function runs at roll time, so the config and streak are read then, not when the
        // function is registered. Example: chance 8192 with a tier multiplier of 2.0 returns 4096.
        event.addModificationFunction((chance, player, pokemon) -> {
            if (!enabled() || !CobblemonQoLConfig.tracker.shinyBoostEnabled || player == null || pokemon == null) {
                return chance;
            }
            ActiveStreakState active = getOrCreateProfile(player.field_13995, player.method_5667()).activeStreak();
            String target = streakTarget(PokemonTrackerIdentity.from(pokemon, CobblemonQoLConfig.tracker));
            // A streak on another species counts as 0. For example, a 20-long "pikachu" streak
            // gives no boost when "eevee" is rolled.
            long count = active.isActive() && active.speciesId().equals(target) ? active.count() : 0L;
            TrackerConfig.ShinyTier tier = reached(CobblemonQoLConfig.tracker.shinyTiers, count, t -> t.minimumStreak);
            return tier == null ? chance : (float) (chance / tier.multiplier);
        });
    }

    public static PlayerStatisticProfile getOrCreateProfile(MinecraftServer server, UUID playerId) {
        // A profile is created when none exists, so this never returns an absent profile.
        return TrackerSavedData.get(server).getOrCreate(playerId);
    }

    /**
     * Accepts a species name ("pikachu"), its display spelling ("Mr. Mime") or an identifier
     * ("cobblemon:pikachu").
     */
    public static Optional<Species> resolveSpecies(String raw) {
        if (raw == null || raw.isBlank()) {
            return Optional.empty();
        }
        // Every lookup uses the trimmed, lower-case text.
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        if (normalized.contains(":")) {
            class_2960 identifier = class_2960.method_12829(normalized);
            // If method_12829 gives null or no species matches, the result is empty rather than an
            // exception.
            return Optional.ofNullable(identifier == null ? null : PokemonSpecies.getByIdentifier(identifier));
        }
        Species species = PokemonSpecies.getByName(normalized);
        if (species != null) {
            return Optional.of(species);
        }
        // This fallback is a linear scan over all species. "mr. mime" becomes "mrmime" before
        // normalizeIdentifier and is compared with each species' speciesKey, and the first match
        // wins.
        String key = PokemonTrackerIdentity.normalizeIdentifier(normalized.replaceAll("[^a-z0-9]", ""));
        return PokemonSpecies.getSpecies().stream().filter(candidate -> speciesKey(candidate).equals(key)).findFirst();
    }

    public static String speciesKey(Species species) {
        // This is the same normalization the resolveSpecies fallback compares against.
        return PokemonTrackerIdentity.normalizeSpeciesId(species);
    }

    public static class_2561 displaySpeciesName(String speciesId) {
        Optional<Species> species = resolveSpecies(speciesId);
        // Keys that do not resolve are shown as their literal text.
        return species.isPresent() ? species.get().getTranslatedName() : class_2561.method_43470(speciesId);
    }

    /**
     * Players with a positive value, highest first; ties are ordered by name.
     */
    public static List<TopEntry> getTop(MinecraftServer server, StatisticKey key, int limit) {
        List<TopEntry> entries = new ArrayList<>();
        for (Map.Entry<UUID, PlayerStatisticProfile> entry : TrackerSavedData.get(server).profilesView().entrySet()) {
            long value = entry.getValue().get(key);
            if (value > 0L) {
                String name = entry.getValue().lastKnownName();
                // A player without a stored name is listed by UUID text.
                entries.add(new TopEntry(name.isBlank() ? entry.getKey().toString() : name, value));
            }
        }
        // Higher values come first, and equal values are ordered by name ascending.
        entries.sort(Comparator.comparingLong(TopEntry::value).reversed().thenComparing(TopEntry::playerName));
        // A limit of zero gives an empty list. Otherwise the result is a copy, independent of the
        // full sorted list.
        return entries.size() > limit ? new ArrayList<>(entries.subList(0, limit)) : entries;
    }

    public static long setStat(MinecraftServer server, UUID playerId, String playerName, StatisticKey key, long value) {
        PlayerStatisticProfile profile = touched(server, playerId, playerName);
        // The value returned is what profile.set reports as stored, which the caller passes on.
        long stored = profile.set(key, value);
        TrackerSavedData.get(server).method_80();
        return stored;
    }

    public static long addStat(MinecraftServer server, UUID playerId, String playerName, StatisticKey key, long delta) {
        PlayerStatisticProfile profile = touched(server, playerId, playerName);
        long stored = profile.add(key, delta);
        TrackerSavedData.get(server).method_80();
        return stored;
    }

    public static long setActiveStreak(MinecraftServer server, UUID playerId, String playerName, String speciesKey, StatisticStreakType actionType, long value) {
        PlayerStatisticProfile profile = touched(server, playerId, playerName);
        // The active streak and the per-type streak are set to the same species and count so the
        // two stay in step.
        profile.activeStreak().set(speciesKey, actionType, value);
        profile.streak(actionType).setCurrent(speciesKey, value);
        TrackerSavedData.get(server).method_80();
        return profile.activeStreak().count();
    }

    public static ActiveStreakState.BrokenStreak clearActiveStreak(MinecraftServer server, UUID playerId, String playerName) {
        PlayerStatisticProfile profile = touched(server, playerId, playerName);
        // Both per-type current streaks are reset as well, not only the one matching the cleared
        // active streak.
        ActiveStreakState.BrokenStreak broken = profile.activeStreak().clear();
        for (StatisticStreakType type : StatisticStreakType.values()) {
            profile.streak(type).setCurrent("", 0L);
        }
        TrackerSavedData.get(server).method_80();
        return broken;
    }

    private static PlayerStatisticProfile touched(MinecraftServer server, UUID playerId, String playerName) {
        // Every admin write also refreshes the stored player name.
        PlayerStatisticProfile profile = getOrCreateProfile(server, playerId);
        profile.touchName(playerName);
        return profile;
    }

    private static boolean enabled() {
        // The flag is read on every call, so config changes take effect immediately.
        return CobblemonQoLConfig.global.features.pokemonTracker;
    }

    /**
     * The key that counters and streaks are kept under: the species, with "-form" when forms are
     * tracked separately.
     */
    private static String streakTarget(PokemonTrackerIdentity identity) {
        // For example, species "vulpix" with form "alolan" gives "vulpix-alolan"; an empty form
        // gives "vulpix".
        return identity.formId().isEmpty() ? identity.speciesId() : identity.speciesId() + "-" + identity.formId();
    }

    private static void record(class_3222 player, Pokemon pokemon, StatisticStreakType type) {
        if (player == null || pokemon == null) {
            return;
        }
        MinecraftServer server = player.field_13995;
        PokemonTrackerIdentity identity = PokemonTrackerIdentity.from(pokemon, CobblemonQoLConfig.tracker);
        String target = streakTarget(identity);
        // "captured" or "ko" becomes part of every statistic key written below.
        String action = type == StatisticStreakType.CAPTURE ? "captured" : "ko";
        PlayerStatisticProfile profile = touched(server, player.method_5667(), player.method_7334().getName());
        profile.add(StatisticKey.of("pokemon", action, "total"), 1L);
        // The value after this increment is kept as speciesTotal for the tracking message.
        long speciesTotal = profile.add(StatisticKey.of("pokemon", action, target), 1L);
        if (identity.shiny()) {
            // Shiny Pokemon also get separate shiny keys, in addition to the normal ones above.
            profile.add(StatisticKey.of("pokemon", "shiny", action, "total"), 1L);
            profile.add(StatisticKey.of("pokemon", "shiny", action, target), 1L);
        }
        profile.streak(type).advance(target);
        // The per-type streak advances first. A non-null result here means advancing ended a
        // previous active streak.
        ActiveStreakState.BrokenStreak broken = profile.activeStreak().advance(target, type);
        // method_80 is called before any message is sent, and session statistics are updated even
        // when messages are off.
        TrackerSavedData.get(server).method_80();
        PokemonSessionStatisticsService.record(player, type == StatisticStreakType.CAPTURE, identity.shiny());

        if (!CobblemonQoLConfig.tracker.sendChainMessages) {
            return;
        }
        // The broken-streak message is sent before the tracking message, so the client receives
        // them in that order.
        if (broken != null) {
            TrackerChainMessagePayload message = new TrackerChainMessagePayload();
            message.kind = "broken";
            message.actionType = broken.actionType().id();
            message.speciesId = broken.speciesId();
            message.count = broken.count();
            TrackerNetworkBridge.sendToClient(player, message);
        }
        // The count sent is the active streak after this action's advance.
        TrackerNetworkBridge.sendToClient(player, chainMessage(type, target, identity.shiny(), profile.activeStreak().count(), speciesTotal));
    }

    private static TrackerChainMessagePayload chainMessage(StatisticStreakType type, String target, boolean shiny, long count, long speciesTotal) {
        TrackerConfig config = CobblemonQoLConfig.tracker;
        TrackerChainMessagePayload message = new TrackerChainMessagePayload();
        message.kind = "tracking";
        message.actionType = type.id();
        message.speciesId = target;
        message.shiny = shiny;
        message.count = count;
        message.speciesTotal = speciesTotal;
        // Every tier lookup here uses the active streak count, not the species total.
        TrackerConfig.IvTier iv = reached(config.ivTiers, count, tier -> tier.minimumStreak);
        if (iv != null) {
            message.ivSelectedStats = iv.selectedStats;
            message.ivAdditionalRolls = iv.additionalRolls;
            message.ivGuaranteedPerfect = iv.guaranteedPerfect;
        }
        // The IV detail is empty, so only the next minimum is shown. With no higher tier the text
        // is "-".
        message.nextIvTierText = nextTierText(next(config.ivTiers, count, tier -> tier.minimumStreak), tier -> tier.minimumStreak, tier -> "");
        TrackerConfig.HiddenAbilityTier hidden = reached(config.hiddenAbilityTiers, count, tier -> tier.minimumStreak);
        // With no hidden-ability tier reached, the text is "0.0%". With no shiny tier, it is
        // "x1.0".
        message.hiddenChanceText = percent(hidden == null ? 0.0D : hidden.chancePercent);
        // For example, a next tier at minimum 30 with 5.0 percent gives "30 (5.0%)".
        message.nextHiddenTierText = nextTierText(next(config.hiddenAbilityTiers, count, tier -> tier.minimumStreak), tier -> tier.minimumStreak, tier -> " (" + percent(tier.chancePercent) + ")");
        TrackerConfig.ShinyTier shinyTier = reached(config.shinyTiers, count, tier -> tier.minimumStreak);
        message.shinyMultiplierText = multiplier(shinyTier == null ? 1.0D : shinyTier.multiplier);
        message.nextShinyTierText = nextTierText(next(config.shinyTiers, count, tier -> tier.minimumStreak), tier -> tier.minimumStreak, tier -> " (" + multiplier(tier.multiplier) + ")");
        return message;
    }

    /**
     * The highest tier whose minimum the count has reached, or null. Tiers are sorted by sanitize.
     */
    private static <T> T reached(List<T> tiers, long count, java.util.function.ToLongFunction<T> minimum) {
        T result = null;
        for (T tier : tiers) {
            // Every tier is scanned and the last match kept, which relies on ascending order. With
            // minimums 10, 20 and 30, a count of 25 gives the 20 tier.
            if (minimum.applyAsLong(tier) <= count) {
                result = tier;
            }
        }
        return result;
    }

    private static <T> T next(List<T> tiers, long count, java.util.function.ToLongFunction<T> minimum) {
        for (T tier : tiers) {
            // This returns the first tier above the count. With minimums 10, 20 and 30, a count of
            // 25 gives the 30 tier and a count of 30 gives null.
            if (minimum.applyAsLong(tier) > count) {
                return tier;
            }
        }
        return null;
    }

    private static <T> String nextTierText(T tier, java.util.function.ToLongFunction<T> minimum, java.util.function.Function<T, String> detail) {
        return tier == null ? "-" : minimum.applyAsLong(tier) + detail.apply(tier);
    }

    private static String percent(double value) {
        // Locale.ROOT keeps a dot as the decimal separator. For example, 12.345 gives "12.3%".
        return String.format(Locale.ROOT, "%.1f%%", value);
    }

    private static String multiplier(double value) {
        // For example, 2.0 gives "x2.0".
        return String.format(Locale.ROOT, "x%.1f", value);
    }

    /**
     * playerName is the last known name, or the UUID text when that name was blank.
     */
    public record TopEntry(String playerName, long value) {
    }
}
