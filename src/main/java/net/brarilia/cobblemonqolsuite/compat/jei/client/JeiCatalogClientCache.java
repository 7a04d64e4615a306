/*
 * Reassembles the server's recipe-viewer catalog on the client from numbered fragments, keeping
 * one array slot per fragment index for each of the three kinds. handleFragment files each payload
 * under the class lock, and once every kind's array is full it joins the parts in index order and
 * publishes the result as currentCatalog. Outside the lock it then hands the catalog to each
 * listener added through addCompleteListener. reset returns to the empty catalog and generation
 * zero.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;

/**
 * Client side of the catalog sync. Fragments of one generation are collected per kind; once every
 * kind has all its fragments the catalog is published and the listeners are told.
 */
public final class JeiCatalogClientCache {
    /**
     * Copy-on-write so handleFragment can iterate it outside the class lock while a listener is
     * being added.
     */
    private static final List<Consumer<JeiCatalogData>> COMPLETE_LISTENERS = new CopyOnWriteArrayList<>();

    private static volatile JeiCatalogData currentCatalog = JeiCatalogData.empty();
    /**
     * Highest generation seen; guarded by the class lock, like FRAGMENTS.
     */
    private static long generation;
    private static final Map<JeiCatalogData.Kind, List<?>[]> FRAGMENTS = new EnumMap<>(JeiCatalogData.Kind.class);

    private JeiCatalogClientCache() {
    }

    /**
     * Never null: the empty catalog until a complete one has arrived.
     */
    public static JeiCatalogData currentCatalog() {
        return currentCatalog;
    }

    public static void addCompleteListener(Consumer<JeiCatalogData> listener) {
        COMPLETE_LISTENERS.add(listener);
    }

    /**
     * A newer generation drops what was collected of the older one; a fragment of an older
     * generation is ignored. A fragment whose index lies outside its total is ignored too.
     */
    public static void handleFragment(JeiCatalogFragmentPayload payload) {
        JeiCatalogData completed;
        synchronized (JeiCatalogClientCache.class) {
            // Example: holding generation 4, a fragment of 3 returns here, while one of 5 clears
            // the parts of 4 and starts collecting afresh.
            if (payload.generation < generation) {
                return;
            }
            if (payload.generation > generation) {
                generation = payload.generation;
                FRAGMENTS.clear();
            }
            // A kind with no entries must still arrive as one fragment with total 1, since total 0
            // is dropped here and assembly needs an array for every kind.
            if (payload.total <= 0 || payload.index < 0 || payload.index >= payload.total) {
                return;
            }
            // The array is sized by the first fragment of a kind, and a later one with a larger
            // total keeps that size; after total 2, a fragment with index 3 of total 4 is dropped
            // by the check below.
            List<?>[] parts = FRAGMENTS.computeIfAbsent(payload.kind, ignored -> new List<?>[payload.total]);
            if (payload.index >= parts.length) {
                return;
            }
            parts[payload.index] = switch (payload.kind) {
                case POKEMON_DROPS -> payload.drops;
                case EVOLUTION_ITEMS -> payload.evolutions;
                case POKEMON_SPAWNS -> payload.spawns;
            };
            // Returns null while any kind lacks its array or any of its slots is still empty.
            completed = assembleIfComplete();
            if (completed == null) {
                return;
            }
            // Fragments are kept under this generation, so a repeated fragment does not publish
            // the catalog twice.
            FRAGMENTS.clear();
            currentCatalog = completed;
        }
        CobblemonQoLSuite.log("Received recipe-viewer catalog generation " + payload.generation + ": "
                + completed.drops.size() + " drop entries, " + completed.evolutions.size() + " evolutions, "
                + completed.spawns.size() + " spawn entries");
        // Listeners run after the lock is released, so a listener that takes its own lock, like
        // the JEI plugin's, never holds both at once.
        for (Consumer<JeiCatalogData> listener : COMPLETE_LISTENERS) {
            listener.accept(completed);
        }
    }

    /**
     * Called when leaving a server: the catalog of that server no longer applies.
     */
    public static synchronized void reset() {
        FRAGMENTS.clear();
        // Zero lets the next server's first fragment through whatever non-negative generation it
        // carries.
        generation = 0L;
        currentCatalog = JeiCatalogData.empty();
    }

    @SuppressWarnings("unchecked")
    private static JeiCatalogData assembleIfComplete() {
        for (JeiCatalogData.Kind kind : JeiCatalogData.Kind.values()) {
            List<?>[] parts = FRAGMENTS.get(kind);
            if (parts == null) {
                return null;
            }
            for (List<?> part : parts) {
                if (part == null) {
                    return null;
                }
            }
        }
        return new JeiCatalogData(
                (List<JeiCatalogData.PokemonDropsRecipe>) joined(JeiCatalogData.Kind.POKEMON_DROPS),
                (List<JeiCatalogData.EvolutionItemRecipe>) joined(JeiCatalogData.Kind.EVOLUTION_ITEMS),
                (List<JeiCatalogData.SpawnInfoRecipe>) joined(JeiCatalogData.Kind.POKEMON_SPAWNS));
    }

    private static List<?> joined(JeiCatalogData.Kind kind) {
        List<Object> values = new ArrayList<>();
        // Parts are appended in index order, so entries keep the server's order across fragments.
        for (List<?> part : FRAGMENTS.get(kind)) {
            values.addAll(part);
        }
        return values;
    }
}
