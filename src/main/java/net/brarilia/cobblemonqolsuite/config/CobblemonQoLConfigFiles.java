/*
 * Builds the locations of the suite's JSON config files relative to a config directory that the
 * caller passes in. Each file name is a constant. In the current layout each file sits in a
 * client, server or shared subfolder, while each legacy method resolves the bare file name
 * directly in the directory itself. The String path constants hold the same subfolder-plus-name
 * pairs joined with a forward slash, for callers that need the relative path as text rather than
 * as a Path. Nothing here touches the filesystem; the methods only compose paths.
 */
package net.brarilia.cobblemonqolsuite.config;

import java.nio.file.Path;

public final class CobblemonQoLConfigFiles {
    public static final String CLIENT_DIRECTORY = "client";
    public static final String SERVER_DIRECTORY = "server";
    public static final String SHARED_DIRECTORY = "shared";
    public static final String GLOBAL = "global.json";
    public static final String PC = "pc.json";
    public static final String PC_BOX_HIGHLIGHTS = "pc_box_highlights.json";
    public static final String SPAWN_NOTIFICATIONS = "spawn_notifications.json";
    public static final String POKEMON_TRACKER = "pokemon_tracker.json";
    public static final String TRACKER_CLIENT = "tracker_client.json";
    public static final String BATTLE_MESSAGE_PANE = "battle_message_pane.json";
    public static final String COBBLEMON_OPTIMIZATIONS = "cobblemon_optimizations.json";
    public static final String PET_YOUR_COBBLEMON = "pet_your_cobblemon.json";
    public static final String SEASON_INTEGRATION = "season_integration.json";
    /**
     * Used only by legacyPcClient in this class; no current-layout Path method here pairs with it.
     */
    public static final String LEGACY_PC_CLIENT = "pc_client.json";
    /**
     * The PC file lives under shared, not client, even though the constant carries the CLIENT_
     * prefix; pc() resolves the same location.
     */
    public static final String CLIENT_PC = SHARED_DIRECTORY + "/" + PC;
    public static final String CLIENT_PC_BOX_HIGHLIGHTS = CLIENT_DIRECTORY + "/" + PC_BOX_HIGHLIGHTS;
    public static final String CLIENT_TRACKER_CLIENT = CLIENT_DIRECTORY + "/" + TRACKER_CLIENT;
    public static final String CLIENT_BATTLE_MESSAGE_PANE = CLIENT_DIRECTORY + "/" + BATTLE_MESSAGE_PANE;
    public static final String SERVER_GLOBAL = SERVER_DIRECTORY + "/" + GLOBAL;
    public static final String SERVER_SPAWN_NOTIFICATIONS = SERVER_DIRECTORY + "/" + SPAWN_NOTIFICATIONS;
    public static final String SERVER_POKEMON_TRACKER = SERVER_DIRECTORY + "/" + POKEMON_TRACKER;
    public static final String SERVER_COBBLEMON_OPTIMIZATIONS = SERVER_DIRECTORY + "/" + COBBLEMON_OPTIMIZATIONS;
    public static final String SERVER_PET_YOUR_COBBLEMON = SERVER_DIRECTORY + "/" + PET_YOUR_COBBLEMON;
    public static final String SERVER_SEASON_INTEGRATION = SERVER_DIRECTORY + "/" + SEASON_INTEGRATION;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private CobblemonQoLConfigFiles() {
    }

    /**
     * Example: with config directory config/mod this returns config/mod/server/global.json,
     * whereas legacyGlobal returns config/mod/global.json.
     */
    public static Path global(Path configDirectory) {
        return configDirectory.resolve(SERVER_DIRECTORY).resolve(GLOBAL);
    }

    public static Path pc(Path configDirectory) {
        return configDirectory.resolve(SHARED_DIRECTORY).resolve(PC);
    }

    public static Path pcBoxHighlights(Path configDirectory) {
        return configDirectory.resolve(CLIENT_DIRECTORY).resolve(PC_BOX_HIGHLIGHTS);
    }

    public static Path trackerClient(Path configDirectory) {
        return configDirectory.resolve(CLIENT_DIRECTORY).resolve(TRACKER_CLIENT);
    }

    /**
     * Unlike its neighbours, this resolves the joined CLIENT_BATTLE_MESSAGE_PANE string in one
     * step, which lands on client/battle_message_pane.json where the filesystem accepts '/' as a
     * separator; this class has no legacy counterpart for it.
     */
    public static Path battleMessagePane(Path configDirectory) {
        return configDirectory.resolve(CLIENT_BATTLE_MESSAGE_PANE);
    }

    public static Path spawnNotifications(Path configDirectory) {
        return configDirectory.resolve(SERVER_DIRECTORY).resolve(SPAWN_NOTIFICATIONS);
    }

    public static Path pokemonTracker(Path configDirectory) {
        return configDirectory.resolve(SERVER_DIRECTORY).resolve(POKEMON_TRACKER);
    }

    public static Path cobblemonOptimizations(Path configDirectory) {
        return configDirectory.resolve(SERVER_DIRECTORY).resolve(COBBLEMON_OPTIMIZATIONS);
    }

    public static Path petYourCobblemon(Path configDirectory) {
        return configDirectory.resolve(SERVER_DIRECTORY).resolve(PET_YOUR_COBBLEMON);
    }

    public static Path seasonIntegration(Path configDirectory) {
        return configDirectory.resolve(SERVER_DIRECTORY).resolve(SEASON_INTEGRATION);
    }

    /**
     * Each legacy method resolves the bare file name directly in the config directory, one level
     * above where the matching current method looks.
     */
    public static Path legacyGlobal(Path configDirectory) {
        return configDirectory.resolve(GLOBAL);
    }

    public static Path legacyPc(Path configDirectory) {
        return configDirectory.resolve(PC);
    }

    public static Path legacyPcClient(Path configDirectory) {
        return configDirectory.resolve(LEGACY_PC_CLIENT);
    }

    public static Path legacyPcBoxHighlights(Path configDirectory) {
        return configDirectory.resolve(PC_BOX_HIGHLIGHTS);
    }

    public static Path legacySpawnNotifications(Path configDirectory) {
        return configDirectory.resolve(SPAWN_NOTIFICATIONS);
    }

    public static Path legacyPokemonTracker(Path configDirectory) {
        return configDirectory.resolve(POKEMON_TRACKER);
    }

    public static Path legacyCobblemonOptimizations(Path configDirectory) {
        return configDirectory.resolve(COBBLEMON_OPTIMIZATIONS);
    }

    public static Path legacyPetYourCobblemon(Path configDirectory) {
        return configDirectory.resolve(PET_YOUR_COBBLEMON);
    }

    public static Path legacySeasonIntegration(Path configDirectory) {
        return configDirectory.resolve(SEASON_INTEGRATION);
    }
}
