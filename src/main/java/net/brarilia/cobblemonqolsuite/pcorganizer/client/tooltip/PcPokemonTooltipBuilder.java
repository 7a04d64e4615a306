/*
 * Builds the hover tooltip for a Pokémon in the PC. It starts from a formatted header, then
 * appends each non-null summary line after a newline. config() returns null unless the global
 * pcOrganizer feature is on and the pc config exists, and build and enabled both rely on that.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_7919;

public final class PcPokemonTooltipBuilder {
    private PcPokemonTooltipBuilder() {
    }

    /**
     * Returns null when hover names are off, so callers show no tooltip. Details mode needs both
     * the shift key and the showDetailsWithShift setting.
     */
    public static class_7919 build(Pokemon pokemon, boolean shiftDown) {
        PcConfig.PokemonTooltips config = config();
        if (pokemon == null || config == null || !config.enabled || !config.showNameOnHover) {
            return null;
        }

        // Reading CobblemonQoLConfig.pc directly is safe only because config() already returned
        // non-null.
        class_5250 tooltip = PokemonTooltipFormatter.header(pokemon, CobblemonQoLConfig.pc.showDexNumberInTooltip);
        for (class_2561 component : PokemonTooltipFormatter.summary(pokemon, config, shiftDown && config.showDetailsWithShift)) {
            if (component == null) {
                continue;
            }
            tooltip.method_10852(class_2561.method_43470("\n"));
            tooltip.method_10852(component);
        }
        return class_7919.method_47407(tooltip);
    }

    /**
     * Checks only the enabled flag, not showNameOnHover, so this can be true while build returns
     * null.
     */
    public static boolean enabled() {
        PcConfig.PokemonTooltips config = config();
        return config != null && config.enabled;
    }

    private static PcConfig.PokemonTooltips config() {
        return CobblemonQoLConfig.global == null
                || CobblemonQoLConfig.global.features == null
                || !CobblemonQoLConfig.global.features.pcOrganizer
                || CobblemonQoLConfig.pc == null
                ? null
                : CobblemonQoLConfig.pc.tooltips;
    }
}
