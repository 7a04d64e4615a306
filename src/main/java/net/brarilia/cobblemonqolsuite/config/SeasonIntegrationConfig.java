package net.brarilia.cobblemonqolsuite.config;

/**
 * Settings for tying Pokémon spawns, evolutions and forms to the current season. sanitize confines
 * the form refresh interval, counted in ticks, to 20..72000, and replaces a null captured-form
 * update mode with ON_SEND_OUT.
 */
public final class SeasonIntegrationConfig {
    public static final int MIN_REFRESH_INTERVAL_TICKS = 20;
    public static final int MAX_REFRESH_INTERVAL_TICKS = 72_000;

    public boolean syncNativeCobblemonSeason = true;
    public boolean seasonalSpawnConditions = true;
    public boolean seasonalEvolutionRequirements = true;
    public boolean showSeasonRequirementsInJei = true;
    public CapturedFormUpdateMode capturedFormUpdateMode = CapturedFormUpdateMode.ON_SEND_OUT;
    public boolean commandSpawnsFollowSeason = true;
    public boolean refreshWildPokemonOnSeasonChange = false;
    public boolean notifyPlayersOnSeasonChange = true;
    public boolean seasonChangeNotificationActionBar = true;
    public int loadedFormRefreshIntervalTicks = 200;

    public static SeasonIntegrationConfig createDefault() {
        return new SeasonIntegrationConfig();
    }

    public SeasonIntegrationConfig sanitize() {
        if (capturedFormUpdateMode == null) {
            capturedFormUpdateMode = CapturedFormUpdateMode.ON_SEND_OUT;
        }
        // Example: 5 rises to 20, 100000 drops to 72000, and the default 200 is kept.
        loadedFormRefreshIntervalTicks =
                Math.max(MIN_REFRESH_INTERVAL_TICKS, Math.min(MAX_REFRESH_INTERVAL_TICKS, loadedFormRefreshIntervalTicks));
        return this;
    }

    /**
     * A null value read into capturedFormUpdateMode is replaced with ON_SEND_OUT by sanitize, so
     * callers only ever see one of these three constants after it runs.
     */
    public enum CapturedFormUpdateMode {
        NEVER,
        ON_SEND_OUT,
        WHILE_LOADED
    }
}
