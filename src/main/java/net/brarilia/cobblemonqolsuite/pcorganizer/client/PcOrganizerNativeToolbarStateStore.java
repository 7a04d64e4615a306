/*
 * Reads and writes the search toolbar's ToolbarState as JSON in
 * config/cobblemon_qol_suite/internal/pc_toolbar_state.json below field_1697. Nothing is cached:
 * each load reads the disk and each save serializes the given state.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.minecraft.class_310;

public final class PcOrganizerNativeToolbarStateStore {
    private PcOrganizerNativeToolbarStateStore() {
    }

    /**
     * Never returns null: a missing path or file, a parse failure or a null result from Gson, as
     * for a JSON null document, all give a new default ToolbarState. The older file directly under
     * cobblemon_qol_suite is read only when the internal one is absent.
     */
    public static PcOrganizerPcNativeSearchToolbar.ToolbarState load() {
        Path path = filePath();
        if (path == null) {
            return new PcOrganizerPcNativeSearchToolbar.ToolbarState();
        }
        if (!Files.exists(path)) {
            Path legacyPath = legacyFilePath();
            if (legacyPath == null || !Files.exists(legacyPath)) {
                return new PcOrganizerPcNativeSearchToolbar.ToolbarState();
            }
            path = legacyPath;
        }

        try {
            JsonElement element = JsonParser.parseString(Files.readString(path));
            PcOrganizerPcNativeSearchToolbar.ToolbarState state = PcOrganizerJson.GSON.fromJson(element, PcOrganizerPcNativeSearchToolbar.ToolbarState.class);
            return state == null ? new PcOrganizerPcNativeSearchToolbar.ToolbarState() : state;
        } catch (Exception ignored) {
            return new PcOrganizerPcNativeSearchToolbar.ToolbarState();
        }
    }

    /**
     * Always writes the internal path, so after the first save the older file is no longer read; a
     * null state or null path writes nothing.
     */
    public static void save(PcOrganizerPcNativeSearchToolbar.ToolbarState state) {
        Path path = filePath();
        if (path == null || state == null) {
            return;
        }

        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, PcOrganizerJson.GSON.toJson(state));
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
                .resolve("pc_toolbar_state.json");
    }

    private static Path legacyFilePath() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1697 == null) {
            return null;
        }
        return minecraft.field_1697.toPath()
                .resolve("config")
                .resolve("cobblemon_qol_suite")
                .resolve("pc_toolbar_state.json");
    }
}
