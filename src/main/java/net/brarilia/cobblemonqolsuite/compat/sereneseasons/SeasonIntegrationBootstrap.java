/*
 * Registers the season requirement type with Cobblemon's requirement adapter once per run and logs
 * the registration, noting when Serene Seasons was not detected.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import com.cobblemon.mod.common.pokemon.evolution.adapters.CobblemonRequirementAdapter;

import kotlin.jvm.JvmClassMappingKt;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;

/**
 * Registers the "sereneseasons" evolution requirement with Cobblemon, so evolution data can name
 * it. It is registered whether or not Serene Seasons is installed; the requirement itself decides
 * what an unreadable season means.
 */
public final class SeasonIntegrationBootstrap {
    /**
     * Read and set only inside the synchronized init, so repeated or concurrent calls register
     * once; it is set before registering, so a registration that throws is not retried.
     */
    private static boolean initialized;

    private SeasonIntegrationBootstrap() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        CobblemonRequirementAdapter.INSTANCE.registerType(
                QolSereneSeasonRequirement.ADAPTER_VARIANT,
                JvmClassMappingKt.getKotlinClass(QolSereneSeasonRequirement.class)
        );
        CobblemonQoLSuite.log("Registered the " + QolSereneSeasonRequirement.ADAPTER_VARIANT + " evolution requirement"
                + (SereneSeasonsCompat.isAvailable() ? "" : " (Serene Seasons not found)"));
    }
}
