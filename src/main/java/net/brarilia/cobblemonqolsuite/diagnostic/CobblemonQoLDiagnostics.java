/*
 * Builds the diagnose report as six lines passed one by one to the command source: mod name,
 * config directory, feature toggles, optional mod presence, spawn-notification channels and server
 * load. Feature toggles come from the sanitized global config, notification state from the
 * compiled config, and load figures from TpsMonitor. Serene Seasons is detected through its compat
 * class, and the other optional mods by probing one of their classes without initializing it. send
 * always returns 1.
 */
package net.brarilia.cobblemonqolsuite.diagnostic;

import java.util.Locale;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.optimization.TpsMonitor;
import net.brarilia.cobblemonqolsuite.spawnnotification.CompiledSpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationDebugState;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

/**
 * The report of /cqs diagnose: where the config lives, which features are on, which optional mods
 * were found and how the server runs.
 */
public final class CobblemonQoLDiagnostics {
    /**
     * Named as strings only, so this class loads and runs even when these mods are absent.
     */
    private static final String COBBLESAFARI_CLASS = "maxigregrze.cobblesafari.dungeon.PortalSpawnConfig";
    private static final String FTB_ULTIMINE_CLASS = "dev.ftb.mods.ftbultimine.api.crop.CropLikeHandler";

    private CobblemonQoLDiagnostics() {
    }

    public static int send(class_2168 source) {
        // The toggles are read from what sanitize() returns on the global config, not from the raw
        // fields.
        GlobalConfig.FeatureToggles features = CobblemonQoLConfig.global.sanitize().features;
        CompiledSpawnNotificationConfig spawns = CobblemonQoLConfig.compiledSpawnNotifications;
        line(source, CobblemonQoLSuite.MOD_NAME + " diagnostics");
        line(source, "config: " + CobblemonQoLConfig.loadedConfigDirectory());
        line(source, "features: spawnNotifications=" + onOff(features.spawnNotifications)
                + ", pokemonTracker=" + onOff(features.pokemonTracker)
                + ", pcOrganizer=" + onOff(features.pcOrganizer)
                + ", jeiIntegration=" + onOff(features.jeiIntegration)
                + ", cobblemonOptimizations=" + onOff(features.cobblemonOptimizations)
                + ", petYourCobblemon=" + onOff(features.petYourCobblemon)
                + ", seasonIntegration=" + onOff(features.seasonIntegration)
                + ", ftbUltimineCompatibility=" + onOff(features.ftbUltimineCompatibility));
        line(source, "mods: sereneseasons=" + found(SereneSeasonsCompat.isAvailable())
                + ", cobblesafari=" + found(isClassPresent(COBBLESAFARI_CLASS))
                + ", ftbultimine=" + found(isClassPresent(FTB_ULTIMINE_CLASS)));
        // Discord reads on only when it is enabled and the webhook URL is non-empty; the other
        // three flags are shown as stored.
        line(source, "spawn_notifications: enabled=" + onOff(spawns.enabled)
                + ", chat=" + onOff(spawns.chatEnabled)
                + ", discord=" + onOff(spawns.discordEnabled && !spawns.discordWebhookUrl.isEmpty())
                + ", debug=" + onOff(SpawnNotificationDebugState.isEnabled()));
        // Locale.ROOT keeps a dot as decimal separator whatever the server locale, so a TPS of
        // 19.5 prints as 19.50.
        line(source, String.format(Locale.ROOT, "server: TPS=%.2f | MSPT=%.2f | players=%d",
                TpsMonitor.getCurrentTps(),
                TpsMonitor.getCurrentMspt(),
                source.method_9211().method_3760().method_14571().size()));
        return 1;
    }

    private static void line(class_2168 source, String text) {
        source.method_45068(class_2561.method_43470(text));
    }

    private static boolean isClassPresent(String className) {
        try {
            // With initialize set to false the class is loaded without running its static
            // initializers; a class that is found but fails to link also reports missing.
            Class.forName(className, false, CobblemonQoLDiagnostics.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError exception) {
            return false;
        }
    }

    private static String onOff(boolean value) {
        return value ? "on" : "off";
    }

    private static String found(boolean value) {
        return value ? "found" : "missing";
    }
}
