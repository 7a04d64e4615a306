/*
 * Builds the recipe-viewer catalog once on the server, caches it under a generation number, and
 * streams it to players in fragments spread across server ticks. request takes a snapshot from
 * getOrBuild and queues one CatalogTransfer per player UUID, keeping any transfer already queued.
 * onServerTick then sends up to eight fragments per player per tick, walking kinds in enum order
 * and fragments within each kind. It drops a transfer when it is finished, when the player lookup
 * fails, or when the feature is off. invalidate discards the cache and every queued transfer, so
 * the next request rebuilds under a new generation.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.server;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class JeiCatalogServerCache {
    /**
     * Caps the fragments sent per player each tick; for example, 20 fragments go out as 8, 8 and 4
     * over three ticks.
     */
    private static final int FRAGMENTS_PER_PLAYER_PER_TICK = 8;

    /**
     * Starts at 1, so a built catalog never gets generation 0, the value cachedGeneration holds
     * while nothing is cached.
     */
    private static final AtomicLong GENERATIONS = new AtomicLong(1L);
    /**
     * At most one transfer per player UUID; a ConcurrentHashMap lets onServerTick remove entries
     * while iterating without a ConcurrentModificationException.
     */
    private static final Map<UUID, CatalogTransfer> TRANSFERS = new ConcurrentHashMap<>();

    private static volatile long cachedGeneration = 0L;
    private static volatile long cachedEstimatedBytes = 0L;
    private static volatile JeiCatalogData cachedData = null;

    private JeiCatalogServerCache() {
    }

    public static void invalidate() {
        // Abandons in-progress transfers, so no further fragments of the old snapshot are sent.
        TRANSFERS.clear();
        cachedData = null;
        cachedGeneration = 0L;
        cachedEstimatedBytes = 0L;
    }

    public static void invalidateAndSync(MinecraftServer server) {
        invalidate();
        if (server == null) {
            return;
        }
        // TRANSFERS was just cleared, so each request queues a fresh transfer; the first request
        // rebuilds the catalog and the rest reuse it.
        for (class_3222 player : server.method_3760().method_14571()) {
            request(player);
        }
    }

    public static void request(class_3222 player) {
        if (player == null || player.method_5682() == null || !isEnabled()) {
            return;
        }
        CatalogSnapshot snapshot = getOrBuild(player.method_5682());
        CatalogTransfer transfer = new CatalogTransfer(snapshot);
        // If the player already has a transfer, the new one is discarded and the old one keeps its
        // progress, so repeated requests do not restart a sync.
        CatalogTransfer existing = TRANSFERS.putIfAbsent(player.method_5667(), transfer);
        if (existing == null) {
            CobblemonQoLSuite.log("Queued recipe-viewer catalog sync for " + player.method_7334().getName()
                + ": generation " + snapshot.generation()
                + ", " + transfer.totalFragments() + " fragments, estimated size ~"
                + formatBytes(snapshot.estimatedBytes()));
        }
    }

    public static void onServerTick(MinecraftServer server) {
        if (TRANSFERS.isEmpty()) {
            return;
        }
        for (Map.Entry<UUID, CatalogTransfer> entry : TRANSFERS.entrySet()) {
            UUID playerId = entry.getKey();
            CatalogTransfer transfer = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player == null || !isEnabled()) {
                // The two-argument remove only deletes the entry if it still maps to this
                // transfer, so one queued in the meantime survives.
                TRANSFERS.remove(playerId, transfer);
                continue;
            }

            for (int sent = 0; sent < FRAGMENTS_PER_PLAYER_PER_TICK; sent++) {
                // sendNext returns false only once every kind is exhausted, which ends the
                // transfer and logs the elapsed time.
                if (!transfer.sendNext(player)) {
                    TRANSFERS.remove(playerId, transfer);
                    CobblemonQoLSuite.log("Finished recipe-viewer catalog sync for " + player.method_7334().getName()
                        + ": " + transfer.sentFragments + " fragments in " + ((System.nanoTime() - transfer.startedAtNanos) / 1_000_000L) + " ms");
                    break;
                }
            }
        }
    }

    private static boolean isEnabled() {
        return CobblemonQoLConfig.global != null
            && CobblemonQoLConfig.global.features != null
            && CobblemonQoLConfig.global.features.jeiIntegration;
    }

    /**
     * Synchronized so concurrent callers build the catalog only once; the returned snapshot holds
     * its own references, so a transfer keeps consistent data even after invalidate nulls these
     * fields.
     */
    private static synchronized CatalogSnapshot getOrBuild(MinecraftServer server) {
        if (cachedData == null) {
            cachedData = JeiCatalogGenerator.generate(server);
            cachedGeneration = GENERATIONS.getAndIncrement();
            cachedEstimatedBytes = cachedData.estimatedSerializedBytes();
        }
        return new CatalogSnapshot(cachedGeneration, cachedData, cachedEstimatedBytes);
    }

    private static String formatBytes(long bytes) {
        // Example: 1,572,864 bytes gives "1.5 MiB" and 512 gives "0.5 KiB"; Locale.ROOT keeps the
        // decimal point fixed.
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f MiB", bytes / 1_048_576.0);
        }
        return String.format(Locale.ROOT, "%.1f KiB", bytes / 1024.0);
    }

    private record CatalogSnapshot(long generation, JeiCatalogData data, long estimatedBytes) {
    }

    /**
     * Per-player cursor over the snapshot: kindIndex picks the kind and fragmentIndex the next
     * fragment within it.
     */
    private static final class CatalogTransfer {
        private final CatalogSnapshot snapshot;
        private final long startedAtNanos = System.nanoTime();
        private final int totalFragments;
        private int kindIndex;
        private int fragmentIndex;
        private int sentFragments;

        private CatalogTransfer(CatalogSnapshot snapshot) {
            this.snapshot = snapshot;
            this.totalFragments = countFragments(snapshot.data());
        }

        private int totalFragments() {
            return totalFragments;
        }

        private boolean sendNext(class_3222 player) {
            JeiCatalogData.Kind[] kinds = JeiCatalogData.Kind.values();
            // Sends at most one fragment per call; when a kind's fragments run out, the cursor
            // moves to the next kind and retries. With a limit of 100, a kind holding 250 recipes
            // yields (250 + 99) / 100 = 3 fragments.
            while (kindIndex < kinds.length) {
                JeiCatalogData.Kind kind = kinds[kindIndex];
                List<?> recipes = recipes(snapshot.data(), kind);
                // Every kind sends at least one fragment, even when it has no recipes.
                int fragmentCount = Math.max(1, (recipes.size() + JeiCatalogData.MAX_RECIPES_PER_FRAGMENT - 1) / JeiCatalogData.MAX_RECIPES_PER_FRAGMENT);
                if (fragmentIndex < fragmentCount) {
                    sendFragment(player, snapshot, kind, recipes, fragmentIndex++, fragmentCount);
                    sentFragments++;
                    return true;
                }
                kindIndex++;
                fragmentIndex = 0;
            }
            return false;
        }

        /**
         * Must use the same per-kind formula as sendNext, so totalFragments matches the number of
         * fragments actually sent.
         */
        private static int countFragments(JeiCatalogData data) {
            int count = 0;
            for (JeiCatalogData.Kind kind : JeiCatalogData.Kind.values()) {
                List<?> recipes = recipes(data, kind);
                count += Math.max(1, (recipes.size() + JeiCatalogData.MAX_RECIPES_PER_FRAGMENT - 1) / JeiCatalogData.MAX_RECIPES_PER_FRAGMENT);
            }
            return count;
        }

        private static List<?> recipes(JeiCatalogData data, JeiCatalogData.Kind kind) {
            // The switch expression has no default, so adding a Kind fails to compile until it is
            // mapped here.
            return switch (kind) {
                case POKEMON_DROPS -> data.drops;
                case EVOLUTION_ITEMS -> data.evolutions;
                case POKEMON_SPAWNS -> data.spawns;
            };
        }

        @SuppressWarnings("unchecked")
        private static void sendFragment(class_3222 player, CatalogSnapshot snapshot, JeiCatalogData.Kind kind, List<?> recipes, int fragment, int fragmentCount) {
            // For an empty kind, from and to are both 0, so the single fragment carries an empty
            // sublist.
            int from = fragment * JeiCatalogData.MAX_RECIPES_PER_FRAGMENT;
            int to = Math.min(recipes.size(), from + JeiCatalogData.MAX_RECIPES_PER_FRAGMENT);
            // Each payload fills only the list for its own kind and leaves the other two empty.
            if (kind == JeiCatalogData.Kind.POKEMON_DROPS) {
                List<JeiCatalogData.PokemonDropsRecipe> drops = (List<JeiCatalogData.PokemonDropsRecipe>) recipes.subList(from, to);
                PcOrganizerNetworkBridge.sendToClient(player, new JeiCatalogFragmentPayload(
                    kind, snapshot.generation(), fragment, fragmentCount,
                    drops, List.of(), List.of()));
            } else if (kind == JeiCatalogData.Kind.EVOLUTION_ITEMS) {
                List<JeiCatalogData.EvolutionItemRecipe> evolutions = (List<JeiCatalogData.EvolutionItemRecipe>) recipes.subList(from, to);
                PcOrganizerNetworkBridge.sendToClient(player, new JeiCatalogFragmentPayload(
                    kind, snapshot.generation(), fragment, fragmentCount,
                    List.of(), evolutions, List.of()));
            } else {
                List<JeiCatalogData.SpawnInfoRecipe> spawns = (List<JeiCatalogData.SpawnInfoRecipe>) recipes.subList(from, to);
                PcOrganizerNetworkBridge.sendToClient(player, new JeiCatalogFragmentPayload(
                    kind, snapshot.generation(), fragment, fragmentCount,
                    List.of(), List.of(), spawns));
            }
        }
    }
}
