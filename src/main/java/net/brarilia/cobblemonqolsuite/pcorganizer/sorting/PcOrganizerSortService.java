/*
 * Runs a two-phase sort of a player's Cobblemon PC. previewSort reads every occupied slot, drops
 * those in locked boxes, hashes the remaining positions and UUIDs, asks the planner for target
 * slots and keeps the result per player in PENDING_SORTS. confirmSort accepts that plan only if
 * the preview id and profile revision still match and a freshly computed hash equals the stored
 * one; applyPlan then empties the unlocked boxes, places each assignment and restores backup
 * clones if any step throws. Both phases are rate limited, take the per-player operation lock with
 * tryLock, and answer with a state snapshot that carries a feedback translation key.
 * buildPokemonInfo and its helpers derive each Pokémon's IV totals, labels and living dex key for
 * the planner.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.sorting;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.CobblemonLivingDexDataSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexCatalogBuilder;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStateSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerPlayerProfiles;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.RoutingPokemonInfo;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerService;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerOperationLock;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacityResolver;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerProfileValidator;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Holds only static members, and the private constructor blocks instances, so all per-player state
 * lives in PENDING_SORTS and in the stores reached through the player.
 */
public final class PcOrganizerSortService {
    /**
     * The six stats that totalIv sums and perfectIvCount counts; both only add, so the order of
     * this array does not change either result.
     */
    private static final Stats[] IV_STATS = new Stats[]{
            Stats.HP,
            Stats.ATTACK,
            Stats.DEFENCE,
            Stats.SPECIAL_ATTACK,
            Stats.SPECIAL_DEFENCE,
            Stats.SPEED
    };

    /**
     * These four helpers are single instances shared by every player and call; species data is
     * loaded again through DATA_SOURCE on each preview and confirm.
     */
    private static final CobblemonLivingDexDataSource DATA_SOURCE = new CobblemonLivingDexDataSource();
    private static final LivingDexCatalogBuilder CATALOG_BUILDER = new LivingDexCatalogBuilder();
    private static final PcOrganizerProfileValidator VALIDATOR = new PcOrganizerProfileValidator();
    private static final PcOrganizerSortPlanner SORT_PLANNER = new PcOrganizerSortPlanner();

    /**
     * At most one planned sort per player UUID, and a new preview overwrites the older one.
     * populateSnapshot and cancelPreview read and remove entries without the operation lock, which
     * this concurrent map allows.
     */
    private static final Map<UUID, PcOrganizerPendingSort> PENDING_SORTS = new ConcurrentHashMap<>();

    private PcOrganizerSortService() {
    }

    /**
     * Adds the sort fields to a snapshot: sortBusy reports whether the player's operation lock is
     * currently held, and sortPreview stays null when no plan is pending.
     */
    public static void populateSnapshot(class_3222 player, PcOrganizerStateSnapshot snapshot) {
        if (player == null || snapshot == null) {
            return;
        }

        PcOrganizerPendingSort pending = PENDING_SORTS.get(player.method_5667());
        snapshot.sortBusy = PcOrganizerOperationLock.forPlayer(player.method_5667()).isLocked();
        snapshot.sortPreview = pending == null ? null : PcOrganizerJson.copy(pending.preview, PcOrganizerSortPreview.class);
    }

    /**
     * A null id is ignored rather than passed to the map.
     */
    public static void clearPendingPreview(UUID playerId) {
        if (playerId != null) {
            PENDING_SORTS.remove(playerId);
        }
    }

    public static boolean hasPendingPreview(UUID playerId) {
        return playerId != null && PENDING_SORTS.containsKey(playerId);
    }

    /**
     * Drops every player's pending plan at once, without taking any operation lock.
     */
    public static void clearAll() {
        PENDING_SORTS.clear();
    }

    /**
     * The guards run in a fixed order: feature flag, null player, rate limit, then a non-blocking
     * tryLock. A second preview or confirm for the same player while one runs gets sort_busy
     * instead of waiting. Any of these early returns happens before the try block, so the finally
     * only unlocks a lock this call acquired.
     */
    public static PcOrganizerStateSnapshot previewSort(class_3222 player, UUID profileId, long expectedRevision, List<Integer> lockedBoxes) {
        if (!isEnabled()) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (player == null) {
            return new PcOrganizerStateSnapshot();
        }
        // Checked before the lock, so a throttled request never contends for it; this call passes
        // a 750 window under the "preview_sort" key.
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "preview_sort", 750L)) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }
        ReentrantLock lock = PcOrganizerOperationLock.forPlayer(player.method_5667());
        if (!lock.tryLock()) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_busy");
        }
        try {
            PCStore pc = PokemonStorage.pc(player);
            if (pc == null) {
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_failed");
            }

            PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
            PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667()).sanitize();
            // A null profileId selects the active profile; any other id is looked up directly and
            // may not exist.
            PcOrganizerProfile profile = profileId == null ? profiles.activeProfile() : profiles.profiles.get(profileId);
            if (profile == null) {
                // Clearing here means a plan from an earlier preview cannot still be confirmed
                // after this preview was refused.
                clearPendingPreview(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.no_active_profile");
            }
            // The revision the client last saw must equal the stored one; a mismatch means the
            // profile was edited after the client read it.
            if (profile.revision != expectedRevision) {
                clearPendingPreview(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_profile");
            }

            List<LivingDexSpeciesData> speciesData = DATA_SOURCE.load();
            PcOrganizerResolvedProfile resolved = resolveProfile(profile, pc, speciesData);
            PcCapacity capacity = PcCapacityResolver.resolve(pc);
            // The result holds 1-based box numbers, matching OrganizerPcSlot.box(), and is handed
            // to the planner as the set of boxes it must leave alone.
            Set<Integer> lockedBoxSet = sanitizeLockedBoxes(lockedBoxes, capacity.boxCount);
            // Candidates in locked boxes are removed before hashing and planning, so the hash
            // covers only unlocked boxes and moving a Pokémon inside a locked box does not make
            // the preview stale.
            List<PcOrganizerSortCandidate> candidates = filterUnlockedCandidates(snapshotCandidates(pc, profile, speciesData), lockedBoxSet);
            // Stored on the plan below; confirmSort recomputes it the same way and compares the
            // two strings.
            String stateHash = hashPcCandidates(candidates, capacity);

            // The boolean tells the planner whether the chosen profile is the player's active one.
            PcOrganizerPendingSort pending = SORT_PLANNER.plan(profile, resolved, candidates, profile.profileId.equals(profiles.activeProfileId), lockedBoxSet);
            pending.pcStateHash = stateHash;
            PENDING_SORTS.put(player.method_5667(), pending);

            // The plan is stored even when it is not ready to confirm; confirmSort then answers
            // invalid_profile and leaves it in place.
            PcOrganizerStateSnapshot snapshot = stateWithFeedback(player, pending.preview.readyToConfirm
                    ? "text.cobblemon_qol_suite.pc_organizer.message.preview_generated"
                    : "text.cobblemon_qol_suite.pc_organizer.message.invalid_profile");
            snapshot.sortPreview = PcOrganizerJson.copy(pending.preview, PcOrganizerSortPreview.class);
            return snapshot;
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Organizer preview failed for " + player.method_5667() + ": " + exception.getMessage());
            clearPendingPreview(player.method_5667());
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_failed");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes no lock and has no rate limit or feature check. A null previewId cancels whatever plan
     * is pending, while a non-null id that does not match leaves the pending plan untouched.
     */
    public static PcOrganizerStateSnapshot cancelPreview(class_3222 player, UUID previewId) {
        if (player == null) {
            return new PcOrganizerStateSnapshot();
        }
        PcOrganizerPendingSort pending = PENDING_SORTS.get(player.method_5667());
        if (pending == null || pending.preview == null || pending.preview.previewId == null) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_preview_rejected");
        }
        if (previewId != null && !previewId.equals(pending.preview.previewId)) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_preview_rejected");
        }
        PENDING_SORTS.remove(player.method_5667());
        return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_cancelled");
    }

    /**
     * Guarded in the same order as previewSort, with a separate "confirm_sort" rate-limit key and
     * a 1000 window.
     */
    public static PcOrganizerStateSnapshot confirmSort(class_3222 player, UUID previewId) {
        if (!isEnabled()) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (player == null) {
            return new PcOrganizerStateSnapshot();
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "confirm_sort", 1000L)) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }
        ReentrantLock lock = PcOrganizerOperationLock.forPlayer(player.method_5667());
        if (!lock.tryLock()) {
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_busy");
        }
        try {
            PcOrganizerPendingSort pending = PENDING_SORTS.get(player.method_5667());
            if (pending == null || pending.preview == null || pending.preview.previewId == null) {
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_preview_rejected");
            }
            // Unlike cancelPreview, a null or mismatched id here also discards the pending plan,
            // so the client must preview again.
            if (previewId == null || !previewId.equals(pending.preview.previewId)) {
                PENDING_SORTS.remove(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_preview_rejected");
            }
            // A plan that failed validation stays pending; only a new preview or a cancel replaces
            // or removes it.
            if (!pending.preview.readyToConfirm) {
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.invalid_profile");
            }

            PCStore pc = PokemonStorage.pc(player);
            if (pc == null) {
                PENDING_SORTS.remove(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_failed");
            }

            PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
            PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667()).sanitize();
            // The profile is looked up by the id recorded in the preview, not the currently active
            // one, so the profile that was previewed is the one checked and applied.
            PcOrganizerProfile profile = profiles.profiles.get(pending.preview.profileId);
            if (profile == null) {
                PENDING_SORTS.remove(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.no_active_profile");
            }
            if (profile.revision != pending.preview.profileRevision) {
                PENDING_SORTS.remove(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_preview_rejected");
            }

            // Reject the confirmation if the PC changed since the preview was generated.
            List<LivingDexSpeciesData> speciesData = DATA_SOURCE.load();
            // Rebuilt with the same profile and the plan's own locked boxes, so the hash matches
            // the preview's unless a Pokémon in an unlocked box was added, removed or moved, or
            // the PC capacity changed.
            List<PcOrganizerSortCandidate> currentCandidates = filterUnlockedCandidates(snapshotCandidates(pc, profile, speciesData), pending.lockedBoxes);
            String currentHash = hashPcCandidates(currentCandidates, PcCapacityResolver.resolve(pc));
            if (!currentHash.equals(pending.pcStateHash)) {
                PENDING_SORTS.remove(player.method_5667());
                return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.pc_changed_before_confirmation");
            }

            // The started message goes out before any Pokémon is moved.
            player.method_43496(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.message.sort_started"));
            // applyPlan restores the unlocked boxes itself before rethrowing, so the catch below
            // only logs, drops the plan and reports failure.
            applyPlan(player, pc, data, pending);
            PENDING_SORTS.remove(player.method_5667());
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_completed");
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Organizer sort failed for " + player.method_5667() + ": " + exception.getMessage());
            PENDING_SORTS.remove(player.method_5667());
            return stateWithFeedback(player, "text.cobblemon_qol_suite.pc_organizer.message.sort_failed");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Works in three stages: record and clone every Pokémon in unlocked boxes, move them to their
     * assigned slots, then rewrite the managed-Pokémon records. Keys of both slot maps are
     * 1-based, and lockedBoxes is checked with box + 1 for the same reason.
     */
    private static void applyPlan(class_3222 player, PCStore pc, PcOrganizerSavedData data, PcOrganizerPendingSort pending) {
        PcCapacity capacity = PcCapacityResolver.resolve(pc);
        Map<OrganizerPcSlot, Pokemon> currentPokemon = new LinkedHashMap<>();
        Map<OrganizerPcSlot, Pokemon> backupPokemon = new LinkedHashMap<>();
        Map<UUID, Pokemon> currentById = new HashMap<>();
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            if (pending.lockedBoxes.contains(box + 1)) {
                continue;
            }
            for (int slot = 0; slot < capacity.slotsPerBox; slot++) {
                Pokemon pokemon = pc.get(new PCPosition(box, slot));
                if (pokemon == null) {
                    continue;
                }
                OrganizerPcSlot organizerSlot = new OrganizerPcSlot(box + 1, slot + 1);
                currentPokemon.put(organizerSlot, pokemon);
                currentById.put(pokemon.getUuid(), pokemon);
                // The clone is the backup that restoreSnapshot puts back if any later step throws.
                backupPokemon.put(organizerSlot, pokemon.clone(false, player.field_13995.method_30611()));
            }
        }

        // Any failure while moving restores the unlocked boxes from the backup clones.
        try {
            // Every unlocked Pokémon is removed before any is placed, so each target slot in an
            // unlocked box is empty when its turn comes; otherwise an assignment aimed at a slot
            // still held by another Pokémon would fail the occupancy check below.
            for (Pokemon pokemon : currentPokemon.values()) {
                if (!pc.remove(pokemon)) {
                    throw new IllegalStateException("Failed to remove pokemon " + pokemon.getUuid() + " before organizer apply.");
                }
            }

            Set<OrganizerPcSlot> usedTargets = new HashSet<>();
            // Assignments missing a target, info or UUID are skipped; each remaining one must pass
            // the four checks below, and any failure throws into the restore path.
            for (PcOrganizerSortAssignment assignment : pending.assignments.values()) {
                if (assignment == null || assignment.targetSlot == null || assignment.info == null || assignment.info.pokemonId == null) {
                    continue;
                }
                if (pending.lockedBoxes.contains(assignment.targetSlot.box())) {
                    throw new IllegalStateException("Organizer attempted to target locked box " + assignment.targetSlot.box());
                }
                if (!usedTargets.add(assignment.targetSlot)) {
                    throw new IllegalStateException("Duplicate organizer target slot " + assignment.targetSlot);
                }
                // Only Pokémon taken from unlocked boxes are in currentById, so an assignment
                // naming a UUID from a locked box, or one no longer in the PC, throws here.
                Pokemon pokemon = currentById.get(assignment.info.pokemonId);
                if (pokemon == null) {
                    throw new IllegalStateException("Missing organizer pokemon " + assignment.info.pokemonId);
                }
                // Converts the 1-based organizer slot to the store's 0-based position, for example
                // box 2 slot 1 becomes PCPosition(1, 0).
                PCPosition targetPosition = new PCPosition(assignment.targetSlot.box() - 1, assignment.targetSlot.slot() - 1);
                // isValidPosition rejects coordinates outside the PC; a non-null occupant means an
                // earlier assignment or something outside this plan already filled the slot.
                if (!pc.isValidPosition(targetPosition) || pc.get(targetPosition) != null) {
                    throw new IllegalStateException("Invalid organizer target position " + targetPosition);
                }
                pc.set(targetPosition, pokemon);
            }
        } catch (Exception exception) {
            // The store is restored and resent to the client first, then the exception is rethrown
            // so confirmSort reports sort_failed.
            restoreSnapshot(pc, backupPokemon, pending.lockedBoxes);
            pc.sendTo(player);
            throw exception;
        }

        // The records of the sorted (unlocked) Pokémon are replaced, and only after every move
        // succeeded. A failed apply leaves the previous records untouched.
        Map<UUID, ManagedPokemonState> managedStates = data.getManagedPokemon(player.method_5667());
        // Records of every Pokémon that sat in an unlocked box are dropped before the new records
        // are added, while records for Pokémon in locked boxes are kept.
        managedStates.keySet().removeAll(currentById.keySet());
        for (PcOrganizerSortAssignment assignment : pending.assignments.values()) {
            if (assignment == null || assignment.info == null || assignment.info.pokemonId == null) {
                continue;
            }
            ManagedPokemonState state = new ManagedPokemonState();
            state.pokemonId = assignment.info.pokemonId;
            state.category = assignment.finalCategory;
            state.organizerManaged = true;
            managedStates.put(state.pokemonId, state);
        }
        data.method_80();

        // Sends the new layout to the client, then invalidates the snapshot and search caches so
        // later requests read the PC again.
        pc.sendTo(player);
        PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
    }

    /**
     * Empties every unlocked box completely, which also removes anything a failed apply had
     * already placed, then sets each backup clone at its original slot converted to 0-based. A
     * null lockedBoxes set restores all boxes. Afterwards the PC holds the clones, not the
     * original Pokémon objects.
     */
    private static void restoreSnapshot(PCStore pc, Map<OrganizerPcSlot, Pokemon> backupPokemon, Set<Integer> lockedBoxes) {
        PcCapacity capacity = PcCapacityResolver.resolve(pc);
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            if (lockedBoxes != null && lockedBoxes.contains(box + 1)) {
                continue;
            }
            for (int slot = 0; slot < capacity.slotsPerBox; slot++) {
                Pokemon existing = pc.get(new PCPosition(box, slot));
                if (existing != null) {
                    pc.remove(existing);
                }
            }
        }
        for (Map.Entry<OrganizerPcSlot, Pokemon> entry : backupPokemon.entrySet()) {
            OrganizerPcSlot slot = entry.getKey();
            Pokemon pokemon = entry.getValue();
            if (slot != null && pokemon != null && (lockedBoxes == null || !lockedBoxes.contains(slot.box()))) {
                pc.set(new PCPosition(slot.box() - 1, slot.slot() - 1), pokemon);
            }
        }
    }

    /**
     * Keeps only entries from 1 to boxCount; duplicates collapse in the set. Example with 8 boxes:
     * [0, 2, 2, 9, null] gives {2}. A null list or a non-positive boxCount locks nothing.
     */
    private static Set<Integer> sanitizeLockedBoxes(List<Integer> lockedBoxes, int boxCount) {
        Set<Integer> lockedBoxSet = new HashSet<>();
        if (lockedBoxes == null || boxCount <= 0) {
            return lockedBoxSet;
        }
        for (Integer box : lockedBoxes) {
            if (box != null && box > 0 && box <= boxCount) {
                lockedBoxSet.add(box);
            }
        }
        return lockedBoxSet;
    }

    /**
     * Returns the input list itself when nothing is locked, and an immutable empty list for null
     * or empty input. Candidates without a source slot are kept.
     */
    private static List<PcOrganizerSortCandidate> filterUnlockedCandidates(List<PcOrganizerSortCandidate> candidates, Set<Integer> lockedBoxes) {
        if (candidates == null || candidates.isEmpty()) {
            return List.of();
        }
        if (lockedBoxes == null || lockedBoxes.isEmpty()) {
            return candidates;
        }
        List<PcOrganizerSortCandidate> filtered = new ArrayList<>();
        for (PcOrganizerSortCandidate candidate : candidates) {
            if (candidate == null || candidate.sourceSlot == null || !lockedBoxes.contains(candidate.sourceSlot.box())) {
                filtered.add(candidate);
            }
        }
        return filtered;
    }

    /**
     * Starts from the current state returned by PcOrganizerService, stores the key (null becomes
     * ""), turns the arguments into a list and adds the sort fields. Every call in this class
     * passes no arguments, so the list is empty.
     */
    private static PcOrganizerStateSnapshot stateWithFeedback(class_3222 player, String feedbackKey, String... args) {
        PcOrganizerStateSnapshot snapshot = PcOrganizerService.requestState(player);
        snapshot.feedbackTranslationKey = feedbackKey == null ? "" : feedbackKey;
        snapshot.feedbackArguments = args == null ? List.of() : List.of(args);
        populateSnapshot(player, snapshot);
        return snapshot;
    }

    /**
     * When the profile's living dex is off, the catalog is still built from an enabled copy of its
     * settings, so the validator always receives a full catalog for the same form and aspect
     * options. A profile without living dex settings uses the defaults.
     */
    private static PcOrganizerResolvedProfile resolveProfile(PcOrganizerProfile profile, PCStore pc, List<LivingDexSpeciesData> speciesData) {
        PcCapacity capacity = PcCapacityResolver.resolve(pc);
        LivingDexSettings settings = profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
        List<LivingDexEntryDescriptor> catalog;
        if (settings.enabled) {
            catalog = CATALOG_BUILDER.buildCatalog(speciesData, settings);
        } else {
            LivingDexSettings synthetic = new LivingDexSettings();
            synthetic.enabled = true;
            synthetic.startBox = settings.startBox;
            synthetic.includeRegionalForms = settings.includeRegionalForms;
            synthetic.includeStableAlternateForms = settings.includeStableAlternateForms;
            synthetic.includeVisualGenderDifferences = settings.includeVisualGenderDifferences;
            synthetic.includeCosmeticAspects = settings.includeCosmeticAspects;
            synthetic.includeBattleOnlyForms = settings.includeBattleOnlyForms;
            synthetic.preferShinyRepresentative = settings.preferShinyRepresentative;
            catalog = CATALOG_BUILDER.buildCatalog(speciesData, synthetic);
        }
        return VALIDATOR.resolve(profile, capacity, catalog);
    }

    /**
     * Scans every box, locked ones included; callers filter afterwards. Slots are numbered
     * 1-based, and the final sort by box then slot fixes the order that hashPcCandidates feeds
     * into the digest.
     */
    private static List<PcOrganizerSortCandidate> snapshotCandidates(PCStore pc, PcOrganizerProfile profile, List<LivingDexSpeciesData> speciesData) {
        List<PcOrganizerSortCandidate> candidates = new ArrayList<>();
        if (pc == null) {
            return candidates;
        }
        PcCapacity capacity = PcCapacityResolver.resolve(pc);
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            for (int slot = 0; slot < capacity.slotsPerBox; slot++) {
                Pokemon pokemon = pc.get(new PCPosition(box, slot));
                if (pokemon == null) {
                    continue;
                }
                PcOrganizerSortCandidate candidate = new PcOrganizerSortCandidate();
                candidate.info = buildPokemonInfo(pokemon, profile, speciesData);
                candidate.displayName = pokemon.getDisplayName(true).getString();
                candidate.sourceSlot = new OrganizerPcSlot(box + 1, slot + 1);
                candidates.add(candidate);
            }
        }
        candidates.sort(Comparator
                .comparingInt((PcOrganizerSortCandidate candidate) -> candidate.sourceSlot.box())
                .thenComparingInt(candidate -> candidate.sourceSlot.slot()));
        return candidates;
    }

    /**
     * Builds "boxCount:slotsPerBox" followed by "|box:slot:uuid" for each candidate and returns
     * its SHA-256 as lowercase hex. Example: 30 boxes of 30 slots with one Pokémon in box 1, slot
     * 3 hashes "30:30|1:3:" plus its UUID. Only positions and UUIDs count, so profile-dependent
     * info does not change the result.
     */
    static String hashPcCandidates(List<PcOrganizerSortCandidate> candidates, PcCapacity capacity) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder builder = new StringBuilder();
            builder.append(capacity.boxCount).append(':').append(capacity.slotsPerBox);
            for (PcOrganizerSortCandidate candidate : candidates) {
                builder.append('|')
                        .append(candidate.sourceSlot.box()).append(':').append(candidate.sourceSlot.slot()).append(':')
                        .append(candidate.info.pokemonId);
            }
            return HexFormat.of().formatHex(digest.digest(builder.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception exception) {
            // Reached if building the digest throws, for example on a candidate with no source
            // slot; a hex string combining the list and capacity hash codes is returned instead.
            return Integer.toHexString((candidates == null ? 0 : candidates.hashCode()) * 31 + capacity.hashCode());
        }
    }

    /**
     * Public so other code can build the same routing info; a null Pokémon yields an empty info
     * object. Labels combine the species labels and the current form's labels.
     */
    public static RoutingPokemonInfo buildPokemonInfo(Pokemon pokemon, PcOrganizerProfile profile, List<LivingDexSpeciesData> speciesData) {
        RoutingPokemonInfo info = new RoutingPokemonInfo();
        if (pokemon == null) {
            return info;
        }

        info.pokemonId = pokemon.getUuid();
        Species species = pokemon.getSpecies();
        FormData form = pokemon.getForm();
        info.speciesId = species.getResourceIdentifier().toString();
        info.shiny = pokemon.getShiny();
        info.alpha = pokemon.isAlpha();
        info.totalIv = totalIv(pokemon);
        info.perfectIvCount = perfectIvCount(pokemon);
        info.labels.addAll(species.getLabels());
        info.labels.addAll(form.getLabels());
        info.livingDexKey = resolveLivingDexKey(pokemon, profile, speciesData);
        return info;
    }

    /**
     * Always matches against an enabled copy of the profile's living dex settings, so a key is
     * computed even when the living dex is off. A species missing from speciesData falls back to a
     * key built straight from the Pokémon.
     */
    private static LivingDexEntryKey resolveLivingDexKey(Pokemon pokemon, PcOrganizerProfile profile, List<LivingDexSpeciesData> speciesData) {
        LivingDexSettings settings = profile == null || profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
        LivingDexSettings synthetic = new LivingDexSettings();
        synthetic.enabled = true;
        synthetic.startBox = settings.startBox;
        synthetic.includeRegionalForms = settings.includeRegionalForms;
        synthetic.includeStableAlternateForms = settings.includeStableAlternateForms;
        synthetic.includeVisualGenderDifferences = settings.includeVisualGenderDifferences;
        synthetic.includeCosmeticAspects = settings.includeCosmeticAspects;
        synthetic.includeBattleOnlyForms = settings.includeBattleOnlyForms;
        synthetic.preferShinyRepresentative = settings.preferShinyRepresentative;

        String speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
        LivingDexSpeciesData speciesDataEntry = speciesData.stream()
                .filter(data -> speciesId.equals(data.speciesId))
                .findFirst()
                .orElse(null);
        if (speciesDataEntry == null) {
            return fallbackLivingDexKey(pokemon, synthetic);
        }

        // Pick the best matching catalog entry for this species, preferring form matches and more specific aspects.
        List<LivingDexEntryDescriptor> descriptors = CATALOG_BUILDER.buildCatalog(List.of(speciesDataEntry), synthetic);
        String normalizedForm = normalize(pokemon.getForm().getName());
        String normalizedStandardForm = normalize(speciesDataEntry.standardForm.name);
        Set<String> aspects = normalizeAll(pokemon.getAspects());
        String genderKey = synthetic.includeVisualGenderDifferences ? normalize(pokemon.getGender().name()) : "none";
        return descriptors.stream()
                .filter(descriptor -> descriptor.speciesId.equals(speciesId))
                .filter(descriptor -> descriptor.genderKey.equals("none") || descriptor.genderKey.equals(genderKey))
                .filter(descriptor -> aspects.containsAll(normalizeAll(descriptor.requiredAspects)))
                .filter(descriptor -> aspects.containsAll(normalizeAll(descriptor.cosmeticAspects)))
                .max(Comparator
                        .comparingInt((LivingDexEntryDescriptor descriptor) -> formScore(descriptor, normalizedForm, normalizedStandardForm))
                        .thenComparingInt(descriptor -> descriptor.requiredAspects.size() + descriptor.cosmeticAspects.size()))
                .map(descriptor -> descriptor.key)
                .orElseGet(() -> fallbackLivingDexKey(pokemon, synthetic));
    }

    /**
     * Returns 10 when the descriptor's display form or canonical key equals the Pokémon's form, or
     * the canonical key contains it; 9 when the descriptor is "normal" and the Pokémon has the
     * species' standard form; otherwise 0. Example: standard form "Standard", Pokémon form
     * "Standard", descriptor displayForm "Normal" scores 9.
     */
    private static int formScore(LivingDexEntryDescriptor descriptor, String normalizedForm, String normalizedStandardForm) {
        String display = normalize(descriptor.displayForm);
        String canonical = normalize(descriptor.canonicalFormKey);
        if (display.equals(normalizedForm) || canonical.equals(normalizedForm) || canonical.contains(normalizedForm)) {
            return 10;
        }
        if ("normal".equals(display) && normalizedForm.equals(normalizedStandardForm)) {
            return 9;
        }
        return 0;
    }

    /**
     * Keys the Pokémon by species, normalized form name, gender or "none", and all its normalized
     * aspects only when cosmetic aspects are included; the last list is always empty.
     */
    private static LivingDexEntryKey fallbackLivingDexKey(Pokemon pokemon, LivingDexSettings settings) {
        String speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
        String formKey = normalize(pokemon.getForm().getName());
        String genderKey = settings.includeVisualGenderDifferences ? normalize(pokemon.getGender().name()) : "none";
        List<String> cosmetics = settings.includeCosmeticAspects ? new ArrayList<>(normalizeAll(pokemon.getAspects())) : List.of();
        return LivingDexEntryKey.create(speciesId, formKey, genderKey, cosmetics, List.of());
    }

    /**
     * Null input gives an empty set, and values that normalize alike collapse, so "Shiny" and "
     * shiny" count once.
     */
    private static Set<String> normalizeAll(Iterable<String> values) {
        Set<String> normalized = new HashSet<>();
        if (values == null) {
            return normalized;
        }
        for (String value : values) {
            normalized.add(normalize(value));
        }
        return normalized;
    }

    /**
     * Example: 31 in all six stats gives 186.
     */
    private static int totalIv(Pokemon pokemon) {
        int total = 0;
        for (Stats stat : IV_STATS) {
            total += pokemon.getIvs().getOrDefault(stat);
        }
        return total;
    }

    /**
     * Counts the stats whose IV is 31 or more, so the result is between 0 and 6.
     */
    private static int perfectIvCount(Pokemon pokemon) {
        int perfect = 0;
        for (Stats stat : IV_STATS) {
            if (pokemon.getIvs().getOrDefault(stat) >= 31) {
                perfect++;
            }
        }
        return perfect;
    }

    private static StoreCoordinates<?> coordinates(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }
        SettableObservable<StoreCoordinates<?>> observable = pokemon.getStoreCoordinates();
        return observable == null ? null : observable.get();
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the server's default locale; null becomes an
     * empty string.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Missing global config or feature settings count as disabled.
     */
    private static boolean isEnabled() {
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.pcOrganizer;
    }
}
