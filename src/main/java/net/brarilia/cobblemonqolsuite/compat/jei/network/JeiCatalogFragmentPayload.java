/*
 * Carries one fragment of catalog data: a kind tag, a generation number, the fragment's index and
 * total, and a list of drop, evolution or spawn recipes. The stream codec sends only the list that
 * matches kind, so the other two lists always arrive empty. Both write and read check the entry
 * count against JeiCatalogData.MAX_RECIPES_PER_FRAGMENT. read takes the fields in the same order
 * write puts them: kind, generation, index, total, count, then the entries.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.network;

import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class JeiCatalogFragmentPayload implements class_8710 {
    public static final class_8710.class_9154<JeiCatalogFragmentPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_qol_suite", "jei_catalog_fragment"));
    public static final class_9139<class_9129, JeiCatalogFragmentPayload> STREAM_CODEC = class_9139.method_56437(
        (buffer, payload) -> write(buffer, payload), buffer -> read(buffer));

    public final JeiCatalogData.Kind kind;
    public final long generation;
    public final int index;
    public final int total;
    public final List<JeiCatalogData.PokemonDropsRecipe> drops;
    public final List<JeiCatalogData.EvolutionItemRecipe> evolutions;
    public final List<JeiCatalogData.SpawnInfoRecipe> spawns;

    public JeiCatalogFragmentPayload(JeiCatalogData.Kind kind, long generation, int index, int total,
                                     List<JeiCatalogData.PokemonDropsRecipe> drops,
                                     List<JeiCatalogData.EvolutionItemRecipe> evolutions,
                                     List<JeiCatalogData.SpawnInfoRecipe> spawns) {
        this.kind = kind;
        this.generation = generation;
        this.index = index;
        this.total = total;
        // Null lists become empty and other lists are copied with List.copyOf, so later changes to
        // the caller's list do not reach the payload. A null element in any list makes this
        // constructor throw.
        this.drops = drops == null ? List.of() : List.copyOf(drops);
        this.evolutions = evolutions == null ? List.of() : List.copyOf(evolutions);
        this.spawns = spawns == null ? List.of() : List.copyOf(spawns);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    private static void write(class_9129 buffer, JeiCatalogFragmentPayload payload) {
        buffer.method_10817(payload.kind);
        buffer.method_52974(payload.generation);
        buffer.method_10804(payload.index);
        buffer.method_10804(payload.total);
        // Only the list chosen by kind is encoded and the other two are dropped, so a sender must
        // put its recipes in the list that matches kind.
        switch (payload.kind) {
            case POKEMON_DROPS -> {
                // The size is checked before the count is written, so an oversized list fails here
                // with IllegalArgumentException instead of producing a fragment that read would
                // reject.
                validateFragmentSize(payload.drops.size());
                buffer.method_10804(payload.drops.size());
                for (int i = 0; i < payload.drops.size(); i++) JeiCatalogData.writeDropRecipe(buffer, payload.drops.get(i));
            }
            case EVOLUTION_ITEMS -> {
                validateFragmentSize(payload.evolutions.size());
                buffer.method_10804(payload.evolutions.size());
                for (int i = 0; i < payload.evolutions.size(); i++) JeiCatalogData.writeEvolutionRecipe(buffer, payload.evolutions.get(i));
            }
            case POKEMON_SPAWNS -> {
                validateFragmentSize(payload.spawns.size());
                buffer.method_10804(payload.spawns.size());
                for (int i = 0; i < payload.spawns.size(); i++) JeiCatalogData.writeSpawnRecipe(buffer, payload.spawns.get(i));
            }
        }
    }

    private static JeiCatalogFragmentPayload read(class_9129 buffer) {
        JeiCatalogData.Kind kind = buffer.method_10818(JeiCatalogData.Kind.class);
        long generation = buffer.readLong();
        int index = buffer.method_10816();
        int total = buffer.method_10816();
        int count = buffer.method_10816();
        // Checking count before the loop stops a negative or oversized value from driving the
        // decoding. Each of the count entries is then decoded as the recipe type for kind.
        validateFragmentSize(count);
        List<JeiCatalogData.PokemonDropsRecipe> drops = new ArrayList<>();
        List<JeiCatalogData.EvolutionItemRecipe> evolutions = new ArrayList<>();
        List<JeiCatalogData.SpawnInfoRecipe> spawns = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            switch (kind) {
                case POKEMON_DROPS -> drops.add(JeiCatalogData.readDropRecipe(buffer));
                case EVOLUTION_ITEMS -> evolutions.add(JeiCatalogData.readEvolutionRecipe(buffer));
                case POKEMON_SPAWNS -> spawns.add(JeiCatalogData.readSpawnRecipe(buffer));
            }
        }
        return new JeiCatalogFragmentPayload(kind, generation, index, total, drops, evolutions, spawns);
    }

    private static void validateFragmentSize(int count) {
        // Zero passes, so an empty fragment is valid, and the bound is inclusive, so exactly
        // MAX_RECIPES_PER_FRAGMENT entries are allowed.
        if (count < 0 || count > JeiCatalogData.MAX_RECIPES_PER_FRAGMENT) throw new IllegalArgumentException("Invalid JEI catalog fragment size: " + count);
    }
}
