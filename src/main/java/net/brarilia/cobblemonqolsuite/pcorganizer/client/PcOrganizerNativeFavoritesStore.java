/*
 * Keeps the set of favorite Pokémon UUIDs in memory and persists it as a favorites array of UUID
 * strings in config/cobblemon_qol_suite/internal/pc_favorites.json below field_1697. isFavorite
 * and toggle are synchronized and call ensureLoaded first, so the file is read once; toggle
 * rewrites the file after each change.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.minecraft.class_310;

public final class PcOrganizerNativeFavoritesStore {
    /**
     * Insertion order is kept, so the saved array lists favorites in the order they were loaded or
     * added.
     */
    private static final Set<UUID> FAVORITES = new LinkedHashSet<>();
    private static boolean loaded;

    private PcOrganizerNativeFavoritesStore() {
    }

    public static synchronized boolean isFavorite(UUID pokemonId) {
        ensureLoaded();
        return pokemonId != null && FAVORITES.contains(pokemonId);
    }

    /**
     * Returns true when the UUID is now a favorite; a null UUID returns false and nothing is
     * saved.
     */
    public static synchronized boolean toggle(UUID pokemonId) {
        ensureLoaded();
        if (pokemonId == null) {
            return false;
        }

        boolean favorite;
        if (FAVORITES.contains(pokemonId)) {
            FAVORITES.remove(pokemonId);
            favorite = false;
        } else {
            FAVORITES.add(pokemonId);
            favorite = true;
        }

        save();
        return favorite;
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    /**
     * loaded is set before reading, so a missing or broken file is not retried. save always writes
     * the internal path, so the older file is read only until the first toggle.
     */
    private static void load() {
        FAVORITES.clear();
        Path path = filePath();
        loaded = true;

        if (path == null) {
            return;
        }

        // Fall back to the file location used before the internal folder existed.
        if (!Files.exists(path)) {
            Path legacyPath = legacyFilePath();
            if (legacyPath == null || !Files.exists(legacyPath)) {
                return;
            }
            path = legacyPath;
        }

        if (!Files.exists(path)) {
            return;
        }

        try {
            JsonElement element = JsonParser.parseString(Files.readString(path));
            if (!(element instanceof JsonObject root) || !root.has("favorites")) {
                return;
            }

            // Each entry is parsed on its own, so one entry that is not a UUID string is skipped
            // and the rest still load.
            for (JsonElement favoriteEntry : root.getAsJsonArray("favorites")) {
                try {
                    FAVORITES.add(UUID.fromString(favoriteEntry.getAsString()));
                } catch (Exception ignored) {
                    // Ignore malformed entries.
                }
            }
        } catch (Exception ignored) {
            // Unreadable file leaves the favorites empty.
        }
    }

    /**
     * Writes the whole set each time, replacing the previous file contents.
     */
    private static void save() {
        Path path = filePath();
        if (path == null) {
            return;
        }

        try {
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            JsonArray array = new JsonArray();
            for (UUID favorite : FAVORITES) {
                array.add(favorite.toString());
            }
            root.add("favorites", array);
            Files.writeString(path, PcOrganizerJson.GSON.toJson(root));
        } catch (IOException ignored) {
            // Write failures are ignored.
        }
    }

    private static Path filePath() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1697 == null) {
            return null;
        }
        return minecraft.field_1697.toPath()
                .resolve("config")
                .resolve("cobblemon_qol_suite")
                .resolve("internal")
                .resolve("pc_favorites.json");
    }

    private static Path legacyFilePath() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1697 == null) {
            return null;
        }
        return minecraft.field_1697.toPath()
                .resolve("config")
                .resolve("cobblemon_qol_suite")
                .resolve("pc_favorites.json");
    }
}
