/*
 * Exercises CobblemonQoLConfig.load and save against an empty temporary directory. A first load
 * creates every config file in the server, shared and client subfolders. Unreadable JSON is
 * renamed aside and replaced with defaults. Legacy files in the root, and keys that have since
 * moved, end up in their new files and sections. Settings live in static fields of
 * CobblemonQoLConfig, so each test calls load first and then checks those fields or the JSON text
 * written to disk.
 */
package net.brarilia.cobblemonqolsuite.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonQoLConfigTest {
    /**
     * A new empty directory for each test, so a file written by one test can never affect another
     * test's load.
     */
    @TempDir
    Path dir;

    @Test
    void firstLoadWritesDefaultsToEveryFile() {
        CobblemonQoLConfig.load(dir);

        // The nine files that a first load must create, as paths relative to the config root.
        for (String file : List.of("server/global.json", "shared/pc.json", "client/pc_box_highlights.json",
                "server/spawn_notifications.json", "server/pokemon_tracker.json", "client/tracker_client.json",
                "server/cobblemon_optimizations.json", "server/pet_your_cobblemon.json", "server/season_integration.json")) {
            // The path is passed as the failure message, so a failed check names the file that was
            // not created.
            assertTrue(Files.isRegularFile(dir.resolve(file)), file);
        }
        assertTrue(CobblemonQoLConfig.global.features.pokemonTracker);
        assertTrue(CobblemonQoLConfig.trackerClient.showChainChatMessages);
    }

    @Test
    void brokenFileIsMovedAsideAndReplacedByDefaults() throws IOException {
        // Invalid JSON: load must not throw, and must keep the bad content in a file whose name
        // starts with global.json.broken-.
        write("server/global.json", "{ not json");

        CobblemonQoLConfig.load(dir);

        try (Stream<Path> files = Files.list(dir.resolve("server"))) {
            assertTrue(files.anyMatch(path -> path.getFileName().toString().startsWith("global.json.broken-")));
        }
        assertFalse(CobblemonQoLConfig.global.debugCommandEnabled);
        // The check matches the pretty-printed text, including the space after the colon, so it
        // confirms the defaults were rewritten to disk and not only held in memory.
        assertTrue(Files.readString(dir.resolve("server/global.json")).contains("\"debugCommandEnabled\": false"));
    }

    @Test
    void legacyFilesMigrateToTheirNewLocations() throws IOException {
        // The legacy layout keeps files in the root, with organizer UI keys nested inside
        // global.json and frame offsets in pc_client.json.
        write("global.json", "{\"debugCommandEnabled\": true, \"pcOrganizerClientUi\": {\"buttonOffsetX\": 7}}");
        write("pc_client.json", "{\"pcBaseTextureOffsetY\": 3}");
        write("pokemon_tracker.json", "{\"trackFormsSeparately\": true, \"showChatMessages\": false}");

        CobblemonQoLConfig.load(dir);

        assertTrue(CobblemonQoLConfig.global.debugCommandEnabled);
        assertTrue(Files.readString(dir.resolve("server/global.json")).contains("\"debugCommandEnabled\": true"));
        // buttonOffsetX moves from the legacy global.json section into pc.organizer, and
        // pcBaseTextureOffsetY moves from pc_client.json into pc.nativeFrame.
        assertEquals(7, CobblemonQoLConfig.pc.organizer.buttonOffsetX);
        assertEquals(3, CobblemonQoLConfig.pc.nativeFrame.pcBaseTextureOffsetY);
        // pc_client.json is removed once migrated; the other legacy files are not checked for
        // removal.
        assertFalse(Files.exists(dir.resolve("pc_client.json")));
        assertTrue(CobblemonQoLConfig.tracker.trackFormsSeparately);
        // The legacy tracker key showChatMessages becomes the client-side showChainChatMessages.
        assertFalse(CobblemonQoLConfig.trackerClient.showChainChatMessages);
    }

    @Test
    void clientChainSettingMigratesFromTheServerTrackerFile() throws IOException {
        // The chain setting is still in the server tracker file, so load must move it into
        // client/tracker_client.json and write it there.
        write("server/pokemon_tracker.json", "{\"showChainChatMessages\": false}");

        CobblemonQoLConfig.load(dir);

        assertFalse(CobblemonQoLConfig.trackerClient.showChainChatMessages);
        assertTrue(Files.readString(dir.resolve("client/tracker_client.json")).contains("\"showChainChatMessages\": false"));
    }

    @Test
    void filesWithoutNewerKeysGetTheirMigratedValues() throws IOException {
        // These files exist but lack newer keys. The missing values must come from migration or
        // defaults: revealWildDetails moves from pc.jadeTooltips to spawnNotifications.display.
        write("shared/pc.json", "{\"organizer\": {}, \"jadeTooltips\": {\"revealWildDetails\": true}}");
        write("server/spawn_notifications.json", "{\"display\": {}}");
        write("server/season_integration.json", "{\"loadedFormRefreshIntervalTicks\": 1}");

        CobblemonQoLConfig.load(dir);

        assertTrue(CobblemonQoLConfig.pc.organizer.multiSelectionEnabled);
        assertTrue(CobblemonQoLConfig.spawnNotifications.display.revealWildDetails);
        assertTrue(CobblemonQoLConfig.seasonIntegration.notifyPlayersOnSeasonChange);
        // The stored interval of 1 is read back as 20.
        assertEquals(20, CobblemonQoLConfig.seasonIntegration.loadedFormRefreshIntervalTicks);
    }

    @Test
    void saveWritesChangedSettingsBack() throws IOException {
        CobblemonQoLConfig.load(dir);
        // save writes the current static fields, so the change needs no reload before it is saved.
        CobblemonQoLConfig.global.debugCommandEnabled = true;

        CobblemonQoLConfig.save();

        assertTrue(Files.readString(dir.resolve("server/global.json")).contains("\"debugCommandEnabled\": true"));
    }

    private void write(String file, String json) throws IOException {
        Path path = dir.resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }
}
