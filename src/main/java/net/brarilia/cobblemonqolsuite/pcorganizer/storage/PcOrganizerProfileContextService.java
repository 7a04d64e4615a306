/*
 * Assembles, for one player, a context holding the player id, species data, the saved
 * managed-Pokémon map and, when the player has a PC and an active profile, that profile and its
 * resolved form. activeContext fills these fields in that order and returns early at each missing
 * piece, so callers can receive a partly filled context. resolve builds a Living Dex catalog only
 * when the profile enables it, then passes the profile, the PC capacity and that catalog to the
 * validator.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.CobblemonLivingDexDataSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexCatalogBuilder;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerPlayerProfiles;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacityResolver;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerProfileValidator;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;
import net.minecraft.class_3222;

/**
 * Builds the active PC Organizer profile context for a player, including the
 * resolved profile for the player's PC.
 */
public final class PcOrganizerProfileContextService {
    /**
     * Created once and reused by every call to activeContext and resolve.
     */
    private static final CobblemonLivingDexDataSource DATA_SOURCE = new CobblemonLivingDexDataSource();
    private static final LivingDexCatalogBuilder CATALOG_BUILDER = new LivingDexCatalogBuilder();
    private static final PcOrganizerProfileValidator VALIDATOR = new PcOrganizerProfileValidator();

    private PcOrganizerProfileContextService() {
    }

    /**
     * A null player yields an empty context. A player without a PC still gets playerId,
     * speciesData and managedStates, but activeProfile and resolvedProfile stay unset.
     */
    public static PcOrganizerProfileContext activeContext(class_3222 player) {
        PcOrganizerProfileContext context = new PcOrganizerProfileContext();
        if (player == null) {
            return context;
        }
        context.playerId = player.method_5667();
        PCStore pc = PokemonStorage.pc(player);
        context.speciesData = DATA_SOURCE.load();
        // getManagedPokemon returns the stored map itself, creating an empty one if needed, so
        // changes made through the context reach the saved data.
        context.managedStates = PcOrganizerSavedData.get(player.field_13995)
                .getManagedPokemon(player.method_5667());
        if (pc == null) {
            return context;
        }

        // For a player seen for the first time, getOrCreate stores default profiles, so this step
        // can add saved state.
        PcOrganizerPlayerProfiles profiles = PcOrganizerSavedData.get(player.field_13995)
                .getOrCreate(player.method_5667()).sanitize();
        PcOrganizerProfile active = profiles.activeProfile();
        if (active == null) {
            return context;
        }
        // The active profile is sanitized again on its own before it is stored and resolved.
        active = active.sanitize();
        context.activeProfile = active;
        context.resolvedProfile = resolve(active, pc, context.speciesData);
        return context;
    }

    /**
     * Either argument being null gives an empty resolved profile. A missing or disabled livingDex
     * section gives an empty catalog, and the builder is not called.
     */
    public static PcOrganizerResolvedProfile resolve(PcOrganizerProfile profile, PCStore pc,
                                                    List<LivingDexSpeciesData> speciesData) {
        if (profile == null || pc == null) {
            return new PcOrganizerResolvedProfile();
        }
        List<LivingDexEntryDescriptor> catalog = profile.livingDex == null || !profile.livingDex.enabled
                ? List.of() : CATALOG_BUILDER.buildCatalog(speciesData, profile.livingDex);
        return VALIDATOR.resolve(profile, PcCapacityResolver.resolve(pc), catalog);
    }
}
