/*
 * Stores up to five bookmarked PC box numbers (one-based) per player and per storage scope,
 * persisted as JSON under the game directory. Public methods are synchronized on the class. They
 * lazily load the file once through ensureLoaded, then work on an in-memory map keyed by scope and
 * player id string. The scope is PcOrganizerClientStorageScope.currentScopeKey() at call time, so
 * a different scope sees a different set. toggle rewrites the whole file after each change.
 * nextBookmark and previousBookmark walk the sorted list from bookmarks, wrapping around at either
 * end.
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

public final class PcOrganizerNativeBoxBookmarkStore {

    /**
     * The cap is applied when adding in toggle, when loading, when listing and when saving.
     */
    private static final int MAX_BOOKMARKS = 5;
    /**
     * Accessed only from within the synchronized public methods, through ensureLoaded, bookmarkSet
     * and save.
     */
    private static final Map<ScopedPlayerKey, Set<Integer>> BOOKMARKS_BY_SCOPE_AND_PLAYER = new LinkedHashMap<>();
    /**
     * Set at the start of load, so a missing or unreadable file is not retried on later calls.
     */
    private static boolean loaded;

    private PcOrganizerNativeBoxBookmarkStore() {
    }

    public static synchronized boolean isBookmarked(UUID playerId, int boxOneBased) {
        ensureLoaded();
        if (boxOneBased <= 0) {
            return false;
        }
        return bookmarkSet(playerId, false).contains(boxOneBased);
    }

    /**
     * Returns the state after the call. false means either the box was removed or the add was
     * refused at the cap; nothing is saved in the refused case.
     */
    public static synchronized boolean toggle(UUID playerId, int boxOneBased) {
        ensureLoaded();
        if (playerId == null || boxOneBased <= 0) {
            return false;
        }

        // create is true so the first bookmark for a player in this scope adds a mutable set to
        // the map.
        Set<Integer> bookmarks = bookmarkSet(playerId, true);
        boolean bookmarked;
        if (bookmarks.contains(boxOneBased)) {
            bookmarks.remove(boxOneBased);
            bookmarked = false;
        } else {
            if (bookmarks.size() >= MAX_BOOKMARKS) {
                return false;
            }
            bookmarks.add(boxOneBased);
            bookmarked = true;
        }

        save();
        return bookmarked;
    }

    public static synchronized boolean canAddBookmark(UUID playerId) {
        ensureLoaded();
        return playerId != null && bookmarkSet(playerId, false).size() < MAX_BOOKMARKS;
    }

    public static int maxBookmarks() {
        return MAX_BOOKMARKS;
    }

    /**
     * maxBoxes of zero or less means no upper bound. The result is a fresh list sorted ascending
     * and cut to the cap.
     */
    public static synchronized List<Integer> bookmarks(UUID playerId, int maxBoxes) {
        ensureLoaded();

        List<Integer> boxes = new ArrayList<>();
        for (int box : bookmarkSet(playerId, false)) {
            if (box > 0 && (maxBoxes <= 0 || box <= maxBoxes)) {
                boxes.add(box);
            }
        }
        boxes.sort(Comparator.naturalOrder());
        if (boxes.size() > MAX_BOOKMARKS) {
            return new ArrayList<>(boxes.subList(0, MAX_BOOKMARKS));
        }
        return boxes;
    }

    /**
     * Returns the first bookmark above the current box, or wraps to the smallest. With [2, 5, 9],
     * current 3 gives 5 and current 9 gives 2; no bookmarks gives -1.
     */
    public static synchronized int nextBookmark(UUID playerId, int currentBoxOneBased, int maxBoxes) {
        List<Integer> bookmarks = bookmarks(playerId, maxBoxes);
        if (bookmarks.isEmpty()) {
            return -1;
        }

        for (int bookmarkedBox : bookmarks) {
            if (bookmarkedBox > currentBoxOneBased) {
                return bookmarkedBox;
            }
        }

        return bookmarks.getFirst();
    }

    /**
     * Returns the largest bookmark below the current box, or wraps to the largest. With [2, 5, 9],
     * current 6 gives 5 and current 2 gives 9.
     */
    public static synchronized int previousBookmark(UUID playerId, int currentBoxOneBased, int maxBoxes) {
        List<Integer> bookmarks = bookmarks(playerId, maxBoxes);
        if (bookmarks.isEmpty()) {
            return -1;
        }

        for (int index = bookmarks.size() - 1; index >= 0; index--) {
            int bookmarkedBox = bookmarks.get(index);
            if (bookmarkedBox < currentBoxOneBased) {
                return bookmarkedBox;
            }
        }

        return bookmarks.getLast();
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    /**
     * Without create, an absent entry returns the immutable Set.of(), so only create=true results
     * may be modified.
     */
    private static Set<Integer> bookmarkSet(UUID playerId, boolean create) {
        if (playerId == null) {
            return Set.of();
        }

        ScopedPlayerKey key = new ScopedPlayerKey(
                PcOrganizerClientStorageScope.currentScopeKey(),
                playerId.toString()
        );
        Set<Integer> bookmarks = BOOKMARKS_BY_SCOPE_AND_PLAYER.get(key);
        if (bookmarks == null && create) {
            bookmarks = new LinkedHashSet<>();
            BOOKMARKS_BY_SCOPE_AND_PLAYER.put(key, bookmarks);
        }

        return bookmarks != null ? bookmarks : Set.of();
    }

    private static void load() {
        BOOKMARKS_BY_SCOPE_AND_PLAYER.clear();
        loaded = true;

        Path path = filePath();
        if (path == null || !Files.exists(path)) {
            return;
        }

        try {
            JsonElement parsed = JsonParser.parseString(Files.readString(path));
            if (!(parsed instanceof JsonObject root)) {
                return;
            }

            // Expected layout: {"scopes": {scope: {"players": {playerId: {"boxes": [ints]}}}}}.
            JsonElement scopesElement = root.get("scopes");
            if (scopesElement instanceof JsonObject scopes) {
                for (Map.Entry<String, JsonElement> scopeEntry : scopes.entrySet()) {
                    if (scopeEntry.getValue() instanceof JsonObject scopeObject
                            && scopeObject.get("players") instanceof JsonObject players) {
                        loadPlayers(scopeEntry.getKey(), players);
                    }
                }
            }

            // Files without scopes store players at the top level; they are
            // assigned to the current scope.
            if (root.get("players") instanceof JsonObject legacyPlayers) {
                // Top-level players are read after the scoped ones, so for the same scope and
                // player they replace the scoped entry.
                loadPlayers(PcOrganizerClientStorageScope.currentScopeKey(), legacyPlayers);
            }
        } catch (Exception ignored) {
            // An unreadable bookmark file leaves the bookmarks empty.
        }
    }

    private static void loadPlayers(String scope, JsonObject players) {
        for (Map.Entry<String, JsonElement> entry : players.entrySet()) {
            if (!(entry.getValue() instanceof JsonObject playerObject) || !playerObject.has("boxes")) {
                continue;
            }

            Set<Integer> bookmarks = new LinkedHashSet<>();
            for (JsonElement boxElement : playerObject.getAsJsonArray("boxes")) {
                try {
                    int box = boxElement.getAsInt();
                    // Keeps the first five positive numbers in file order; duplicates collapse in
                    // the set.
                    if (box > 0 && bookmarks.size() < MAX_BOOKMARKS) {
                        bookmarks.add(box);
                    }
                } catch (Exception ignored) {
                    // Skip invalid entries and keep the valid ones.
                }
            }

            // Players with no valid boxes get no map entry.
            if (!bookmarks.isEmpty()) {
                BOOKMARKS_BY_SCOPE_AND_PLAYER.put(new ScopedPlayerKey(scope, entry.getKey()), bookmarks);
            }
        }
    }

    /**
     * Writes every scope and player from memory as format version 2, replacing the file's previous
     * contents.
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

            for (Map.Entry<ScopedPlayerKey, Set<Integer>> entry : BOOKMARKS_BY_SCOPE_AND_PLAYER.entrySet()) {
                JsonObject scopeObject = getOrCreateObject(scopes, entry.getKey().scope());
                JsonObject players = getOrCreateObject(scopeObject, "players");
                JsonObject playerObject = new JsonObject();
                JsonArray boxArray = new JsonArray();
                // Boxes are written positive, sorted ascending and cut to the cap, whatever order
                // the set holds.
                entry.getValue().stream()
                        .filter(box -> box != null && box > 0)
                        .sorted()
                        .limit(MAX_BOOKMARKS)
                        .forEach(boxArray::add);
                playerObject.add("boxes", boxArray);
                players.add(entry.getKey().playerId(), playerObject);
            }

            root.add("scopes", scopes);
            Files.writeString(path, PcOrganizerJson.GSON.toJson(root));
        } catch (IOException ignored) {
            // Write failures are ignored; bookmarks stay in memory.
        }
    }

    private static JsonObject getOrCreateObject(JsonObject parent, String name) {
        JsonElement existing = parent.get(name);
        if (existing instanceof JsonObject object) {
            return object;
        }

        JsonObject object = new JsonObject();
        parent.add(name, object);
        return object;
    }

    /**
     * Null when the client or its run directory is not available; load then leaves the map empty
     * and save writes nothing.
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
                .resolve("pc_box_bookmarks.json");
    }

    /**
     * Record equality on both strings makes it usable as the map key.
     */
    private record ScopedPlayerKey(String scope, String playerId) { }
}
