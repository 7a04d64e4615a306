package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1309;

/**
 * Evolution requirement backed by Serene Seasons.
 *
 * The requirement only passes while the current season (or sub-season) is on the allowed list. When the season
 * integration or seasonal evolution requirements are disabled, or no season list is set, it always passes.
 */
public final class QolSereneSeasonRequirement implements EntityQueryRequirement {

    public static final String ADAPTER_VARIANT = "sereneseasons";
    /**
     * Null means no restriction and always passes; an empty list never passes, because
     * isCurrentSeasonAllowed rejects an empty list.
     */
    private List<String> sereneSeasons;

    public QolSereneSeasonRequirement() {
    }

    public List<String> getSereneSeasons() {
        return sereneSeasons;
    }

    public void setSereneSeasons(List<String> sereneSeasons) {
        this.sereneSeasons = sereneSeasons;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        class_1309 pokemonEntity = pokemon.getEntity();
        if (pokemonEntity != null) {
            // Prefer the currently loaded entity; fall back to the owner when it is not loaded.
            return check(pokemon, pokemonEntity);
        }

        class_1309 ownerPlayer = pokemon.getOwnerPlayer();
        // With neither a loaded entity nor an online owner there is no level to read the season
        // from, so the requirement fails.
        return ownerPlayer != null && check(pokemon, ownerPlayer);
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        // A missing config section counts as disabled, so the requirement passes rather than
        // blocking evolution.
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.seasonIntegration == null
                || !CobblemonQoLConfig.global.features.seasonIntegration
                || !CobblemonQoLConfig.seasonIntegration.seasonalEvolutionRequirements) {
            return true;
        }
        if (sereneSeasons == null) {
            return true;
        }
        // If the season cannot be read, this returns false, so a configured list blocks evolution.
        return SereneSeasonsCompat.isCurrentSeasonAllowed(queriedEntity.method_37908(), sereneSeasons);
    }
}
