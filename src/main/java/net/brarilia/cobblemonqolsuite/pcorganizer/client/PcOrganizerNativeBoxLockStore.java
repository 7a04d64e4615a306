/*
 * Keeps, per storage scope and per player UUID, the one-based PC box numbers marked as locked, and
 * persists them as JSON in config/cobblemon_qol_suite/internal/pc_box_locks.json below field_1697.
 * Every public method is synchronized and calls ensureLoaded first, so the file is parsed once
 * into the static map. Each method then works on the set lockSet picks for the scope that
 * PcOrganizerClientStorageScope.currentScopeKey() returns at that moment. toggle and replace
 * rewrite the whole file after each change.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.minecraft.class_310;

public final class PcOrganizerNativeBoxLockStore {
    /**
     * Maps each (scope, player UUID string) pair to its locked boxes, so one player has a separate
     * set in every scope; insertion order decides the order save writes them.
     */
    private static final Map<ScopedPlayerKey, Set<Integer>> LOCKS_BY_SCOPE_AND_PLAYER = new LinkedHashMap<>();
    /**
     * Set once load has run, even when the file was missing or unparsable, so a bad file is not
     * reread on every call.
     */
    private static boolean loaded;

    private PcOrganizerNativeBoxLockStore() {
    }

    public static synchronized boolean isLocked(UUID playerId, int boxOneBased) {
        ensureLoaded();
        // Box numbers of zero or below are never reported as locked; a null player gets an empty
        // set from lockSet.
        return boxOneBased > 0 && lockSet(playerId, false).contains(boxOneBased);
    }

    /**
     * Flips one box and returns its new state, e.g. locks {2, 5}: toggling 5 leaves {2} and
     * returns false, toggling 7 returns true. Invalid input returns false without saving.
     */
    public static synchronized boolean toggle(UUID playerId, int boxOneBased) {
        ensureLoaded();
        if (playerId == null || boxOneBased <= 0) {
            return false;
        }
        Set<Integer> locks = lockSet(playerId, true);
        boolean locked;
        if (locks.contains(boxOneBased)) {
            locks.remove(boxOneBased);
            locked = false;
        } else {
            locks.add(boxOneBased);
            locked = true;
        }
        save();
        return locked;
    }

    /**
     * Returns a new ascending list, dropping boxes above maxBoxes unless maxBoxes is zero or less;
     * e.g. locks {40, 3, 12} with maxBoxes 30 give [3, 12].
     */
    public static synchronized List<Integer> lockedBoxes(UUID playerId, int maxBoxes) {
        ensureLoaded();
        List<Integer> boxes = new ArrayList<>();
        for (int box : lockSet(playerId, false)) {
            if (box > 0 && (maxBoxes <= 0 || box <= maxBoxes)) {
                boxes.add(box);
            }
        }
        boxes.sort(Comparator.naturalOrder());
        return boxes;
    }

    /**
     * Replaces the locks with the valid entries of boxes (no nulls, nothing below 1, nothing above
     * a positive maxBoxes), with duplicates collapsed by the set; a null list clears them. The
     * emptied set stays in the map and is saved with an empty boxes array.
     */
    public static synchronized void replace(UUID playerId, List<Integer> boxes, int maxBoxes) {
        ensureLoaded();
        if (playerId == null) {
            return;
        }
        Set<Integer> locks = lockSet(playerId, true);
        locks.clear();
        if (boxes != null) {
            for (Integer box : boxes) {
                if (box != null && box > 0 && (maxBoxes <= 0 || box <= maxBoxes)) {
                    locks.add(box);
                }
            }
        }
        save();
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    /**
     * With create false a missing entry yields an immutable empty set and the map is not touched,
     * so only the writing methods, which pass true, add entries.
     */
    private static Set<Integer> lockSet(UUID playerId, boolean create) {
        if (playerId == null) {
            return Set.of();
        }
        ScopedPlayerKey key = new ScopedPlayerKey(PcOrganizerClientStorageScope.currentScopeKey(), playerId.toString());
        Set<Integer> locks = LOCKS_BY_SCOPE_AND_PLAYER.get(key);
        if (locks == null && create) {
            locks = new LinkedHashSet<>();
            LOCKS_BY_SCOPE_AND_PLAYER.put(key, locks);
        }
        return locks == null ? Set.of() : locks;
    }

    /**
     * Scoped entries are read first and legacy top-level players second, so a legacy entry for the
     * same player replaces the scoped one in the scope current at load time.
     */
    private static void load() {
        LOCKS_BY_SCOPE_AND_PLAYER.clear();
        loaded = true;

        Path path = filePath();
        if (path == null || !Files.exists(path)) {
            return;
        }

        try {
            JsonElement element = JsonParser.parseString(Files.readString(path));
            if (!(element instanceof JsonObject root)) {
                return;
            }

            JsonElement scopesElement = root.get("scopes");
            if (scopesElement instanceof JsonObject scopes) {
                for (Map.Entry<String, JsonElement> scopeEntry : scopes.entrySet()) {
                    if (!(scopeEntry.getValue() instanceof JsonObject scopeObject)) {
                        continue;
                    }
                    JsonElement playersElement = scopeObject.get("players");
                    if (!(playersElement instanceof JsonObject players)) {
                        continue;
                    }
                    loadPlayers(scopeEntry.getKey(), players);
                }
            }

            // Older files stored players at the top level; they belong to the current scope.
            JsonElement legacyPlayersElement = root.get("players");
            if (legacyPlayersElement instanceof JsonObject legacyPlayers) {
                loadPlayers(PcOrganizerClientStorageScope.currentScopeKey(), legacyPlayers);
            }
        } catch (Exception ignored) {
            // Unreadable file leaves the locks empty.
        }
    }

    /**
     * Adds one entry per player object with a boxes array; non-numeric and non-positive values are
     * skipped, and a player with no valid boxes gets no entry.
     */
    private static void loadPlayers(String scope, JsonObject players) {
        for (Map.Entry<String, JsonElement> entry : players.entrySet()) {
            if (!(entry.getValue() instanceof JsonObject playerObject) || !playerObject.has("boxes")) {
                continue;
            }
            Set<Integer> locks = new LinkedHashSet<>();
            for (JsonElement boxEntry : playerObject.getAsJsonArray("boxes")) {
                try {
                    int box = boxEntry.getAsInt();
                    if (box > 0) {
                        locks.add(box);
                    }
                } catch (Exception ignored) {
                    // Ignore malformed entries.
                }
            }
            if (!locks.isEmpty()) {
                LOCKS_BY_SCOPE_AND_PLAYER.put(new ScopedPlayerKey(scope, entry.getKey()), locks);
            }
        }
    }

    /**
     * Rebuilds the whole file from the map as scopes, then scope key, then players, then player
     * UUID, then sorted boxes. No top-level players key is written, so a legacy file takes the
     * scoped form on its first save.
     */
    private static void save() {
        Path path = filePath();
        if (path == null) {
            return;
        }

        try {
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            root.addProperty("version", 2);

            JsonObject scopes = new JsonObject();
            for (Map.Entry<ScopedPlayerKey, Set<Integer>> entry : LOCKS_BY_SCOPE_AND_PLAYER.entrySet()) {
                JsonObject scopeObject = getOrCreateObject(scopes, entry.getKey().scope());
                JsonObject players = getOrCreateObject(scopeObject, "players");
                JsonObject playerObject = new JsonObject();
                JsonArray boxArray = new JsonArray();
                entry.getValue().stream()
                        .filter(box -> box != null && box > 0)
                        .sorted()
                        .forEach(boxArray::add);
                playerObject.add("boxes", boxArray);
                players.add(entry.getKey().playerId(), playerObject);
            }
            root.add("scopes", scopes);

            Files.writeString(path, PcOrganizerJson.GSON.toJson(root));
        } catch (IOException ignored) {
            // Write failures are ignored.
        }
    }

    /**
     * Reuses the child object when present, so several players of one scope share one scope entry;
     * a non-object value is replaced.
     */
    private static JsonObject getOrCreateObject(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        if (element instanceof JsonObject object) {
            return object;
        }
        JsonObject created = new JsonObject();
        parent.add(name, created);
        return created;
    }

    /**
     * Returns null when class_310.method_1551() or its field_1697 is null, and then load reads
     * nothing and save writes nothing.
     */
    private static Path filePath() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1697 == null) {
            return null;
        }
        return minecraft.field_1697.toPath()
                .resolve("config")
                .resolve("cobblemon_qol_suite")
                .resolve("internal")
                .resolve("pc_box_locks.json");
    }

    private record ScopedPlayerKey(String scope, String playerId) {
    }
}
