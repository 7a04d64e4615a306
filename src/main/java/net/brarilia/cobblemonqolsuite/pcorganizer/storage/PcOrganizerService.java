/*
 * Server-side entry point for a player's PC organizer profiles: it creates, duplicates, renames,
 * activates, deletes and saves profiles held in per-server saved data, and answers each request
 * with a full state snapshot. Every mutating call follows the same order: feature check,
 * per-action rate limit, input and existence checks, the change itself, clearing that player's
 * pending sort preview and search cache, calling method_80 on the saved data, and finally
 * buildState. buildState re-resolves every profile against the player's current PC capacity and
 * living-dex catalog, so the returned snapshot always reflects fresh validation. Static caches in
 * other services are keyed by player id and are released here on disconnect or cleared wholesale.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.CobblemonLivingDexDataSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexCatalogBuilder;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerLimits;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPayloadJson;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProfileState;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStateSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerPlayerProfiles;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerTemplateFactory;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerSortService;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerOperationLock;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacityResolver;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerProfileValidator;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PcOrganizerService {
    /**
     * Shared by every call; load() is invoked once per buildState and once per stampValidation, so
     * species data is fetched on each request rather than held here.
     */
    private static final CobblemonLivingDexDataSource DATA_SOURCE = new CobblemonLivingDexDataSource();
    private static final LivingDexCatalogBuilder CATALOG_BUILDER = new LivingDexCatalogBuilder();
    private static final PcOrganizerProfileValidator VALIDATOR = new PcOrganizerProfileValidator();

    private PcOrganizerService() {
    }

    /**
     * Unlike the other actions, this one tolerates a null player: the rate limit is skipped and
     * buildState returns only the feature flag and feedback. The feature check is also left to
     * buildState, which reports featureEnabled false instead of a disabled message.
     */
    public static PcOrganizerStateSnapshot requestState(class_3222 player) {
        if (player != null && !PcOrganizerRateLimiter.allow(player.method_5667(), "request_state", 250)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }
        return buildState(player, "");
    }

    /**
     * Drops the in-memory runtime state for one player id in the five stores also cleared by
     * clearRuntimeState; the persisted profiles in PcOrganizerSavedData are not touched.
     */
    public static void releasePlayer(UUID playerId) {
        PcOrganizerPcSnapshotCache.releasePlayer(playerId);
        PcOrganizerSearchService.invalidate(playerId);
        PcOrganizerSortService.clearPendingPreview(playerId);
        PcOrganizerOperationLock.releasePlayer(playerId);
        PcOrganizerRateLimiter.releasePlayer(playerId);
    }

    /**
     * Same stores as releasePlayer but for all players at once.
     */
    public static void clearRuntimeState() {
        PcOrganizerPcSnapshotCache.clearAll();
        PcOrganizerSearchService.clearAll();
        PcOrganizerSortService.clearAll();
        PcOrganizerOperationLock.clearAll();
        PcOrganizerRateLimiter.clearAll();
    }

    /**
     * Blank or null names fall back to the translated default name, resolved here on the server;
     * the result must still pass isValidProfileName.
     */
    public static PcOrganizerStateSnapshot createProfile(class_3222 player, String baseName) {
        if (!isEnabled()) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "create_profile", 1_000)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }

        String requestedBaseName = baseName != null && !baseName.isBlank()
                ? baseName.trim()
                : class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.profile.default_name").getString();
        if (!PcOrganizerLimits.isValidProfileName(requestedBaseName)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.invalid_profile_name");
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        // The limit of 32 is counted on the sanitized profile set, so entries that sanitize
        // discards do not count. It is checked before a name is picked, and with 32 profiles
        // already present nothing is created.
        if (profiles.sanitize().profiles.size() >= 32) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_limit_reached",
                    Integer.toString(32));
        }

        // nextAvailableName turns the requested base name into one not yet used by this player, so
        // two creates with the same base name both succeed.
        String name = profiles.nextAvailableName(requestedBaseName);
        PcOrganizerProfile profile = PcOrganizerTemplateFactory.createMinimalStorageTemplate(name);
        // Validation is stamped before the profile is added so that the stored copy already
        // carries a result for the player's current PC.
        stampValidation(profile, player);
        profiles.addProfile(profile, false);
        // The sort preview and search cache depend on the profile set, so every successful change
        // clears both for this player before the data is marked with method_80.
        PcOrganizerSortService.clearPendingPreview(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
        data.method_80();
        return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_created", name);
    }

    public static PcOrganizerStateSnapshot duplicateProfile(class_3222 player, UUID sourceProfileId) {
        if (!isEnabled()) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "duplicate_profile", 1_000)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        // Same 32-profile cap as createProfile, checked before the source lookup so a full list
        // reports the limit even if the source id is unknown.
        if (profiles.sanitize().profiles.size() >= 32) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_limit_reached",
                    Integer.toString(32));
        }

        PcOrganizerProfile source = profiles.profiles.get(sourceProfileId);
        if (source == null) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }

        // The copy gets a fresh id and a revision of 0, and its name is derived from the source,
        // e.g. "Main" gives "Main Copy", adjusted by nextAvailableName if that is taken.
        PcOrganizerProfile copy = PcOrganizerJson.copy(source, PcOrganizerProfile.class);
        copy.profileId = UUID.randomUUID();
        copy.name = profiles.nextAvailableName(source.name + " Copy");
        copy.revision = 0L;
        stampValidation(copy, player);
        profiles.addProfile(copy, false);
        PcOrganizerSortService.clearPendingPreview(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
        data.method_80();
        return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_duplicated", copy.name);
    }

    public static PcOrganizerStateSnapshot renameProfile(class_3222 player, UUID profileId, String newName) {
        if (!isEnabled()) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "rename_profile", 500)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }

        // A null name becomes empty and is then rejected by isValidProfileName, like any other
        // name it refuses.
        String requestedName = newName == null ? "" : newName.trim();
        if (!PcOrganizerLimits.isValidProfileName(requestedName)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.invalid_profile_name");
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        PcOrganizerProfile profile = profiles.profiles.get(profileId);
        if (profile == null) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }

        // The check is case-insensitive and ignores the profile being renamed, so "Box" can be
        // renamed to "BOX", but not to "box" if another profile already has that name.
        if (nameOwnedByAnotherProfile(profiles, profileId, requestedName)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_name_taken", requestedName);
        }

        profile.name = requestedName;
        // Both counters are raised: the profile revision invalidates any client holding the old
        // one in saveProfile, and the collection revision marks the profile set as changed.
        profile.revision++;
        profiles.revision++;
        PcOrganizerSortService.clearPendingPreview(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
        data.method_80();
        return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_renamed", requestedName);
    }

    public static PcOrganizerStateSnapshot activateProfile(class_3222 player, UUID profileId) {
        if (!isEnabled()) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "activate_profile", 250)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        // Only the collection revision is bumped here; the activated profile's own revision stays
        // the same, so pending saves against it remain valid.
        if (!profiles.profiles.containsKey(profileId)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }

        profiles.activeProfileId = profileId;
        profiles.revision++;
        PcOrganizerSortService.clearPendingPreview(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
        data.method_80();
        return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_activated");
    }

    public static PcOrganizerStateSnapshot deleteProfile(class_3222 player, UUID profileId, boolean confirmed) {
        if (!isEnabled()) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "delete_profile", 750)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }
        // The confirmation flag is checked after the rate limit, so an unconfirmed attempt still
        // consumes the delete_profile allowance.
        if (!confirmed) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.delete_requires_confirmation");
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        // removeProfile reports false for an unknown id, which is answered as a missing profile
        // without marking the data.
        if (!profiles.removeProfile(profileId)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }

        PcOrganizerSortService.clearPendingPreview(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
        data.method_80();
        return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_deleted");
    }

    /**
     * Optimistic save: the client must send the revision it last saw, and the stored revision must
     * still match, otherwise the request is refused as stale without comparing contents.
     */
    public static PcOrganizerStateSnapshot saveProfile(class_3222 player, UUID profileId, long expectedRevision, PcOrganizerProfile requestedProfile) {
        if (!isEnabled()) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.disabled");
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "save_profile", 750)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.rate_limited");
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        PcOrganizerProfile storedProfile = profiles.profiles.get(profileId);
        if (storedProfile == null) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }
        // The revision check comes before any payload checks, so a stale client learns it is stale
        // even if its payload is also malformed.
        if (storedProfile.revision != expectedRevision) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.stale_profile");
        }
        // The payload's own id must equal the target id, so a profile body cannot be written under
        // another profile's key.
        if (requestedProfile == null || requestedProfile.profileId == null || !profileId.equals(requestedProfile.profileId)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }

        String requestedName = requestedProfile.name == null ? "" : requestedProfile.name.trim();
        if (!PcOrganizerLimits.isValidProfileName(requestedName)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.invalid_profile_name");
        }

        // The id is checked again after sanitize, and the trimmed name captured earlier is written
        // back onto the sanitized profile.
        PcOrganizerProfile sanitized = requestedProfile.sanitize();
        if (sanitized.profileId == null || !profileId.equals(sanitized.profileId)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_missing");
        }
        sanitized.name = requestedName;
        if (nameOwnedByAnotherProfile(profiles, profileId, sanitized.name)) {
            return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_name_taken", sanitized.name);
        }
        // The new revision is always derived from the stored one, e.g. stored 5 gives 6, whatever
        // revision the client put in the payload; validation is likewise recomputed on the server.
        sanitized.revision = storedProfile.revision + 1L;
        stampValidation(sanitized, player);

        profiles.profiles.put(profileId, sanitized);
        profiles.revision++;
        PcOrganizerSortService.clearPendingPreview(player.method_5667());
        PcOrganizerSearchService.invalidate(player.method_5667());
        data.method_80();
        return buildState(player, "text.cobblemon_qol_suite.pc_organizer.message.profile_saved", sanitized.name);
    }

    /**
     * Builds the reply for every action. Feedback key and arguments are set first, so disabled or
     * player-less replies still carry a message but no profiles, capacity or sort data.
     */
    private static PcOrganizerStateSnapshot buildState(class_3222 player, String feedbackKey, String... feedbackArguments) {
        PcOrganizerStateSnapshot snapshot = new PcOrganizerStateSnapshot();
        snapshot.featureEnabled = isEnabled();
        snapshot.feedbackTranslationKey = feedbackKey == null ? "" : feedbackKey;
        snapshot.feedbackArguments = feedbackArguments == null ? List.of() : List.of(feedbackArguments);
        if (player == null || !snapshot.featureEnabled) {
            return snapshot;
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        // Capacity comes from the player's live PC, so validation results change as the PC
        // changes, even without any profile edits.
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667()).sanitize();
        PcCapacity capacity = PcCapacityResolver.resolve(PokemonStorage.pc(player));
        List<LivingDexSpeciesData> speciesData = DATA_SOURCE.load();
        snapshot.capacity = capacity;
        snapshot.activeProfileId = profiles.activeProfileId;
        for (PcOrganizerProfile profile : profiles.orderedProfiles()) {
            PcOrganizerResolvedProfile resolved = resolveProfile(profile, capacity, speciesData);
            // The fresh validation result is also written onto the profile taken from the
            // sanitized set, and the snapshot receives a PcOrganizerJson.copy of it rather than
            // the object itself.
            profile.validation = resolved.validation;
            PcOrganizerProfileState profileState = new PcOrganizerProfileState();
            profileState.profile = PcOrganizerJson.copy(profile, PcOrganizerProfile.class);
            // Exactly one entry is marked active when activeProfileId matches a listed profile id;
            // with a null or unknown active id none are.
            profileState.active = profile.profileId.equals(profiles.activeProfileId);
            profileState.resolved = resolved;
            snapshot.profiles.add(profileState);
        }

        // Sort data is added after the profiles and before the size check, so it counts toward the
        // limit.
        PcOrganizerSortService.populateSnapshot(player, snapshot);

        // The whole snapshot is serialized with GSON only to measure its length against
        // STATE_CHARS; an over-long reply is logged and replaced wholesale.
        if (PcOrganizerJson.GSON.toJson(snapshot).length() > PcOrganizerPayloadJson.STATE_CHARS) {
            CobblemonQoLSuite.log("PC Organizer state for " + player.method_5667() + " exceeded 524288 characters and was replaced with a safe error snapshot.");
            return oversizedState(snapshot.featureEnabled);
        }
        return snapshot;
    }

    /**
     * The replacement keeps only the feature flag and its own feedback key, so the original
     * action's message and arguments are lost, even when the action itself succeeded.
     */
    private static PcOrganizerStateSnapshot oversizedState(boolean featureEnabled) {
        PcOrganizerStateSnapshot snapshot = new PcOrganizerStateSnapshot();
        snapshot.featureEnabled = featureEnabled;
        snapshot.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.message.state_too_large";
        return snapshot;
    }

    /**
     * A null profile or player leaves the profile's validation unchanged.
     */
    private static void stampValidation(PcOrganizerProfile profile, class_3222 player) {
        if (profile == null || player == null) {
            return;
        }
        PcOrganizerResolvedProfile resolved = resolveProfile(profile, PcCapacityResolver.resolve(PokemonStorage.pc(player)), DATA_SOURCE.load());
        profile.validation = resolved.validation;
    }

    /**
     * The living-dex catalog is built only for a non-null profile with living dex enabled;
     * otherwise the validator gets an empty catalog.
     */
    private static PcOrganizerResolvedProfile resolveProfile(PcOrganizerProfile profile, PcCapacity capacity, List<LivingDexSpeciesData> speciesData) {
        List<LivingDexEntryDescriptor> catalog = profile != null && profile.livingDex.enabled
                ? CATALOG_BUILDER.buildCatalog(speciesData, profile.livingDex)
                : List.of();
        return VALIDATOR.resolve(profile, capacity, catalog);
    }

    /**
     * Compares names with equalsIgnoreCase against every other profile of this player; it expects
     * each stored profile to have an id and a name.
     */
    private static boolean nameOwnedByAnotherProfile(PcOrganizerPlayerProfiles profiles, UUID ignoredProfileId, String requestedName) {
        for (PcOrganizerProfile existing : profiles.profiles.values()) {
            if (existing.profileId.equals(ignoredProfileId)) {
                continue;
            }
            if (existing.name.equalsIgnoreCase(requestedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing global config or features section counts as disabled, so every action then answers
     * with the disabled message.
     */
    private static boolean isEnabled() {
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.pcOrganizer;
    }
}
