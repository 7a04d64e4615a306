/*
 * Derives the identity under which a Pokémon is counted: a normalized species id, an optional form
 * id, the translated species name and the shiny flag. from normalizes the species id first, then
 * resolveFormId compares it against the form id. The form id is empty unless the config tracks
 * forms separately, and temporary or default-like forms also collapse to empty.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2561;

public record PokemonTrackerIdentity(
        String speciesId,
        String formId,
        class_2561 speciesName,
        boolean shiny
) {
    private static final Set<String> TEMPORARY_LABELS = Set.of(
            "temporary",
            "battle",
            "battle_only",
            "battle-only"
    );
    private static final List<String> TEMPORARY_NAME_TOKENS = List.of(
            "mega",
            "gigantamax",
            "gmax",
            "battlebond"
    );

    public static PokemonTrackerIdentity from(Pokemon pokemon, TrackerConfig config) {
        String speciesId = normalizeSpeciesId(pokemon.getSpecies());
        String formId = resolveFormId(pokemon, config, speciesId);
        return new PokemonTrackerIdentity(
                speciesId,
                formId,
                pokemon.getSpecies().getTranslatedName(),
                pokemon.getShiny()
        );
    }

    public static String normalizeSpeciesId(Species species) {
        return normalizeIdentifier(species == null ? "unknown" : species.showdownId());
    }

    /**
     * Traced example: "  Mr. Mime " becomes "mr. mime", then "mr._mime", then "mr__mime", then
     * "mr_mime". Null, blank, or input made only of stripped characters yields "unknown".
     */
    public static String normalizeIdentifier(String raw) {
        String sanitized = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        if (sanitized.isBlank()) {
            return "unknown";
        }
        sanitized = sanitized.replace(' ', '_');
        sanitized = sanitized.replaceAll("[^a-z0-9_:-]", "_");
        sanitized = sanitized.replaceAll("_+", "_");
        sanitized = sanitized.replaceAll("^_+|_+$", "");
        return sanitized.isBlank() ? "unknown" : sanitized;
    }

    private static String resolveFormId(Pokemon pokemon, TrackerConfig config, String speciesId) {
        if (pokemon == null || config == null || !config.trackFormsSeparately) {
            return "";
        }
        FormData form = pokemon.getForm();
        if (form == null) {
            return "";
        }
        if (config.normalizeTemporaryForms && isTemporaryForm(form)) {
            return "";
        }
        String formId = normalizeIdentifier(form.formOnlyShowdownId());
        // Form ids that match a generic base name or equal the species id itself count as the base
        // form, so they are folded into the empty id.
        if (formId.isBlank() || formId.equals("default") || formId.equals("standard") || formId.equals("normal") || formId.equals(speciesId)) {
            return "";
        }
        return formId;
    }

    private static boolean isTemporaryForm(FormData form) {
        // A form counts as temporary if any of its labels normalizes to a listed label, or if its
        // form id contains a listed token as a substring; for example "megax" contains "mega".
        for (String label : form.getLabels()) {
            if (TEMPORARY_LABELS.contains(normalizeIdentifier(label))) {
                return true;
            }
        }

        String name = normalizeIdentifier(form.formOnlyShowdownId());
        for (String token : TEMPORARY_NAME_TOKENS) {
            if (name.contains(token)) {
                return true;
            }
        }
        return false;
    }
}
