/*
 * Runs a server-side search over one player's PC and remembers the latest result set per player.
 * search takes the cached PC snapshot from PcOrganizerPcSnapshotCache and the active profile
 * context, then keeps the views that pass matchesQuery and turns each one into a result with
 * toResult. Both of those steps can call routingInfo, which prefers live routing data from the
 * Pokemon still sitting in the snapshot's box and slot. The sorted matches are paged for the
 * response, and their full id order is stored in SEARCH_SESSIONS under the player's UUID. session
 * later gives that stored order back only to a caller holding the current session id.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerCategory;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.PcOrganizerRoutingSupport;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.RoutingPokemonInfo;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerCategoryInspector;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcPokemonView;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshot;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerProfileContext;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerProfileContextService;
import net.minecraft.class_3222;

public final class PcOrganizerSearchService {
    /**
     * Holds one session per player UUID. Each new search replaces the player's previous session,
     * so older session ids stop resolving.
     */
    private static final Map<UUID, PcOrganizerSearchSession> SEARCH_SESSIONS = new ConcurrentHashMap<>();

    private PcOrganizerSearchService() {
    }

    /**
     * Returns a response whose feedbackTranslationKey is set and whose results are empty when the
     * player is null or is over the 150 ms "search" rate limit.
     */
    public static PcOrganizerSearchResponse search(class_3222 player, PcOrganizerSearchQuery request) {
        PcOrganizerSearchResponse response = new PcOrganizerSearchResponse();

        if (player == null) {
            response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.search.message.unavailable";
            return response;
        }
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "search", 150L)) {
            response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.search.message.rate_limited";
            return response;
        }

        // A null request becomes a default query, and any other request is sanitized before use,
        // so every later step sees only a sanitized query.
        PcOrganizerSearchQuery query = request == null ? new PcOrganizerSearchQuery() : request.sanitize();
        response.query = query;

        PcOrganizerPcSnapshot snapshot = PcOrganizerPcSnapshotCache.snapshot(player);
        PcOrganizerProfileContext context = PcOrganizerProfileContextService.activeContext(player);
        List<PcOrganizerSearchResult> matches = new ArrayList<>();

        for (PcOrganizerPcPokemonView view : snapshot.pokemon) {
            if (!matchesQuery(player, query, view, context)) {
                continue;
            }
            PcOrganizerSearchResult result = toResult(player, view, context);
            matches.add(result);
        }

        Comparator<PcOrganizerSearchResult> comparator = PcOrganizerSearchAlgorithms.comparator(query);
        // Sorting happens before paging, so each page is a slice of one global order. A descending
        // query reverses the whole comparator, including any tie-breaks it contains.
        matches.sort(query.descending ? comparator.reversed() : comparator);
        // The ids come from every match, not only the current page, so a session covers the full
        // result set.
        List<UUID> ids = PcOrganizerSearchAlgorithms.orderedIds(matches);

        response.totalResults = matches.size();
        response.totalPages = PcOrganizerSearchAlgorithms.totalPages(response.totalResults, query.pageSize);
        response.results.addAll(PcOrganizerSearchAlgorithms.page(matches, query));

        PcOrganizerSearchSession session = new PcOrganizerSearchSession();
        session.query = query;
        session.matchingPokemonIds = ids;
        SEARCH_SESSIONS.put(player.method_5667(), session);
        response.sessionId = session.sessionId;

        return response;
    }

    /**
     * Returns null when either id is null, when the player has no session, or when sessionId
     * belongs to an older search that has since been replaced.
     */
    public static PcOrganizerSearchSession session(UUID playerId, UUID sessionId) {
        if (playerId == null || sessionId == null) {
            return null;
        }
        PcOrganizerSearchSession session = SEARCH_SESSIONS.get(playerId);
        return session == null || !sessionId.equals(session.sessionId) ? null : session;
    }

    /**
     * Drops only the stored session. Later session lookups for this player return null until the
     * next search.
     */
    public static void invalidate(UUID playerId) {
        if (playerId == null) {
            return;
        }
        SEARCH_SESSIONS.remove(playerId);
    }

    public static void clearAll() {
        SEARCH_SESSIONS.clear();
    }

    /**
     * Copies the display fields from the snapshot view and adds the organizer category, which is
     * worked out from routing info that may come from the live Pokemon.
     */
    private static PcOrganizerSearchResult toResult(class_3222 player, PcOrganizerPcPokemonView view, PcOrganizerProfileContext context) {
        PcOrganizerSearchResult result = new PcOrganizerSearchResult();
        result.pokemonId = view.pokemonId;
        result.species = view.speciesName;
        result.nickname = view.nickname;
        result.displayName = view.displayName;
        result.form = view.formName;
        result.box = view.box;
        result.slot = view.slot;
        result.level = view.level;
        result.shiny = view.shiny;
        result.protectedPokemon = view.protectedPokemon;
        result.alpha = view.alpha;
        result.hiddenAbility = view.hiddenAbility;
        result.totalIv = view.totalIv;
        result.ivHp = view.ivHp;
        result.ivAttack = view.ivAttack;
        result.ivDefense = view.ivDefense;
        result.ivSpecialAttack = view.ivSpecialAttack;
        result.ivSpecialDefense = view.ivSpecialDefense;
        result.ivSpeed = view.ivSpeed;
        result.nationalDexNumber = view.nationalDexNumber;
        // The snapshot stores "" for a null nature, so a blank effectiveNature falls back to the
        // base nature.
        result.nature = view.effectiveNature.isBlank() ? view.nature : view.effectiveNature;
        result.ability = view.ability;
        result.heldItem = view.heldItemName;

        RoutingPokemonInfo info = routingInfo(player, view, context);
        PcOrganizerCategory category = PcOrganizerCategoryInspector.currentCategory(context, info, view);
        result.organizerCategory = category.name();
        result.organizerCategoryTranslationKey = category.translationKey();
        return result;
    }

    /**
     * The cheaper filters run first, so the category, which may need a PC lookup, is resolved only
     * when the query names a category and the earlier checks have passed.
     */
    private static boolean matchesQuery(class_3222 player, PcOrganizerSearchQuery query, PcOrganizerPcPokemonView view, PcOrganizerProfileContext context) {
        if (!PcOrganizerSearchAlgorithms.matchesBaseQuery(query, view)) {
            return false;
        }
        if (query.protectedOnly && !view.protectedPokemon) {
            return false;
        }
        if (query.category != null) {
            PcOrganizerCategory current = PcOrganizerCategoryInspector.currentCategory(context, routingInfo(player, view, context), view);
            if (current != query.category) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds routing info from the snapshot view alone. When a profile is active and the live
     * Pokemon is still found, buildPokemonInfo replaces that info entirely, and none of the
     * view-based fields are kept.
     */
    private static RoutingPokemonInfo routingInfo(class_3222 player, PcOrganizerPcPokemonView view, PcOrganizerProfileContext context) {
        RoutingPokemonInfo info = new RoutingPokemonInfo();
        info.pokemonId = view.pokemonId;
        info.speciesId = view.speciesId;
        info.shiny = view.shiny;
        info.alpha = view.alpha;
        info.totalIv = view.totalIv;
        info.perfectIvCount = perfectIvCount(view);
        info.labels.addAll(view.labels);

        if (context == null || context.activeProfile == null) {
            return info;
        }

        Pokemon livePokemon = findLivePokemon(player, view.pokemonId, view.box, view.slot);
        if (livePokemon != null) {
            info = PcOrganizerRoutingSupport.buildPokemonInfo(livePokemon, context.activeProfile, context.speciesData);
        }
        return info;
    }

    /**
     * Returns null when the slot is now empty or holds a different Pokemon than the snapshot
     * recorded, for example after a move that the cache has not yet picked up.
     */
    private static Pokemon findLivePokemon(class_3222 player, UUID pokemonId, int box, int slot) {
        if (player == null || pokemonId == null) {
            return null;
        }
        // Views hold 1-based box and slot numbers.
        Pokemon pokemon = PokemonStorage.pc(player).get(new PCPosition(box - 1, slot - 1));
        return pokemon == null || !pokemonId.equals(pokemon.getUuid()) ? null : pokemon;
    }

    /**
     * Counts the stats whose IV is at least 31. For example, IVs of 31, 31, 0, 31, 20, 31 give 4.
     */
    private static int perfectIvCount(PcOrganizerPcPokemonView view) {
        int perfect = 0;
        if (view.ivHp >= 31) perfect++;
        if (view.ivAttack >= 31) perfect++;
        if (view.ivDefense >= 31) perfect++;
        if (view.ivSpecialAttack >= 31) perfect++;
        if (view.ivSpecialDefense >= 31) perfect++;
        if (view.ivSpeed >= 31) perfect++;
        return perfect;
    }
}
