/*
 * Holds one snapshot of drop, evolution and spawn recipes as nested records whose compact
 * constructors clamp, trim, deduplicate and sort their inputs, so values built by callers and
 * values rebuilt from network reads end up in the same normalized form. Each recipe kind has a
 * write/read pair that must consume fields in exactly the same order. Counts are checked against
 * the class limits on both sides, and a mismatch throws IllegalArgumentException. Stable keys
 * combine species, aspects or form, page or spawn indices and a SHA-256 prefix so equal content
 * always maps to the same key. A lazily cached estimate adds up the byte size of the written form.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_9129;

/**
 * The three top-level lists are copied on construction, so later changes to the caller's lists do
 * not reach this object.
 */
public final class JeiCatalogData {
    public static final int MAX_RECIPES_PER_FRAGMENT = 24;
    /**
     * Each drop page holds at most this many drops, and the drop writer and reader both enforce
     * that limit through MAX_DROPS_PER_RECIPE.
     */
    public static final int DROPS_PER_PAGE = 24;
    public static final int MAX_DROPS_PER_RECIPE = DROPS_PER_PAGE;
    public static final int DROP_SOURCES_PER_PAGE = 4;
    /**
     * These limits are checked when writing and again when reading, so a list over the limit fails
     * on either side.
     */
    public static final int MAX_ITEMS_PER_EVOLUTION = 256;
    public static final int MAX_CONDITIONS_PER_EVOLUTION = 64;
    /**
     * biomePage slices the normalized biome list into pages of this size through
     * MAX_BIOMES_PER_SPAWN_PAGE.
     */
    public static final int SPAWN_BIOMES_PER_PAGE = 6;
    public static final int MAX_BIOMES_PER_SPAWN_PAGE = SPAWN_BIOMES_PER_PAGE;
    public static final int MAX_LINES_PER_SPAWN = 64;
    /**
     * SpawnInfoRecipe keeps only the first 128 distinct summaries, so any constructed record also
     * passes the 128 limit that the writer checks.
     */
    public static final int MAX_SPAWN_SUMMARIES = 128;
    /**
     * Applies per string in characters. It also sets list caps: aspects may hold up to 4096/64 =
     * 64 entries, and condition arguments up to 4096/512 = 8.
     */
    public static final int MAX_STRING_LENGTH = 4096;
    public final List<PokemonDropsRecipe> drops;
    public final List<EvolutionItemRecipe> evolutions;
    public final List<SpawnInfoRecipe> spawns;
    /**
     * A value of -1 means the estimate has not been computed yet. The lists cannot change after
     * construction, so threads that race on the first call compute and store the same value.
     */
    private volatile long cachedEstimatedSerializedBytes = -1L;

    public JeiCatalogData(List<PokemonDropsRecipe> drops, List<EvolutionItemRecipe> evolutions) {
        this(drops, evolutions, List.of());
    }

    public JeiCatalogData(List<PokemonDropsRecipe> drops, List<EvolutionItemRecipe> evolutions, List<SpawnInfoRecipe> spawns) {
        // A null list becomes empty, but List.copyOf throws if the list holds a null element.
        this.drops = drops == null ? List.of() : List.copyOf(drops);
        this.evolutions = evolutions == null ? List.of() : List.copyOf(evolutions);
        this.spawns = spawns == null ? List.of() : List.copyOf(spawns);
    }

    public static JeiCatalogData empty() {
        return new JeiCatalogData(List.of(), List.of(), List.of());
    }

    /**
     * Follows the write layout: a length-prefixed count for each list, then each recipe's strings
     * as UTF-8 with length prefixes. Fixed allowances stand in for the numeric page, index and
     * quantity fields. Strings are measured as stored, without the 4096-character truncation that
     * writeUtf applies.
     */
    public long estimatedSerializedBytes() {
        long cached = cachedEstimatedSerializedBytes;
        if (cached >= 0)
            return cached;
        long bytes = varIntSize(drops.size())
                + varIntSize(evolutions.size())
                + varIntSize(spawns.size());
        for (PokemonDropsRecipe recipe : drops) {
            bytes += estimatePokemonRef(recipe.pokemon())
                    + 16L
                    + varIntSize(recipe.drops().size());
            for (DropStack drop : recipe.drops())
                bytes += estimateString(drop.itemId().toString()) + 12L;
        }
        for (EvolutionItemRecipe recipe : evolutions) {
            bytes += estimatePokemonRef(recipe.from()) + estimatePokemonRef(recipe.to())
                    + varIntSize(recipe.itemIds().size())
                    + varIntSize(recipe.conditions().size());
            for (class_2960 itemId : recipe.itemIds())
                bytes += estimateString(itemId.toString());
            bytes += estimateConditionLines(recipe.conditions());
        }
        for (SpawnInfoRecipe recipe : spawns) {
            // The 16-byte allowance covers totalBiomeCount, spawnIndex and spawnCount.
            bytes += estimatePokemonRef(recipe.pokemon()) + estimateString(recipe.spawnId())
                    + estimateString(recipe.poolName()) + 16L
                    + varIntSize(recipe.biomes().size()) + varIntSize(recipe.spawnSummaries().size());
            for (String biome : recipe.biomes())
                bytes += estimateString(biome);
            for (String summary : recipe.spawnSummaries())
                bytes += estimateString(summary);
            bytes += varIntSize(recipe.lines().size()) + estimateConditionLines(recipe.lines());
        }
        // The result is computed once and then reused.
        cachedEstimatedSerializedBytes = bytes;
        return bytes;
    }

    public record PokemonRef(class_2960 speciesId, String formName, List<String> aspects) {
        /**
         * Aspects are trimmed, stripped of nulls and blanks, deduplicated and sorted. For example,
         * [" shiny", "female", null, "shiny"] becomes [female, shiny], so aspect order never
         * changes equality or stable keys.
         */
        public PokemonRef {
            formName = formName == null ? "" : formName.trim();
            aspects = aspects == null ? List.of()
                    : aspects.stream().filter(value -> value != null && !value.isBlank()).map(String::trim).distinct()
                            .sorted().toList();
        }
    }

    public record DropStack(class_2960 itemId, int minQuantity, int maxQuantity, float chance) {
        /**
         * The clamps run in order: minQuantity is raised to at least 1 first, then maxQuantity to
         * at least that. Inputs (0, -5, 150.0) become (1, 1, 100.0).
         */
        public DropStack {
            minQuantity = Math.max(1, minQuantity);
            maxQuantity = Math.max(minQuantity, maxQuantity);
            chance = Math.max(0.0F, Math.min(100.0F, chance));
        }
    }

    public record PokemonDropsRecipe(
            PokemonRef pokemon,
            List<DropStack> drops,
            int pageIndex,
            int pageCount,
            int totalDropCount) {
        /**
         * pageCount is raised to at least 1 before pageIndex is clamped into 0..pageCount-1, so
         * index 5 with count 3 becomes 2. totalDropCount never falls below this page's drop count.
         */
        public PokemonDropsRecipe {
            drops = drops == null ? List.of() : List.copyOf(drops);
            pageCount = Math.max(1, pageCount);
            pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
            totalDropCount = Math.max(drops.size(), totalDropCount);
        }

        /**
         * Builds a single page covering all the given drops, with index 0 and count 1.
         */
        public PokemonDropsRecipe(PokemonRef pokemon, List<DropStack> drops) {
            this(pokemon, drops, 0, 1, drops == null ? 0 : drops.size());
        }

        /**
         * Page numbers in the key are 1-based, so pageIndex 0 yields ".../page_1".
         */
        public String stableKey() {
            return stablePokemon(pokemon) + "/page_" + (pageIndex + 1);
        }
    }

    public record DropSource(PokemonRef pokemon, DropStack drop) {
        /**
         * Joins the Pokémon key, item id, quantity range and chance with "|", so two sources
         * differ in the key whenever any of these differ.
         */
        public String stableKey() {
            return stablePokemon(pokemon) + "|" + drop.itemId() + "|" + drop.minQuantity() + "-"
                    + drop.maxQuantity() + "|" + drop.chance();
        }
    }

    public record DropSourceRecipe(class_2960 itemId, List<DropSource> sources, int pageIndex,
            int pageCount, int totalSourceCount) {
        /**
         * Uses the same clamping rules as PokemonDropsRecipe, with totalSourceCount raised to at
         * least the sources on this page.
         */
        public DropSourceRecipe {
            sources = sources == null ? List.of() : List.copyOf(sources);
            pageCount = Math.max(1, pageCount);
            pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
            totalSourceCount = Math.max(sources.size(), totalSourceCount);
        }

        public String stableKey() {
            return itemId + "/page_" + (pageIndex + 1);
        }
    }

    public record ConditionLine(String translationKey, List<String> args) {
        public ConditionLine {
            // A null or blank key is replaced by the fallback unknown-condition key, so readers
            // always get a usable translation key.
            translationKey = translationKey == null || translationKey.isBlank()
                    ? "text.cobblemon_qol_suite.jei.condition.unknown"
                    : translationKey;
            args = args == null ? List.of() : List.copyOf(args);
        }
    }

    public record EvolutionItemRecipe(PokemonRef from, PokemonRef to, List<class_2960> itemIds,
            List<ConditionLine> conditions) {
        public EvolutionItemRecipe {
            // Item ids lose nulls and duplicates and are sorted by their string form, so the
            // caller's order does not affect equality or stableKey. Conditions keep their given
            // order.
            itemIds = itemIds == null ? List.of()
                    : itemIds.stream().filter(id -> id != null).distinct()
                            .sorted(Comparator.comparing(class_2960::toString)).toList();
            conditions = conditions == null ? List.of() : List.copyOf(conditions);
        }

        /**
         * Each condition is rendered as key(arg1,arg2) and the renderings are sorted, so the key
         * ignores condition order.
         */
        public String stableKey() {
            List<String> stableConditions = conditions.stream()
                    .map(line -> line.translationKey() + "(" + String.join(",", line.args()) + ")")
                    .sorted()
                    .toList();
            // Reducing from "" puts ";" before every id. Items a and b with one condition k(x)
            // give ";a;b|k(x)", which is then hashed.
            String canonical = itemIds.stream()
                    .map(class_2960::toString)
                    .reduce("", (left, right) -> left + ";" + right)
                    + "|" + String.join(";", stableConditions);
            return stablePokemon(from) + "/to/" + stablePokemon(to) + "/variant_"
                    + stableHash(canonical);
        }
    }

    public record SpawnInfoRecipe(
            PokemonRef pokemon,
            String spawnId,
            String poolName,
            List<String> biomes,
            int totalBiomeCount,
            int spawnIndex,
            int spawnCount,
            List<String> spawnSummaries,
            List<ConditionLine> lines) {
        public SpawnInfoRecipe {
            // A blank spawnId defaults to "unknown" and a blank poolName to "world". Both are
            // otherwise trimmed.
            spawnId = spawnId == null || spawnId.isBlank() ? "unknown" : spawnId.trim();
            poolName = poolName == null || poolName.isBlank() ? "world" : poolName.trim();
            // Canonicalize the biome lines once, when the record is built.
            biomes = normalizedBiomeLines(biomes);
            // Uses the count after normalization, which may have dropped blanks and duplicates.
            totalBiomeCount = Math.max(biomes.size(), totalBiomeCount);
            spawnCount = Math.max(1, spawnCount);
            // spawnCount is forced to at least 1 first, so the clamp range for spawnIndex is never
            // empty.
            spawnIndex = Math.max(0, Math.min(spawnIndex, spawnCount - 1));
            // Summaries are trimmed, stripped of blanks and deduplicated, keeping first-seen order
            // and at most MAX_SPAWN_SUMMARIES.
            spawnSummaries = spawnSummaries == null
                    ? List.of()
                    : spawnSummaries.stream()
                            .filter(value -> value != null && !value.isBlank())
                            .map(String::trim)
                            .distinct()
                            .limit(MAX_SPAWN_SUMMARIES)
                            .toList();
            lines = lines == null ? List.of() : List.copyOf(lines);
        }

        public int biomePageCount() {
            return spawnBiomePageCount(biomes.size());
        }

        /**
         * Out-of-range page numbers are clamped. With 14 biomes there are 3 pages, so page 2 or
         * page 9 both return entries 12..13. With no biomes the result is an empty list.
         */
        public List<String> biomePage(int pageIndex) {
            int pageCount = biomePageCount();
            int safePage = Math.max(0, Math.min(pageIndex, pageCount - 1));
            int from = safePage * MAX_BIOMES_PER_SPAWN_PAGE;
            int to = Math.min(biomes.size(), from + MAX_BIOMES_PER_SPAWN_PAGE);
            // subList returns a view of the record's list rather than a new copy.
            return from >= to ? List.of() : biomes.subList(from, to);
        }

        /**
         * Uses a 1-based spawn index plus a hash over pool, spawn id, sorted condition lines and
         * normalized biomes.
         */
        public String stableKey() {
            return stablePokemon(pokemon) + "/spawn_" + (spawnIndex + 1) + "/variant_"
                    + stableSpawnHash(poolName, spawnId, lines, biomes);
        }
    }

    public enum Kind {
        POKEMON_DROPS,
        EVOLUTION_ITEMS,
        POKEMON_SPAWNS
    }

    /**
     * Ceiling division with a minimum of one page: 0 lines give 1 page, 6 give 1, 7 give 2 and 13
     * give 3.
     */
    public static int spawnBiomePageCount(int biomeLineCount) {
        return biomeLineCount <= 0 ? 1 : 1 + (biomeLineCount - 1) / MAX_BIOMES_PER_SPAWN_PAGE;
    }

    /**
     * Writes species, form and aspects in the order readPokemonRef reads them. More than 64
     * aspects throws.
     */
    public static void writePokemonRef(class_9129 buffer, PokemonRef ref) {
        buffer.method_10812(ref.speciesId());
        writeUtf(buffer, ref.formName());
        writeStringList(buffer, ref.aspects(), MAX_STRING_LENGTH / 64);
    }

    public static PokemonRef readPokemonRef(class_9129 buffer) {
        class_2960 speciesId = buffer.method_10810();
        String formName = buffer.method_10800(MAX_STRING_LENGTH);
        List<String> aspects = readStringList(buffer, MAX_STRING_LENGTH / 64);
        return new PokemonRef(speciesId, formName, aspects);
    }

    public static void writeDropRecipe(class_9129 buffer, PokemonDropsRecipe recipe) {
        writePokemonRef(buffer, recipe.pokemon());
        buffer.method_10804(recipe.pageIndex());
        buffer.method_10804(recipe.pageCount());
        buffer.method_10804(recipe.totalDropCount());
        // A page over MAX_DROPS_PER_RECIPE throws IllegalArgumentException. The reader applies the
        // same limit.
        if (recipe.drops().size() > MAX_DROPS_PER_RECIPE)
            throw new IllegalArgumentException("JEI drop page exceeds " + MAX_DROPS_PER_RECIPE + " entries");
        buffer.method_10804(recipe.drops().size());
        for (int index = 0; index < recipe.drops().size(); index++) {
            DropStack drop = recipe.drops().get(index);
            buffer.method_10812(drop.itemId());
            buffer.method_10804(drop.minQuantity());
            buffer.method_10804(drop.maxQuantity());
            buffer.method_52941(drop.chance());
        }
    }

    public static PokemonDropsRecipe readDropRecipe(class_9129 buffer) {
        PokemonRef pokemon = readPokemonRef(buffer);
        // The page values are taken as sent, and the PokemonDropsRecipe constructor then clamps
        // them into range.
        int pageIndex = buffer.method_10816();
        int pageCount = buffer.method_10816();
        int totalDropCount = buffer.method_10816();
        int count = checkedCount(buffer.method_10816(), MAX_DROPS_PER_RECIPE, "drops per JEI page");
        List<DropStack> drops = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Java evaluates arguments left to right, so the item id, minimum, maximum and chance
            // are read in the order writeDropRecipe wrote them.
            drops.add(new DropStack(buffer.method_10810(), buffer.method_10816(), buffer.method_10816(), buffer.readFloat()));
        }
        return new PokemonDropsRecipe(pokemon, drops, pageIndex, pageCount, totalDropCount);
    }

    public static void writeEvolutionRecipe(class_9129 buffer, EvolutionItemRecipe recipe) {
        writePokemonRef(buffer, recipe.from());
        writePokemonRef(buffer, recipe.to());
        // Used here only as a guard, so an oversized list throws before its count is written.
        checkedCount(recipe.itemIds().size(), MAX_ITEMS_PER_EVOLUTION, "items per JEI evolution");
        buffer.method_10804(recipe.itemIds().size());
        for (class_2960 itemId : recipe.itemIds())
            buffer.method_10812(itemId);
        checkedCount(recipe.conditions().size(), MAX_CONDITIONS_PER_EVOLUTION, "conditions per JEI evolution");
        buffer.method_10804(recipe.conditions().size());
        for (ConditionLine line : recipe.conditions()) {
            writeUtf(buffer, line.translationKey());
            // Each condition may carry at most 8 arguments (4096/512).
            writeStringList(buffer, line.args(), MAX_STRING_LENGTH / 512);
        }
    }

    public static EvolutionItemRecipe readEvolutionRecipe(class_9129 buffer) {
        PokemonRef from = readPokemonRef(buffer);
        PokemonRef to = readPokemonRef(buffer);
        int itemCount = checkedCount(buffer.method_10816(), MAX_ITEMS_PER_EVOLUTION, "items per JEI evolution");
        List<class_2960> itemIds = new ArrayList<>(itemCount);
        for (int index = 0; index < itemCount; index++)
            itemIds.add(buffer.method_10810());
        int conditionCount = checkedCount(buffer.method_10816(), MAX_CONDITIONS_PER_EVOLUTION,
                "conditions per JEI evolution");
        List<ConditionLine> conditions = new ArrayList<>(conditionCount);
        for (int index = 0; index < conditionCount; index++) {
            String key = buffer.method_10800(MAX_STRING_LENGTH);
            conditions.add(new ConditionLine(key, readStringList(buffer, MAX_STRING_LENGTH / 512)));
        }
        // Rebuilding through the constructor re-sorts and deduplicates item ids, so a round trip
        // yields the canonical form.
        return new EvolutionItemRecipe(from, to, itemIds, conditions);
    }

    public static void writeSpawnRecipe(class_9129 buffer, SpawnInfoRecipe recipe) {
        writePokemonRef(buffer, recipe.pokemon());
        writeUtf(buffer, recipe.spawnId());
        writeUtf(buffer, recipe.poolName());
        buffer.method_10804(recipe.totalBiomeCount());
        buffer.method_10804(recipe.spawnIndex());
        buffer.method_10804(recipe.spawnCount());
        // Summaries are capped at 128, while biome labels are written without a fixed count limit.
        writeStringList(buffer, recipe.spawnSummaries(), MAX_SPAWN_SUMMARIES);
        writeStringList(buffer, recipe.biomes());
        checkedCount(recipe.lines().size(), MAX_LINES_PER_SPAWN, "lines per JEI spawn");
        buffer.method_10804(recipe.lines().size());
        for (ConditionLine line : recipe.lines()) {
            writeUtf(buffer, line.translationKey());
            writeStringList(buffer, line.args(), MAX_STRING_LENGTH / 512);
        }
    }

    public static SpawnInfoRecipe readSpawnRecipe(class_9129 buffer) {
        PokemonRef pokemon = readPokemonRef(buffer);
        String spawnId = buffer.method_10800(MAX_STRING_LENGTH);
        String poolName = buffer.method_10800(MAX_STRING_LENGTH);
        int totalBiomeCount = buffer.method_10816();
        int spawnIndex = buffer.method_10816();
        int spawnCount = buffer.method_10816();
        List<String> spawnSummaries = readStringList(buffer, MAX_SPAWN_SUMMARIES);
        // Biome lines have no fixed cap, so the reader bounds their count by the bytes still left
        // in the buffer instead.
        List<String> biomes = readStringListBoundedByRemainingBytes(buffer);
        int lineCount = checkedCount(buffer.method_10816(), MAX_LINES_PER_SPAWN, "lines per JEI spawn");
        List<ConditionLine> lines = new ArrayList<>(lineCount);
        for (int index = 0; index < lineCount; index++) {
            String key = buffer.method_10800(MAX_STRING_LENGTH);
            lines.add(new ConditionLine(key, readStringList(buffer, MAX_STRING_LENGTH / 512)));
        }
        return new SpawnInfoRecipe(pokemon, spawnId, poolName, biomes, totalBiomeCount, spawnIndex,
                spawnCount, spawnSummaries, lines);
    }

    /**
     * Rejects an oversized list before anything is written, then delegates to the uncapped
     * overload.
     */
    private static void writeStringList(class_9129 buffer, List<String> values, int maxCount) {
        checkedCount(values.size(), maxCount, "strings");
        writeStringList(buffer, values);
    }

    private static void writeStringList(class_9129 buffer, List<String> values) {
        buffer.method_10804(values.size());
        for (String value : values)
            writeUtf(buffer, value);
    }

    private static void writeUtf(class_9129 buffer, String value) {
        // Oversized text is truncated instead of making the encoder throw.
        buffer.method_10788(networkString(value), MAX_STRING_LENGTH);
    }

    /**
     * Null becomes "". Longer text keeps its first 4093 characters plus "...", so a 5000-character
     * value is sent as exactly 4096 characters.
     */
    private static String networkString(String value) {
        if (value == null)
            return "";
        if (value.length() <= MAX_STRING_LENGTH)
            return value;
        return value.substring(0, MAX_STRING_LENGTH - 3) + "...";
    }

    private static List<String> readStringList(class_9129 buffer, int maxCount) {
        // The count is validated before the ArrayList is sized, so a bad count cannot trigger a
        // huge allocation.
        int count = checkedCount(buffer.method_10816(), maxCount, "strings");
        List<String> values = new ArrayList<>(count);
        for (int index = 0; index < count; index++)
            values.add(buffer.method_10800(MAX_STRING_LENGTH));
        return values;
    }

    private static List<String> readStringListBoundedByRemainingBytes(class_9129 buffer) {
        int count = buffer.method_10816();
        // Biome labels are variable-length, but each label requires at least its VarInt
        // length, so the count cannot exceed the remaining bytes.
        if (count < 0 || count > buffer.readableBytes())
            throw new IllegalArgumentException("Invalid JEI spawn biome count: " + count);
        // No initial capacity is given, so the list grows only as labels are actually read.
        List<String> values = new ArrayList<>();
        for (int index = 0; index < count; index++)
            values.add(buffer.method_10800(MAX_STRING_LENGTH));
        return values;
    }

    /**
     * Produces species id, "/", then the aspects joined by commas. With no aspects it uses the
     * form name, or "standard" when the form is blank. The form is ignored whenever aspects exist.
     */
    private static String stablePokemon(PokemonRef ref) {
        return ref.speciesId() + "/" + stableAspects(ref);
    }

    private static String stableAspects(PokemonRef ref) {
        if (ref.aspects().isEmpty())
            return ref.formName().isBlank() ? "standard" : ref.formName();
        return String.join(",", ref.aspects());
    }

    /**
     * Rejects negative counts as well as counts over the maximum, and returns the count unchanged
     * otherwise.
     */
    private static int checkedCount(int count, int maximum, String description) {
        if (count < 0 || count > maximum)
            throw new IllegalArgumentException("Invalid " + description + " count: " + count);
        return count;
    }

    /**
     * Returns the first 12 bytes of the SHA-256 digest as 24 lowercase hex characters.
     */
    private static String stableHash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest, 0, 12);
        } catch (NoSuchAlgorithmException exception) {
            // Only reached if the runtime lacks SHA-256, which Java platforms are required to
            // provide.
            throw new IllegalStateException("SHA-256 is unavailable", exception);
        }
    }

    private static String stableSpawnHash(String poolName, String spawnId,
            List<ConditionLine> lines, List<String> biomes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            updateDigest(digest, poolName);
            updateDigest(digest, spawnId);
            lines.stream()
                    .map(line -> line.translationKey() + "(" + String.join(",", line.args()) + ")")
                    .sorted()
                    .forEach(line -> updateDigest(digest, line));
            // Biomes are fed in their stored order, which normalization has already sorted, while
            // condition lines are sorted just above.
            biomes.forEach(value -> updateDigest(digest, value));
            return HexFormat.of().formatHex(digest.digest(), 0, 12);
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException("SHA-256 is unavailable", exception);
        }
    }

    /**
     * The zero byte after each value separates fields, so "ab" followed by "c" hashes differently
     * from "a" followed by "bc".
     */
    private static void updateDigest(MessageDigest digest, String value) {
        digest.update(value.getBytes(StandardCharsets.UTF_8));
        digest.update((byte) 0);
    }

    /**
     * Mirrors writePokemonRef: species id string, form name, then the aspect count and each
     * aspect.
     */
    private static long estimatePokemonRef(PokemonRef ref) {
        long bytes = estimateString(ref.speciesId().toString())
                + estimateString(ref.formName())
                + varIntSize(ref.aspects().size());
        for (String aspect : ref.aspects())
            bytes += estimateString(aspect);
        return bytes;
    }

    private static long estimateConditionLines(List<ConditionLine> lines) {
        long bytes = 0L;
        for (ConditionLine line : lines) {
            bytes += estimateString(line.translationKey()) + varIntSize(line.args().size());
            for (String argument : line.args())
                bytes += estimateString(argument);
        }
        return bytes;
    }

    /**
     * Counts UTF-8 bytes: 1 byte up to 0x7F, 2 bytes up to 0x7FF, 4 bytes for a valid surrogate
     * pair (consuming both chars), and 3 bytes otherwise, including lone surrogates. "é" costs 2
     * bytes plus a 1-byte length prefix, for 3 in total.
     */
    private static long estimateString(String value) {
        long bytes = 0L;
        for (int index = 0; index < value.length(); index++) {
            char character = value.charAt(index);
            if (character <= 0x7F) {
                bytes++;
            } else if (character <= 0x7FF) {
                bytes += 2;
            } else if (Character.isHighSurrogate(character) && index + 1 < value.length()
                    && Character.isLowSurrogate(value.charAt(index + 1))) {
                bytes += 4;
                index++;
            } else {
                bytes += 3;
            }
        }
        // The byte count is capped at Integer.MAX_VALUE before sizing its length prefix, so the
        // cast cannot wrap.
        return bytes + varIntSize((int) Math.min(bytes, Integer.MAX_VALUE));
    }

    /**
     * Counts 7-bit groups: masking with -128 tests for bits above the low seven, and the unsigned
     * shift lets negative values end at 5 bytes. So 127 takes 1 byte, and both 128 and 300 take 2.
     */
    private static int varIntSize(int value) {
        int size = 1;
        while ((value & -128) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    /**
     * The fast path accepts only non-blank, already trimmed values in strictly ascending order.
     * That implies they are distinct, so a plain copy equals what the stream would produce.
     * ["a","b"] is copied as is, while ["b"," a","a"] takes the stream and becomes ["a","b"].
     */
    private static List<String> normalizedBiomeLines(List<String> values) {
        if (values == null || values.isEmpty())
            return List.of();
        // Skip the stream sort when the lines are already trimmed, distinct and sorted.
        String previous = null;
        boolean normalizedAndSorted = true;
        for (String value : values) {
            if (value == null || value.isBlank() || !value.equals(value.trim())
                    || previous != null && previous.compareTo(value) >= 0) {
                normalizedAndSorted = false;
                // The scan stops at the first value that fails, since any single failure sends the
                // whole list through the stream.
                break;
            }
            previous = value;
        }
        if (normalizedAndSorted)
            return List.copyOf(values);
        return values.stream()
                .filter(value -> value != null && !value.isBlank())
                .map(String::trim)
                .distinct()
                .sorted()
                .toList();
    }
}
