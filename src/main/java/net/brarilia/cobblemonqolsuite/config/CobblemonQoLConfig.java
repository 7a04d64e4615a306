/*
 * Holds nine settings objects, plus a compiled form of the spawn notification settings, as public
 * static fields, and keeps them in step with JSON files under one config directory. load reads
 * each section in a fixed order, preferring the current file and falling back to a legacy path,
 * then sanitizes the result and writes it back to the current path; a file that cannot be read is
 * renamed aside as a broken backup and replaced with defaults. Some sections fill settings missing
 * from their JSON with values loaded earlier in the same pass, so global comes before PC, PC
 * before spawn notifications, and the tracker client file before the tracker file. save sanitizes
 * every field in memory and rewrites every file, but only after load has recorded a directory.
 */
package net.brarilia.cobblemonqolsuite.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.PetYourCobblemonConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.CompiledSpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerClientConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerConfig;

/**
 * Static-only holder: the private constructor blocks instances, so all state lives in the static
 * fields below and is shared by every caller.
 */
public final class CobblemonQoLConfig {
    /**
     * Shared serializer for all reads and writes; pretty printing keeps the files indented for
     * hand editing, and disableHtmlEscaping writes characters such as <, > and & as they are
     * instead of as Unicode escape sequences.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    /**
     * Timestamp suffix for broken-file backups; its resolution is one second, so two backups of
     * the same file within one second share a name.
     */
    private static final DateTimeFormatter BACKUP_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    /**
     * Directory from the last load whose createDirectories call succeeded; null until then, and
     * save does nothing while it is null.
     */
    private static Path loadedConfigDirectory;
    /**
     * Passes data from loadGlobalConfig to loadLegacyPcConfig within one load pass: the PC
     * settings found in the global JSON, or null when none were read or parsing failed.
     */
    private static PcConfig legacyPcMigrationData;

    /**
     * Each section starts with defaults, so code can read it before load runs; load and save
     * reassign these fields, so a reference taken before a load can go stale.
     */
    public static GlobalConfig global = GlobalConfig.createDefault();
    public static PcConfig pc = PcConfig.createDefault();
    public static PcBoxHighlightConfig pcBoxHighlights = PcBoxHighlightConfig.createDefault();
    public static SpawnNotificationConfig spawnNotifications = SpawnNotificationConfig.createDefault();
    /**
     * Must be rebuilt wherever spawnNotifications is replaced, and every assignment in this class
     * does so. volatile makes a newly assigned instance visible to other threads without taking
     * the save lock.
     */
    public static volatile CompiledSpawnNotificationConfig compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(spawnNotifications);
    public static TrackerConfig tracker = TrackerConfig.createDefault();
    public static TrackerClientConfig trackerClient = TrackerClientConfig.createDefault();
    public static CobblemonOptimizationConfig optimizations = CobblemonOptimizationConfig.createDefault();
    public static PetYourCobblemonConfig petYourCobblemon = PetYourCobblemonConfig.createDefault();
    public static SeasonIntegrationConfig seasonIntegration = SeasonIntegrationConfig.createDefault();

    private CobblemonQoLConfig() {
    }

    /**
     * Returns null until a load has created its directory.
     */
    public static Path loadedConfigDirectory() {
        return loadedConfigDirectory;
    }

    /**
     * Loads every section from configDirectory in the order below and rewrites each file in
     * sanitized form; if the directory cannot be created the whole pass stops, leaving all fields
     * and loadedConfigDirectory as they were.
     */
    public static void load(Path configDirectory) {
        try {
            Files.createDirectories(configDirectory);
            // Recorded before the sections load, so save targets this directory even when a later
            // section falls back to defaults.
            loadedConfigDirectory = configDirectory;
            // Cleared so a repeated load cannot migrate PC settings left from an earlier global
            // file; loadGlobalConfig sets it again only when the global file exists and its text
            // is read.
            legacyPcMigrationData = null;
            loadGlobalConfig(
                    CobblemonQoLConfigFiles.global(configDirectory),
                    CobblemonQoLConfigFiles.legacyGlobal(configDirectory)
            );
            // Runs after the global section because, when no PC file exists, it builds its
            // settings from the legacyPcMigrationData that loadGlobalConfig has just set.
            loadPcConfig(
                    CobblemonQoLConfigFiles.pc(configDirectory),
                    CobblemonQoLConfigFiles.legacyPc(configDirectory),
                    CobblemonQoLConfigFiles.legacyPcClient(configDirectory)
            );
            loadPcBoxHighlightsConfig(
                    CobblemonQoLConfigFiles.pcBoxHighlights(configDirectory),
                    CobblemonQoLConfigFiles.legacyPcBoxHighlights(configDirectory)
            );
            // Must follow loadPcConfig: a spawn file without display.revealWildDetails takes that
            // value from pc.jadeTooltips.
            loadSpawnNotifications(
                    CobblemonQoLConfigFiles.spawnNotifications(configDirectory),
                    CobblemonQoLConfigFiles.legacySpawnNotifications(configDirectory)
            );
            // The client file migrates from the tracker file, so it is read before loadTrackerConfig
            // rewrites that file without the client keys.
            loadTrackerClientConfig(
                    CobblemonQoLConfigFiles.trackerClient(configDirectory),
                    CobblemonQoLConfigFiles.pokemonTracker(configDirectory),
                    CobblemonQoLConfigFiles.legacyPokemonTracker(configDirectory)
            );
            loadTrackerConfig(
                    CobblemonQoLConfigFiles.pokemonTracker(configDirectory),
                    CobblemonQoLConfigFiles.legacyPokemonTracker(configDirectory)
            );
            loadOptimizationsConfig(
                    CobblemonQoLConfigFiles.cobblemonOptimizations(configDirectory),
                    CobblemonQoLConfigFiles.legacyCobblemonOptimizations(configDirectory)
            );
            loadPetYourCobblemonConfig(
                    CobblemonQoLConfigFiles.petYourCobblemon(configDirectory),
                    CobblemonQoLConfigFiles.legacyPetYourCobblemon(configDirectory)
            );
            loadSeasonIntegrationConfig(
                    CobblemonQoLConfigFiles.seasonIntegration(configDirectory),
                    CobblemonQoLConfigFiles.legacySeasonIntegration(configDirectory)
            );
        } catch (IOException exception) {
            // Only directory creation can reach this catch, because each section loader catches
            // its own errors; the statics keep their defaults or previous values.
            CobblemonQoLSuite.log("Unable to prepare config directory: " + exception.getMessage());
        }
    }

    /**
     * Synchronized on the class, so two saves never interleave their writes; load takes no lock.
     */
    public static synchronized void save() {
        if (loadedConfigDirectory == null) {
            return;
        }

        // A section that other code set to null is replaced by defaults, and each field is
        // reassigned to its sanitized form before any file is written, so memory and disk agree
        // after the save.
        global = global == null ? GlobalConfig.createDefault() : global.sanitize();
        pc = pc == null ? PcConfig.createDefault() : pc.sanitize();
        pcBoxHighlights = pcBoxHighlights == null ? PcBoxHighlightConfig.createDefault() : pcBoxHighlights.sanitize();
        trackerClient = trackerClient == null ? TrackerClientConfig.createDefault() : trackerClient.sanitize();
        spawnNotifications = spawnNotifications == null ? SpawnNotificationConfig.createDefault() : spawnNotifications.sanitize();
        // Rebuilt from the sanitized settings so the compiled form matches what is written to
        // disk.
        compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(spawnNotifications);
        tracker = tracker == null ? TrackerConfig.createDefault() : tracker.sanitize();
        optimizations = optimizations == null ? CobblemonOptimizationConfig.createDefault() : optimizations.sanitize();
        petYourCobblemon = petYourCobblemon == null ? PetYourCobblemonConfig.createDefault() : petYourCobblemon.sanitize();
        seasonIntegration = seasonIntegration == null ? SeasonIntegrationConfig.createDefault() : seasonIntegration.sanitize();

        // Writes go to the current paths only; save never writes a legacy path.
        saveGlobalConfig(CobblemonQoLConfigFiles.global(loadedConfigDirectory));
        savePcConfig(CobblemonQoLConfigFiles.pc(loadedConfigDirectory));
        savePcBoxHighlightsConfig(CobblemonQoLConfigFiles.pcBoxHighlights(loadedConfigDirectory));
        saveTrackerClientConfig(CobblemonQoLConfigFiles.trackerClient(loadedConfigDirectory));
        saveSpawnNotifications(CobblemonQoLConfigFiles.spawnNotifications(loadedConfigDirectory));
        saveTrackerConfig(CobblemonQoLConfigFiles.pokemonTracker(loadedConfigDirectory));
        saveOptimizationsConfig(CobblemonQoLConfigFiles.cobblemonOptimizations(loadedConfigDirectory));
        savePetYourCobblemonConfig(CobblemonQoLConfigFiles.petYourCobblemon(loadedConfigDirectory));
        saveSeasonIntegrationConfig(CobblemonQoLConfigFiles.seasonIntegration(loadedConfigDirectory));
    }

    /**
     * Reads global settings from the current file or, failing that, the legacy one, and always
     * writes the result to the current path. An empty file deserializes to null and yields
     * defaults; a parse error is logged, the source file is renamed aside and defaults are
     * written.
     */
    private static void loadGlobalConfig(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            global = GlobalConfig.createDefault();
            saveGlobalConfig(path);
            return;
        }

        try {
            String json = Files.readString(readPath);
            // Taken from the raw text before typed parsing, so PC keys inside the global JSON are
            // migrated whatever GlobalConfig maps; a failure here only returns null and does not
            // stop the global load.
            legacyPcMigrationData = readLegacyPcConfigFromGlobal(json);
            GlobalConfig loaded = GSON.fromJson(json, GlobalConfig.class);
            global = loaded == null ? GlobalConfig.createDefault() : loaded.sanitize();
            // Writing to path copies a legacy file's contents to the current name; the legacy file
            // is left in place but is no longer chosen once the current file exists.
            saveGlobalConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read global config. Defaults will be used. Cause: " + exception.getMessage());
            global = GlobalConfig.createDefault();
            // When readPath is the legacy file, renaming it also keeps the next load from reading
            // it again.
            backupBrokenConfig(readPath);
            saveGlobalConfig(path);
        }
    }

    /**
     * Every branch assigns spawnNotifications and then rebuilds compiledSpawnNotifications from
     * it, so the compiled form always matches the assigned settings.
     */
    private static void loadSpawnNotifications(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            spawnNotifications = SpawnNotificationConfig.createDefault();
            compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(spawnNotifications);
            saveSpawnNotifications(path);
            return;
        }

        try {
            String json = Files.readString(readPath);
            // getAsJsonObject throws for any root that is not an object, such as a JSON array, and
            // the catch treats that like a parse error.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // Checked on the raw tree because, after deserialization, a missing key and an
            // explicit false can look the same. Example: {"display":{}} with
            // pc.jadeTooltips.revealWildDetails true ends with revealWildDetails true, while
            // {"display":{"revealWildDetails":false}} stays false.
            boolean hasDedicatedWildRevealSetting = root.has("display")
                    && root.get("display").isJsonObject()
                    && root.getAsJsonObject("display").has("revealWildDetails");
            SpawnNotificationConfig loaded = GSON.fromJson(root, SpawnNotificationConfig.class);
            if (loaded != null && !hasDedicatedWildRevealSetting) {
                // Sanitized before display is dereferenced below; the return value is ignored
                // here, and loaded is sanitized again when it is assigned.
                loaded.sanitize();
                // The null checks make the fallback false when the PC settings or their
                // jadeTooltips section are absent.
                loaded.display.revealWildDetails = pc != null
                        && pc.jadeTooltips != null
                        && pc.jadeTooltips.revealWildDetails;
            }
            spawnNotifications = loaded == null ? SpawnNotificationConfig.createDefault() : loaded.sanitize();
            compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(spawnNotifications);
            saveSpawnNotifications(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read spawn notification config. Defaults will be used. Cause: " + exception.getMessage());
            spawnNotifications = SpawnNotificationConfig.createDefault();
            compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(spawnNotifications);
            backupBrokenConfig(readPath);
            saveSpawnNotifications(path);
        }
    }

    /**
     * Loads PC settings; when no PC file exists, or it cannot be read, the settings are built from
     * values migrated out of the global JSON and the legacy client file, saved, and then that
     * client file is deleted.
     */
    private static void loadPcConfig(Path path, Path legacyPath, Path legacyClientPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            pc = loadLegacyPcConfig(legacyClientPath);
            savePcConfig(path);
            deleteLegacyPcConfigIfPresent(legacyClientPath);
            return;
        }

        try {
            String json = Files.readString(readPath);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // Tested on the raw tree so only a file lacking organizer.multiSelectionEnabled gets
            // it forced to true; a file with an explicit false keeps false.
            boolean hasMultiSelectionSetting = root.has("organizer")
                    && root.get("organizer").isJsonObject()
                    && root.getAsJsonObject("organizer").has("multiSelectionEnabled");
            PcConfig loaded = GSON.fromJson(root, PcConfig.class);
            if (loaded != null && !hasMultiSelectionSetting) {
                // Sanitized before organizer is assigned below; the final sanitize on the next
                // assignment also covers the forced value.
                loaded.sanitize();
                loaded.organizer.multiSelectionEnabled = true;
            }
            pc = loaded == null ? PcConfig.createDefault() : loaded.sanitize();
            savePcConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read PC config. Defaults will be used. Cause: " + exception.getMessage());
            // A broken PC file falls back to migrated legacy values rather than plain defaults,
            // unlike most other sections.
            pc = loadLegacyPcConfig(legacyClientPath);
            backupBrokenConfig(readPath);
            savePcConfig(path);
            deleteLegacyPcConfigIfPresent(legacyClientPath);
        }
    }

    /**
     * Plain load pattern: read the current or legacy file, sanitize, write back to the current
     * path; an empty stream yields defaults, and any exception backs up the source and writes
     * defaults.
     */
    private static void loadTrackerConfig(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            tracker = TrackerConfig.createDefault();
            saveTrackerConfig(path);
            return;
        }

        // Gson reads straight from the stream, so a file that ends partway through an object
        // throws and takes the backup branch.
        try (Reader reader = Files.newBufferedReader(readPath)) {
            TrackerConfig loaded = GSON.fromJson(reader, TrackerConfig.class);
            tracker = loaded == null ? TrackerConfig.createDefault() : loaded.sanitize();
            saveTrackerConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read tracker config. Defaults will be used. Cause: " + exception.getMessage());
            tracker = TrackerConfig.createDefault();
            backupBrokenConfig(readPath);
            saveTrackerConfig(path);
        }
    }

    /**
     * Does not use readablePath: a missing client file is rebuilt from the chat setting in the
     * tracker files rather than from a legacy client file. A broken client file is renamed aside
     * and is likewise rebuilt from those tracker files instead of from plain defaults.
     */
    private static void loadTrackerClientConfig(Path path, Path serverTrackerPath, Path legacyTrackerPath) {
        if (!Files.exists(path)) {
            trackerClient = loadLegacyTrackerClientConfig(serverTrackerPath, legacyTrackerPath);
            saveTrackerClientConfig(path);
            return;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            TrackerClientConfig loaded = GSON.fromJson(reader, TrackerClientConfig.class);
            trackerClient = loaded == null ? TrackerClientConfig.createDefault() : loaded.sanitize();
            saveTrackerClientConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read tracker client config. Defaults will be used. Cause: " + exception.getMessage());
            trackerClient = loadLegacyTrackerClientConfig(serverTrackerPath, legacyTrackerPath);
            backupBrokenConfig(path);
            saveTrackerClientConfig(path);
        }
    }

    /**
     * Same pattern as loadTrackerConfig, with no migration step.
     */
    private static void loadPcBoxHighlightsConfig(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            pcBoxHighlights = PcBoxHighlightConfig.createDefault();
            savePcBoxHighlightsConfig(path);
            return;
        }

        try (Reader reader = Files.newBufferedReader(readPath)) {
            PcBoxHighlightConfig loaded = GSON.fromJson(reader, PcBoxHighlightConfig.class);
            pcBoxHighlights = loaded == null ? PcBoxHighlightConfig.createDefault() : loaded.sanitize();
            savePcBoxHighlightsConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read PC box highlights config. Defaults will be used. Cause: " + exception.getMessage());
            pcBoxHighlights = PcBoxHighlightConfig.createDefault();
            backupBrokenConfig(readPath);
            savePcBoxHighlightsConfig(path);
        }
    }

    /**
     * Same pattern; writing back through saveOptimizationsConfig also invalidates the optimization
     * service's sanitized copy on every branch.
     */
    private static void loadOptimizationsConfig(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            optimizations = CobblemonOptimizationConfig.createDefault();
            saveOptimizationsConfig(path);
            return;
        }

        try (Reader reader = Files.newBufferedReader(readPath)) {
            CobblemonOptimizationConfig loaded = GSON.fromJson(reader, CobblemonOptimizationConfig.class);
            optimizations = loaded == null ? CobblemonOptimizationConfig.createDefault() : loaded.sanitize();
            saveOptimizationsConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read Cobblemon optimization config. Defaults will be used. Cause: " + exception.getMessage());
            optimizations = CobblemonOptimizationConfig.createDefault();
            backupBrokenConfig(readPath);
            saveOptimizationsConfig(path);
        }
    }

    /**
     * Same read, sanitize and write-back pattern, with defaults for a missing, empty or unreadable
     * file.
     */
    private static void loadPetYourCobblemonConfig(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            petYourCobblemon = PetYourCobblemonConfig.createDefault();
            savePetYourCobblemonConfig(path);
            return;
        }

        try (Reader reader = Files.newBufferedReader(readPath)) {
            PetYourCobblemonConfig loaded = GSON.fromJson(reader, PetYourCobblemonConfig.class);
            petYourCobblemon = loaded == null ? PetYourCobblemonConfig.createDefault() : loaded.sanitize();
            savePetYourCobblemonConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read Pet Your Cobblemon config. Defaults will be used. Cause: " + exception.getMessage());
            petYourCobblemon = PetYourCobblemonConfig.createDefault();
            backupBrokenConfig(readPath);
            savePetYourCobblemonConfig(path);
        }
    }

    /**
     * Parses to a tree first so the two notification switches can be told apart when missing from
     * the file and when set to false.
     */
    private static void loadSeasonIntegrationConfig(Path path, Path legacyPath) {
        Path readPath = readablePath(path, legacyPath);
        if (!Files.exists(readPath)) {
            seasonIntegration = SeasonIntegrationConfig.createDefault();
            saveSeasonIntegrationConfig(path);
            return;
        }

        try (Reader reader = Files.newBufferedReader(readPath)) {
            com.google.gson.JsonObject root = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
            SeasonIntegrationConfig loaded = GSON.fromJson(root, SeasonIntegrationConfig.class);
            // An absent key turns the switch on, and an explicit value in the file is kept.
            if (loaded != null && !root.has("notifyPlayersOnSeasonChange")) {
                loaded.notifyPlayersOnSeasonChange = true;
            }
            // Example: {} turns on both switches, while {"notifyPlayersOnSeasonChange":false}
            // keeps that one off and turns the action bar on.
            if (loaded != null && !root.has("seasonChangeNotificationActionBar")) {
                loaded.seasonChangeNotificationActionBar = true;
            }
            seasonIntegration = loaded == null ? SeasonIntegrationConfig.createDefault() : loaded.sanitize();
            saveSeasonIntegrationConfig(path);
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to read season integration config. Defaults will be used. Cause: " + exception.getMessage());
            seasonIntegration = SeasonIntegrationConfig.createDefault();
            backupBrokenConfig(readPath);
            saveSeasonIntegrationConfig(path);
        }
    }

    /**
     * Each save method creates the parent directory, then truncates and rewrites the file; an
     * IOException is logged and the in-memory settings stay as they are. Only IOException is
     * caught, so a runtime exception from sanitize reaches the caller.
     */
    private static void saveGlobalConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                // The file always holds the sanitized form, not the raw field.
                GSON.toJson(global.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write global config: " + exception.getMessage());
        }
    }

    /**
     * Writes the settings only; the callers rebuild compiledSpawnNotifications, not this method.
     */
    private static void saveSpawnNotifications(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(spawnNotifications.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write spawn notification config: " + exception.getMessage());
        }
    }

    private static void savePcConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(pc.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write PC config: " + exception.getMessage());
        }
    }

    private static void saveTrackerConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(tracker.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write tracker config: " + exception.getMessage());
        }
    }

    private static void savePcBoxHighlightsConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(pcBoxHighlights.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write PC box highlights config: " + exception.getMessage());
        }
    }

    private static void saveTrackerClientConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(trackerClient.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write tracker client config: " + exception.getMessage());
        }
    }

    /**
     * Unlike the other save methods, this one also reassigns the field and invalidates the
     * service's sanitized cache before writing, so the service rebuilds from the new settings even
     * if the write then fails; failing to create the directory skips both steps.
     */
    private static void saveOptimizationsConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            optimizations = optimizations == null ? CobblemonOptimizationConfig.createDefault() : optimizations.sanitize();
            CobblemonOptimizationService.invalidateSanitizedConfig();
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(optimizations, writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write Cobblemon optimization config: " + exception.getMessage());
        }
    }

    private static void savePetYourCobblemonConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(petYourCobblemon.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write Pet Your Cobblemon config: " + exception.getMessage());
        }
    }

    private static void saveSeasonIntegrationConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(seasonIntegration.sanitize(), writer);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to write season integration config: " + exception.getMessage());
        }
    }

    /**
     * Picks the file to read: the current path if it exists, else the legacy path if it exists,
     * else the current path again, so the caller's existence check fails and defaults are written
     * there. Example: only the legacy file present returns legacyPath; both present returns
     * preferredPath and the legacy file is ignored.
     */
    private static Path readablePath(Path preferredPath, Path legacyPath) {
        if (preferredPath != null && Files.exists(preferredPath)) {
            return preferredPath;
        }
        if (legacyPath != null && Files.exists(legacyPath)) {
            return legacyPath;
        }
        return preferredPath;
    }

    /**
     * Renames an unreadable file in place by appending .broken- and a local yyyyMMdd-HHmmss
     * timestamp, so the write that follows starts fresh while the bad contents can still be
     * recovered. A missing file is skipped; a failed move is logged and the caller still writes
     * its defaults.
     */
    private static void backupBrokenConfig(Path path) {
        try {
            if (!Files.exists(path)) {
                return;
            }
            String backupFileName = path.getFileName() + ".broken-" + LocalDateTime.now().format(BACKUP_TIME_FORMAT);
            // REPLACE_EXISTING lets a second failure within the same second overwrite the earlier
            // backup instead of failing the move.
            Files.move(path, path.resolveSibling(backupFileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to back up broken config: " + exception.getMessage());
        }
    }

    /**
     * Starts from the PC settings migrated out of the global JSON, or from defaults, then overlays
     * pcBaseTextureOffsetY from the legacy client file. A client file that cannot be parsed is
     * logged and ignored, keeping what the global migration supplied.
     */
    private static PcConfig loadLegacyPcConfig(Path legacyPath) {
        PcConfig config = legacyPcMigrationData == null
                ? PcConfig.createDefault()
                : legacyPcMigrationData.sanitize();
        if (legacyPath == null || !Files.exists(legacyPath)) {
            return config;
        }

        try (Reader reader = Files.newBufferedReader(legacyPath)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("pcBaseTextureOffsetY")) {
                // getAsInt throws for a value that is not numeric, and the catch turns that into a
                // logged skip with the offset unchanged.
                config.nativeFrame.pcBaseTextureOffsetY = root.get("pcBaseTextureOffsetY").getAsInt();
            }
            config.sanitize();
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Unable to migrate legacy PC client config. Cause: " + exception.getMessage());
        }
        return config;
    }

    /**
     * Pulls PC keys from the raw global JSON: the button offsets and sort focus mode from
     * pcOrganizerClientUi, and the heal-on-store switch from pcOrganizerServer. A global file with
     * neither section still returns sanitized defaults, not null; only a parse or type error
     * returns null. Example: {"pcOrganizerClientUi":{"buttonOffsetX":4}} gives buttonOffsetX 4
     * with every other field at its default.
     */
    private static PcConfig readLegacyPcConfigFromGlobal(String json) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            PcConfig config = PcConfig.createDefault();
            // The isJsonObject checks keep a non-object value under these names from throwing, but
            // an inner value of the wrong type still throws and discards the whole migration.
            if (root.has("pcOrganizerClientUi") && root.get("pcOrganizerClientUi").isJsonObject()) {
                JsonObject organizer = root.getAsJsonObject("pcOrganizerClientUi");
                if (organizer.has("buttonOffsetX")) {
                    config.organizer.buttonOffsetX = organizer.get("buttonOffsetX").getAsInt();
                }
                if (organizer.has("buttonOffsetY")) {
                    config.organizer.buttonOffsetY = organizer.get("buttonOffsetY").getAsInt();
                }
                if (organizer.has("sortFocusMode")) {
                    config.organizer.sortFocusMode = organizer.get("sortFocusMode").getAsBoolean();
                }
            }
            if (root.has("pcOrganizerServer") && root.get("pcOrganizerServer").isJsonObject()) {
                JsonObject organizerServer = root.getAsJsonObject("pcOrganizerServer");
                if (organizerServer.has("healCapturedPokemonWhenStoredInPC")) {
                    config.organizer.healCapturedPokemonWhenStoredInPC = organizerServer.get("healCapturedPokemonWhenStoredInPC").getAsBoolean();
                }
            }
            return config.sanitize();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Searches the candidates in order and stops at the first file holding a chat key, preferring
     * showChainChatMessages over showChatMessages within one file. Missing files, files lacking
     * both keys and files that fail to parse are skipped. Example: a tracker file with
     * showChatMessages false and a legacy file with showChainChatMessages true give false, and the
     * legacy file is never opened.
     */
    private static TrackerClientConfig loadLegacyTrackerClientConfig(Path... candidatePaths) {
        TrackerClientConfig config = TrackerClientConfig.createDefault();
        // A null array comes only from an explicit null argument and yields defaults.
        if (candidatePaths == null) {
            return config;
        }

        for (Path candidatePath : candidatePaths) {
            if (candidatePath == null || !Files.exists(candidatePath)) {
                continue;
            }

            try (Reader reader = Files.newBufferedReader(candidatePath)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                if (root.has("showChainChatMessages")) {
                    config.showChainChatMessages = root.get("showChainChatMessages").getAsBoolean();
                    break;
                }
                if (root.has("showChatMessages")) {
                    config.showChainChatMessages = root.get("showChatMessages").getAsBoolean();
                    break;
                }
            } catch (Exception exception) {
                CobblemonQoLSuite.log("Unable to migrate tracker client config from " + candidatePath + ". Cause: " + exception.getMessage());
            }
        }

        return config.sanitize();
    }

    /**
     * Called only after savePcConfig, once the client file's offset has been migrated; a failed
     * delete is logged and does not stop the load.
     */
    private static void deleteLegacyPcConfigIfPresent(Path legacyPath) {
        try {
            if (legacyPath != null && Files.exists(legacyPath)) {
                Files.delete(legacyPath);
            }
        } catch (IOException exception) {
            CobblemonQoLSuite.log("Unable to remove legacy PC client config: " + exception.getMessage());
        }
    }

}
