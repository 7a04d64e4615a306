/*
 * Keeps per-player PC Organizer state in world saved data: profile sets stored as a JSON string, a
 * schema version, the last viewed box, locked boxes, protected Pokémon ids and managed-Pokémon
 * states, each in a map keyed by player UUID. method_75 writes one entry for each player in
 * profilesByPlayer, so the other maps are saved only for players who also have profiles, and the
 * mutators call getOrCreate first for that reason. load reads the entries back and falls back to
 * default profiles when the JSON is oversized, null or unparsable. It then runs
 * migratePlayerIfNeeded for each player. Every change is followed by a call to method_80.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerPlayerProfiles;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfileMigration;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class PcOrganizerSavedData extends class_18 {
    private static final String DATA_NAME = "cobblemon_qol_suite_pc_organizer";
    /**
     * FACTORY pairs the no-argument constructor, used for fresh data, with load, used for a saved
     * tag.
     */
    private static final class_18.class_8645<PcOrganizerSavedData> FACTORY = new class_18.class_8645<>(
            PcOrganizerSavedData::new, PcOrganizerSavedData::load, class_4284.field_45077);

    /**
     * This map decides which players method_75 writes at all.
     */
    private final Map<UUID, PcOrganizerPlayerProfiles> profilesByPlayer = new HashMap<>();
    // Stored separately from the profiles JSON blob.
    private final Map<UUID, Map<UUID, ManagedPokemonState>> managedPokemonByPlayer = new HashMap<>();
    /**
     * method_75 reads a missing entry as 1, while migratePlayerIfNeeded reads it as 0. getOrCreate
     * and migration both set it to 1.
     */
    private final Map<UUID, Integer> schemaVersionByPlayer = new HashMap<>();
    /**
     * Holds the raw stored value, which getLastViewedBox clamps on every read.
     */
    private final Map<UUID, Integer> lastViewedBoxByPlayer = new HashMap<>();
    /**
     * Stored without checking against the current box count; getLockedBoxes filters on read.
     */
    private final Map<UUID, Set<Integer>> lockedBoxesByPlayer = new HashMap<>();
    private final Map<UUID, Set<UUID>> protectedPokemonByPlayer = new HashMap<>();

    /**
     * Looks up the instance stored under DATA_NAME through FACTORY, which either creates it or
     * loads it.
     */
    public static PcOrganizerSavedData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /**
     * A player seen for the first time gets default profiles at schema version 1, so no migration
     * is needed. A known player is migrated when its version is below 1. The caller receives the
     * result of sanitize().
     */
    public PcOrganizerPlayerProfiles getOrCreate(UUID playerId) {
        PcOrganizerPlayerProfiles profiles = profilesByPlayer.get(playerId);
        if (profiles == null) {
            profiles = PcOrganizerPlayerProfiles.createDefault();
            profilesByPlayer.put(playerId, profiles);
            schemaVersionByPlayer.put(playerId, 1);
            method_80();
        } else {
            migratePlayerIfNeeded(playerId, profiles);
        }
        return profiles.sanitize();
    }

    /**
     * Returns the stored mutable map, creating and storing an empty one on first access. Whatever
     * callers put into it is what method_75 writes.
     */
    public Map<UUID, ManagedPokemonState> getManagedPokemon(UUID playerId) {
        return managedPokemonByPlayer.computeIfAbsent(playerId, ignored -> new HashMap<>());
    }

    /**
     * Clamps to the range 1 to max(1, maxBoxes). For example, a stored 7 with maxBoxes 5 gives 5,
     * maxBoxes 0 gives 1, and an unknown player gives 1.
     */
    public int getLastViewedBox(UUID playerId, int maxBoxes) {
        int upperBound = Math.max(1, maxBoxes);
        return Math.max(1, Math.min(lastViewedBoxByPlayer.getOrDefault(playerId, 1), upperBound));
    }

    /**
     * Keeps only boxes from 1 to maxBoxes. For example, a stored {0, 3, 9} with maxBoxes 5 gives
     * {3}, and maxBoxes 0 or less gives an empty set. The result is an immutable copy.
     */
    public Set<Integer> getLockedBoxes(UUID playerId, int maxBoxes) {
        int upperBound = Math.max(0, maxBoxes);
        Set<Integer> sanitized = new LinkedHashSet<>();
        for (Integer box : lockedBoxesByPlayer.getOrDefault(playerId, Set.of())) {
            if (box != null && box > 0 && box <= upperBound) {
                sanitized.add(box);
            }
        }
        return Set.copyOf(sanitized);
    }

    /**
     * Returns an immutable copy, so callers cannot change the stored set through it.
     */
    public Set<UUID> getProtectedPokemon(UUID playerId) {
        if (playerId == null) {
            return Set.of();
        }
        return Set.copyOf(protectedPokemonByPlayer.getOrDefault(playerId, Set.of()));
    }

    /**
     * False when either id is null or the player has no protected set.
     */
    public boolean isPokemonProtected(UUID playerId, UUID pokemonId) {
        return playerId != null
                && pokemonId != null
                && protectedPokemonByPlayer.getOrDefault(playerId, Set.of()).contains(pokemonId);
    }

    /**
     * Returns the new state: true when the Pokémon is now protected, false when its protection was
     * removed. Null ids change nothing and return false.
     */
    public boolean togglePokemonProtection(UUID playerId, UUID pokemonId) {
        if (playerId == null || pokemonId == null) {
            return false;
        }
        // Creates the profile entry first, because method_75 writes protection only for players
        // present in profilesByPlayer.
        getOrCreate(playerId);
        Set<UUID> protectedPokemon = protectedPokemonByPlayer.computeIfAbsent(playerId, ignored -> new LinkedHashSet<>());
        boolean protectedState;
        if (protectedPokemon.contains(pokemonId)) {
            protectedPokemon.remove(pokemonId);
            protectedState = false;
        } else {
            protectedPokemon.add(pokemonId);
            protectedState = true;
        }
        method_80();
        return protectedState;
    }

    /**
     * Only the three PC-related maps count here; profiles and managed states do not.
     */
    public boolean hasPcContext(UUID playerId) {
        return lastViewedBoxByPlayer.containsKey(playerId)
                || lockedBoxesByPlayer.containsKey(playerId)
                || protectedPokemonByPlayer.containsKey(playerId);
    }

    /**
     * Ignores a null player or a maxBoxes of zero or less. A lastViewedBox of zero or less keeps
     * the stored value, clamped to maxBoxes. The lock set is replaced, not merged. For example,
     * lastViewedBox 12 with maxBoxes 10 becomes 10, and locks [2, null, 0, 11, 2] become {2}.
     */
    public void updatePcContext(UUID playerId, int lastViewedBox, List<Integer> lockedBoxes, int maxBoxes) {
        if (playerId == null || maxBoxes <= 0) {
            return;
        }
        getOrCreate(playerId);
        int sanitizedLastBox = lastViewedBox > 0
                ? Math.max(1, Math.min(lastViewedBox, maxBoxes))
                : getLastViewedBox(playerId, maxBoxes);
        Set<Integer> sanitizedLocks = new LinkedHashSet<>();
        if (lockedBoxes != null) {
            for (Integer box : lockedBoxes) {
                if (box != null && box > 0 && box <= maxBoxes) {
                    sanitizedLocks.add(box);
                }
            }
        }
        // put returns the previous values, so method_80 runs only when something changed. A player
        // without earlier values has null here, so their first update always triggers it.
        Integer previousLastBox = lastViewedBoxByPlayer.put(playerId, sanitizedLastBox);
        Set<Integer> previousLocks = lockedBoxesByPlayer.put(playerId, sanitizedLocks);
        if (!Integer.valueOf(sanitizedLastBox).equals(previousLastBox) || !sanitizedLocks.equals(previousLocks)) {
            method_80();
        }
    }

    /**
     * Writes one compound per entry in profilesByPlayer into a "players" list.
     */
    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 playersTag = new class_2499();
        for (Map.Entry<UUID, PcOrganizerPlayerProfiles> entry : profilesByPlayer.entrySet()) {
            String profilesJson = PcOrganizerJson.GSON.toJson(entry.getValue().sanitize());
            // The limit is 768 * 1024 = 786,432 characters. A player over it is skipped entirely,
            // including their box, protection and managed data, and load applies the same limit.
            if (profilesJson.length() > 768 * 1024) {
                CobblemonQoLSuite.log("Skipped oversized PC Organizer profile state for " + entry.getKey()
                        + " (" + profilesJson.length() + " characters, limit " + (768 * 1024) + ").");
                continue;
            }
            class_2487 playerTag = new class_2487();
            playerTag.method_25927("uuid", entry.getKey());
            playerTag.method_10569("schema_version", schemaVersionByPlayer.getOrDefault(entry.getKey(), 1));
            playerTag.method_10582("profiles_json", profilesJson);
            // Integer.MAX_VALUE is passed as maxBoxes, so stored values are filtered to positive
            // numbers only and are not clamped to any PC size.
            playerTag.method_10569("last_viewed_box", getLastViewedBox(entry.getKey(), Integer.MAX_VALUE));
            playerTag.method_10539("locked_boxes", getLockedBoxes(entry.getKey(), Integer.MAX_VALUE).stream()
                    .mapToInt(Integer::intValue).sorted().toArray());
            class_2499 protectedTag = new class_2499();
            for (UUID pokemonId : getProtectedPokemon(entry.getKey())) {
                if (pokemonId == null) {
                    continue;
                }
                class_2487 protectedEntry = new class_2487();
                protectedEntry.method_25927("pokemon_uuid", pokemonId);
                protectedTag.add(protectedEntry);
            }
            playerTag.method_10566("protected_pokemon", protectedTag);
            class_2499 managedTag = new class_2499();
            for (ManagedPokemonState state : getManagedPokemon(entry.getKey()).values()) {
                if (state == null || state.pokemonId == null) {
                    continue;
                }
                class_2487 managedEntry = new class_2487();
                managedEntry.method_25927("pokemon_uuid", state.pokemonId);
                // A null category is written as an empty string, which load's valueOf rejects, so
                // it is read back as UNMANAGED.
                managedEntry.method_10582("category", state.category == null ? "" : state.category.name());
                managedEntry.method_10556("organizer_managed", state.organizerManaged);
                managedTag.add(managedEntry);
            }
            playerTag.method_10566("managed", managedTag);
            playersTag.add(playerTag);
        }
        tag.method_10566("players", playersTag);
        return tag;
    }

    /**
     * Rebuilds the maps from a tag in the layout method_75 writes. Entries without a uuid are
     * skipped.
     */
    static PcOrganizerSavedData load(class_2487 tag, class_7225.class_7874 registries) {
        PcOrganizerSavedData data = new PcOrganizerSavedData();
        class_2499 playersTag = tag.method_10554("players", 10);
        for (int index = 0; index < playersTag.size(); index++) {
            class_2487 playerTag = playersTag.method_10602(index);
            if (playerTag.method_25928("uuid")) {
                UUID playerId = playerTag.method_25926("uuid");
                // When the schema_version check fails, the version is 0, which makes
                // migratePlayerIfNeeded run for this player.
                int schemaVersion = playerTag.method_10573("schema_version", 3) ? playerTag.method_10550("schema_version") : 0;
                String json = playerTag.method_10558("profiles_json");
                PcOrganizerPlayerProfiles profiles;
                if (json.length() > 768 * 1024) {
                    CobblemonQoLSuite.log("Ignored oversized PC Organizer profile state for " + playerId
                            + " (" + json.length() + " characters, limit " + (768 * 1024)
                            + "). Vanilla behavior was restored.");
                    // Oversized JSON is not parsed at all, and the player starts from default
                    // profiles.
                    profiles = PcOrganizerPlayerProfiles.createDefault();
                } else {
                    try {
                        profiles = PcOrganizerJson.GSON.fromJson(json, PcOrganizerPlayerProfiles.class);
                        // fromJson can return null, and that case gets defaults without a log
                        // message.
                        if (profiles == null) {
                            profiles = PcOrganizerPlayerProfiles.createDefault();
                        }
                    } catch (Exception exception) {
                        CobblemonQoLSuite.log("Ignored corrupt PC Organizer profile state for " + playerId
                                + ". Vanilla behavior was restored. Cause: " + exception.getMessage());
                        profiles = PcOrganizerPlayerProfiles.createDefault();
                    }
                }
                data.profilesByPlayer.put(playerId, profiles);
                data.schemaVersionByPlayer.put(playerId, schemaVersion);
                if (playerTag.method_10573("last_viewed_box", 3)) {
                    // Floored at 1 here; the upper bound is applied later by getLastViewedBox.
                    data.lastViewedBoxByPlayer.put(playerId, Math.max(1, playerTag.method_10550("last_viewed_box")));
                }
                if (playerTag.method_10573("locked_boxes", 11)) {
                    Set<Integer> lockedBoxes = new LinkedHashSet<>();
                    for (int box : playerTag.method_10561("locked_boxes")) {
                        // Zero and negative box numbers are dropped; the upper bound is applied
                        // later by getLockedBoxes.
                        if (box > 0) {
                            lockedBoxes.add(box);
                        }
                    }
                    data.lockedBoxesByPlayer.put(playerId, lockedBoxes);
                }
                Set<UUID> protectedPokemon = new LinkedHashSet<>();
                class_2499 protectedTag = playerTag.method_10554("protected_pokemon", 10);
                for (int protectedIndex = 0; protectedIndex < protectedTag.size(); protectedIndex++) {
                    class_2487 protectedEntry = protectedTag.method_10602(protectedIndex);
                    if (protectedEntry.method_25928("pokemon_uuid")) {
                        protectedPokemon.add(protectedEntry.method_25926("pokemon_uuid"));
                    }
                }
                // An empty set is not stored, so it does not make hasPcContext true.
                if (!protectedPokemon.isEmpty()) {
                    data.protectedPokemonByPlayer.put(playerId, protectedPokemon);
                }
                Map<UUID, ManagedPokemonState> managedStates = new HashMap<>();
                class_2499 managedTag = playerTag.method_10554("managed", 10);
                for (int managedIndex = 0; managedIndex < managedTag.size(); managedIndex++) {
                    class_2487 managedEntry = managedTag.method_10602(managedIndex);
                    if (managedEntry.method_25928("pokemon_uuid")) {
                        ManagedPokemonState state = new ManagedPokemonState();
                        state.pokemonId = managedEntry.method_25926("pokemon_uuid");
                        try {
                            // An unknown or empty category name falls back to UNMANAGED instead of
                            // failing the load.
                            state.category = PcOrganizerCategory.valueOf(managedEntry.method_10558("category"));
                        } catch (Exception ignored) {
                            state.category = PcOrganizerCategory.UNMANAGED;
                        }
                        state.organizerManaged = managedEntry.method_10577("organizer_managed");
                        managedStates.put(state.pokemonId, state);
                    }
                }
                // Stored even when empty, and before migration, because migratePlayerIfNeeded may
                // clear this map.
                data.managedPokemonByPlayer.put(playerId, managedStates);
                // Runs last because migration reads schemaVersionByPlayer and
                // managedPokemonByPlayer, which are filled above.
                data.migratePlayerIfNeeded(playerId, profiles);
            }
        }
        return data;
    }

    /**
     * Does nothing at version 1 or above. Otherwise it runs the automatic-profile migration and
     * discards the player's managed states only when that migration reports it removed profiles.
     * It then sets version 1, so it runs once per player.
     */
    private void migratePlayerIfNeeded(UUID playerId, PcOrganizerPlayerProfiles profiles) {
        int schemaVersion = schemaVersionByPlayer.getOrDefault(playerId, 0);
        if (schemaVersion >= 1) {
            return;
        }
        boolean removedAutomaticProfiles = PcOrganizerProfileMigration.migrateAutomaticV1Profiles(profiles);
        if (removedAutomaticProfiles) {
            Map<UUID, ManagedPokemonState> managedStates = managedPokemonByPlayer.get(playerId);
            if (managedStates != null) {
                managedStates.clear();
            }
        }
        schemaVersionByPlayer.put(playerId, 1);
        // Also reached from load, so a freshly loaded instance can already have method_80 called
        // on it.
        method_80();
    }
}
