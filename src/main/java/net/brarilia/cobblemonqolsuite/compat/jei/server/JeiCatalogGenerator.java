/*
 * Builds the three catalogs held in JeiCatalogData on the server: item drops per species form,
 * evolution entries with their accepted items and condition lines, and spawn entries taken from
 * the world spawn pool. generate runs the three passes in that order against the server's item
 * registry, then logs counts, biome page totals, elapsed time and estimated size. Drops and
 * evolutions walk each implemented species' standard form and then its forms, and keep only the
 * first entry per stableKey. Spawn entries are grouped per species, form and aspects, so each
 * recipe knows its position and the numbered summaries of its whole group. Every method is static
 * and all working state is local to one generate call.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.server;

import com.cobblemon.mod.common.api.drop.DropEntry;
import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.IntRanges;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonHerdSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.PossibleHeldItem;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import kotlin.ranges.IntRange;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonSpawnConditionIntrospection;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2073;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Has only static members; the private constructor keeps it from being instantiated.
 */
public final class JeiCatalogGenerator {
    private JeiCatalogGenerator() {}

    /**
     * Runs drops, evolutions and spawns against one item registry taken from the server, wraps
     * them in JeiCatalogData and logs statistics about the result. The timer starts before any
     * pass, so the logged time covers generation, the page sum and the size estimate.
     */
    public static JeiCatalogData generate(MinecraftServer server) {
        long start = System.nanoTime();
        var itemRegistry = server.method_30611().method_30530(class_7924.field_41197);
        var drops = generateDrops(itemRegistry);
        var evolutions = generateEvolutions(itemRegistry);
        var spawnResult = generateSpawns();
        var spawns = spawnResult.recipes();
        var data = new JeiCatalogData(drops, evolutions, spawns);
        // Total navigable pages is the sum of each spawn recipe's biomePageCount, so a catalog of
        // 3 recipes with 2, 1 and 4 pages logs 7.
        long browserPages = data.spawns.stream().mapToLong(JeiCatalogData.SpawnInfoRecipe::biomePageCount).sum();
        long bytes = data.estimatedSerializedBytes();
        CobblemonQoLSuite.log("Generated JEI catalogs: " + drops.size() + " drop entries, "
                + evolutions.size() + " evolutions, " + spawns.size() + " spawn entries");
        CobblemonQoLSuite.log("JEI spawn catalog: " + spawnResult.sourceDetails() + " source spawn details, "
                + spawnResult.sourceEntries() + " Pokémon/herd member entries, " + spawns.size()
                + " compact recipes, " + browserPages + " navigable biome pages");
        // Integer division turns nanoseconds into whole milliseconds, so 1_534_900_000 ns is
        // logged as 1534 ms.
        CobblemonQoLSuite.log("JEI catalog generation took " + ((System.nanoTime() - start) / 1_000_000L)
                + " ms; estimated serialized size ~" + formatBytes(bytes));
        return data;
    }

    /**
     * A LinkedHashMap keyed by stableKey collects the paginated drop recipes of every form. The
     * standard form is visited before the other forms, so it wins if both produce the same key.
     */
    private static List<JeiCatalogData.PokemonDropsRecipe> generateDrops(class_2378<class_1792> itemRegistry) {
        Map<String, JeiCatalogData.PokemonDropsRecipe> result = new LinkedHashMap<>();
        for (Species species : PokemonSpecies.getImplemented()) {
            collectDropsForForm(itemRegistry, result, species.getStandardForm());
            for (FormData form : species.getForms()) {
                collectDropsForForm(itemRegistry, result, form);
            }
        }
        // Sorting by stableKey makes the output order independent of species registration order.
        return result.values().stream().sorted(Comparator.comparing(JeiCatalogData.PokemonDropsRecipe::stableKey)).toList();
    }

    private static void collectDropsForForm(class_2378<class_1792> itemRegistry,
                                            Map<String, JeiCatalogData.PokemonDropsRecipe> target, FormData form) {
        // Null forms, forms without a species and forms of species that are not implemented add
        // nothing.
        if (form == null || form.getSpecies() == null || !form.getSpecies().getImplemented()) return;
        List<JeiCatalogData.DropStack> drops = new ArrayList<>();
        for (DropEntry entry : form.getDrops().getEntries()) {
            // Only ItemDropEntry drops are catalogued; any other DropEntry type is ignored.
            if (!(entry instanceof ItemDropEntry item)) continue;
            class_2960 id = item.getItem();
            // Drop ids that the itemRegistry does not hold are skipped, so unknown items never reach
            // the catalog (its lookup answers air for them, never null).
            if (id == null || !itemRegistry.method_10250(id)) continue;
            var range = item.getQuantityRange();
            // Without a quantity range both bounds are the fixed quantity, so a quantity of 2
            // gives 2-2. With a range of 1..3, getFirst and getLast give the inclusive bounds 1
            // and 3.
            int min = range == null ? item.getQuantity() : range.getFirst();
            int max = range == null ? item.getQuantity() : range.getLast();
            drops.add(new JeiCatalogData.DropStack(id, min, max, item.getPercentage()));
        }
        // A form whose drops were all filtered out produces no recipe at all, not an empty page.
        if (drops.isEmpty()) return;
        // JeiDropPagination may split one form's drops into several page recipes; each page has
        // its own stableKey and is kept only if that key is new.
        for (var pageRecipe : JeiDropPagination.paginate(refFor(form), drops)) {
            target.putIfAbsent(pageRecipe.stableKey(), pageRecipe);
        }
    }

    /**
     * The item list is built once and passed to every form, so the registry is not walked again
     * for each evolution.
     */
    private static List<JeiCatalogData.EvolutionItemRecipe> generateEvolutions(class_2378<class_1792> itemRegistry) {
        Map<String, JeiCatalogData.EvolutionItemRecipe> result = new LinkedHashMap<>();
        List<class_1792> items = itemRegistry.method_10220().toList();
        for (Species species : PokemonSpecies.getImplemented()) {
            collectEvolutionsForForm(itemRegistry, items, result, species.getStandardForm());
            for (FormData form : species.getForms()) {
                collectEvolutionsForForm(itemRegistry, items, result, form);
            }
        }
        return result.values().stream().sorted(Comparator.comparing(JeiCatalogData.EvolutionItemRecipe::stableKey)).toList();
    }

    private static void collectEvolutionsForForm(class_2378<class_1792> itemRegistry,
                                                 List<class_1792> items,
                                                 Map<String, JeiCatalogData.EvolutionItemRecipe> target,
                                                 FormData form) {
        if (form == null || form.getSpecies() == null || !form.getSpecies().getImplemented()) return;
        for (Evolution evolution : form.getEvolutions()) {
            // Only item-interaction evolutions get accepted items. Every other evolution still
            // produces a recipe, with an empty item list and only its condition lines.
            List<class_2960> validItems = evolution instanceof ItemInteractionEvolution item
                    ? validItems(itemRegistry, items, item.getRequiredContext())
                    : List.of();
            JeiCatalogData.PokemonRef result = resultRef(evolution.getResult());
            // An evolution whose result cannot be turned into a renderable ref is left out
            // completely.
            if (result == null) continue;
            // The formatter receives the same registry and item list so it can resolve item
            // conditions without another registry walk.
            List<JeiCatalogData.ConditionLine> conditions = JeiEvolutionConditionFormatter.formatEvolution(evolution, itemRegistry, items);
            JeiCatalogData.EvolutionItemRecipe recipe = new JeiCatalogData.EvolutionItemRecipe(refFor(form), result, validItems, conditions);
            target.putIfAbsent(recipe.stableKey(), recipe);
        }
    }

    /**
     * Tests every registry item against the required-context predicate, using a new class_1799
     * built from that item. Items for which method_10221 gives null are skipped.
     */
    private static List<class_2960> validItems(class_2378<class_1792> itemRegistry, List<class_1792> items, class_2073 predicate) {
        List<class_2960> result = new ArrayList<>();
        for (class_1792 item : items) {
            class_2960 id = itemRegistry.method_10221(item);
            if (id == null) continue;
            if (predicate.method_8970(new class_1799(item))) result.add(id);
        }
        // Sorting by the id string gives the same order on every run.
        result.sort(Comparator.comparing(class_2960::toString));
        return result;
    }

    /**
     * Builds a ref from the form's species identifier, form name and aspects; callers have already
     * made sure that form.getSpecies() is non-null.
     */
    private static JeiCatalogData.PokemonRef refFor(FormData form) {
        return new JeiCatalogData.PokemonRef(
                form.getSpecies().getResourceIdentifier(),
                form.getName(),
                form.getAspects());
    }

    /**
     * Resolves properties through asRenderablePokemon into species id, form name and a copied
     * aspect list. Any exception, and a missing renderable or species, yield null, which every
     * caller treats as "skip this entry". Evolution results and spawn properties both go through
     * here.
     */
    private static JeiCatalogData.PokemonRef resultRef(PokemonProperties properties) {
        try {
            RenderablePokemon renderable = properties.asRenderablePokemon();
            if (renderable == null || renderable.getSpecies() == null) return null;
            FormData form = renderable.getForm();
            return new JeiCatalogData.PokemonRef(
                    renderable.getSpecies().getResourceIdentifier(),
                    form.getName(),
                    new ArrayList<>(renderable.getAspects()));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads the world spawn pool, turns each single detail and each herd member into a SpawnEntry
     * grouped by species, form and aspects, and then numbers each group's entries into
     * SpawnInfoRecipes. The two counters count source details and member entries before ref
     * resolution, so they can exceed the number of recipes.
     */
    private static SpawnGenerationResult generateSpawns() {
        Map<String, JeiCatalogData.SpawnInfoRecipe> result = new LinkedHashMap<>();
        Map<String, List<SpawnEntry>> grouped = new LinkedHashMap<>();
        long sourceDetails = 0L;
        long sourceEntries = 0L;
        SpawnPool pool;
        // An exception or a null pool while fetching the world pool gives an empty catalog with
        // zero counts instead of failing generation.
        try {
            pool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();
        } catch (Exception ignored) {
            return new SpawnGenerationResult(List.of(), 0L, 0L);
        }
        if (pool == null) return new SpawnGenerationResult(List.of(), 0L, 0L);
        // Only single-species and herd details are catalogued; any other SpawnDetail type is
        // skipped and not counted.
        for (SpawnDetail detail : pool.getDetails()) {
            if (detail instanceof PokemonSpawnDetail single) {
                sourceDetails++;
                sourceEntries++;
                IntRange range = single.getPokemon().deriveLevelRange(single.getLevelRange());
                // A single detail uses its own id as spawnId and has no herd member, so no
                // herd-specific lines are produced.
                addSpawnEntry(grouped, pool, detail, single.getPokemon(), range, heldItems(single), null, detail.getId());
                continue;
            }
            if (detail instanceof PokemonHerdSpawnDetail herd) {
                sourceDetails++;
                // The member index advances for every herd member, including ones later dropped
                // for an unresolvable ref, so ids such as "<detail id>#herd-0" and "#herd-1"
                // follow the member's position in the herd list.
                int memberIndex = 0;
                for (var member : herd.getHerdablePokemon()) {
                    sourceEntries++;
                    IntRange range = herdMemberLevelRange(herd, member);
                    // A herd member's held item is shown through its toString, or as an empty
                    // string so that no held-items line appears.
                    String held = member.getHeldItem() == null ? "" : member.getHeldItem().toString();
                    addSpawnEntry(grouped, pool, detail, member.getPokemon(), range, held, member,
                            detail.getId() + "#herd-" + memberIndex++);
                }
            }
        }
        // Entries of a group are sorted by spawnId before numbering, so summaries read "1. …", "2.
        // …" in a stable order. Recipe i in a group of n gets index i and count n.
        for (List<SpawnEntry> entries : grouped.values()) {
            entries.sort(Comparator.comparing(SpawnEntry::spawnId));
            List<String> summaries = new ArrayList<>(entries.size());
            for (int index = 0; index < entries.size(); index++) {
                summaries.add((index + 1) + ". " + entries.get(index).summary());
            }
            // One immutable copy of the summaries is shared by every recipe of the group rather
            // than rebuilt per recipe.
            List<String> frozenSummaries = List.copyOf(summaries);
            for (int i = 0; i < entries.size(); i++) {
                SpawnEntry entry = entries.get(i);
                JeiCatalogData.SpawnInfoRecipe recipe = new JeiCatalogData.SpawnInfoRecipe(
                        entry.ref(),
                        entry.spawnId(),
                        entry.poolName(),
                        entry.biomeLines(),
                        entry.totalBiomeCount(),
                        i,
                        entries.size(),
                        frozenSummaries,
                        entry.lines());
                // If two recipes share a stableKey, the first one built is kept.
                result.putIfAbsent(recipe.stableKey(), recipe);
            }
        }
        // The final list is ordered by stableKey so the catalog order does not depend on pool
        // order.
        List<JeiCatalogData.SpawnInfoRecipe> recipes = result.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .toList();
        return new SpawnGenerationResult(recipes, sourceDetails, sourceEntries);
    }

    /**
     * Adds one spawn entry to its group, silently dropping properties that resolveRef cannot
     * render. Biome ids are taken as strings, with nulls removed, duplicates removed and sorted,
     * so totalBiomeCount always equals the number of display lines built here.
     */
    private static void addSpawnEntry(Map<String, List<SpawnEntry>> grouped,
                                      SpawnPool pool,
                                      SpawnDetail detail,
                                      PokemonProperties properties,
                                      IntRange level,
                                      String heldItems,
                                      PokemonHerdSpawnDetail.Herdable herdMember,
                                      String spawnId) {
        JeiCatalogData.PokemonRef ref = resultRef(properties);
        if (ref == null) return;
        List<String> biomes = detail.getValidBiomes().stream()
                .filter(Objects::nonNull)
                .map(class_2960::toString)
                .distinct()
                .sorted()
                .toList();
        List<JeiCatalogData.ConditionLine> lines = spawnLines(detail, level, heldItems, herdMember);
        grouped.computeIfAbsent(spawnGroupKey(ref), ignored -> new ArrayList<>())
                .add(new SpawnEntry(ref, spawnId, pool.getName(), biomeDisplayLines(biomes), biomes.size(), lines,
                        spawnSummary(detail, level, herdMember != null)));
    }

    private static List<String> biomeDisplayLines(List<String> biomeIds) {
        // An empty biome list returns an immutable empty list instead of streaming.
        if (biomeIds.isEmpty()) return List.of();
        return biomeIds.stream().map(JeiCatalogGenerator::displayBiome).toList();
    }

    /**
     * When method_12829 yields null the raw string is humanized as a whole. Otherwise only the
     * humanized method_12832 part is shown if method_12836 is "minecraft", and any other value is
     * prefixed, as in "mymod: Snowy Hills".
     */
    private static String displayBiome(String biomeId) {
        class_2960 id = class_2960.method_12829(biomeId);
        if (id == null) return humanizeId(biomeId);
        String path = humanize(id.method_12832());
        return id.method_12836().equals("minecraft") ? path : id.method_12836() + ": " + path;
    }

    /**
     * Produces one numbered-list line, for example "Herd | <id> | <context> | Lv 5-12 | <bucket>";
     * the "Herd | " prefix appears only for herd members and missing values show as "-".
     */
    private static String spawnSummary(SpawnDetail detail, IntRange level, boolean herd) {
        String context = detail.getSpawnablePositionType() == null ? "-" : detail.getSpawnablePositionType().getName();
        return (herd ? "Herd | " : "")
                + safe(detail.getId()) + " | "
                + context + " | "
                + "Lv " + level.getFirst() + "-" + level.getLast() + " | "
                + safe(detail.getBucket().getName());
    }

    /**
     * The member's own level range replaces the herd range when present, and the offset is added
     * to each bound: a base of 10-20 with an offset of -2..3 gives 8-23.
     */
    private static IntRange herdMemberLevelRange(PokemonHerdSpawnDetail herd, PokemonHerdSpawnDetail.Herdable member) {
        IntRange base = member.getLevelRange() == null ? herd.getLevelRange() : member.getLevelRange();
        IntRange offset = member.getLevelRangeOffset();
        if (offset == null) return base;
        return new IntRange(base.getFirst() + offset.getFirst(), base.getLast() + offset.getLast());
    }

    /**
     * Key joining species id, form name and comma-joined aspects, for example
     * "<species>|<form>|a,b". Entries with the same species and form but different aspects fall
     * into separate groups.
     */
    private static String spawnGroupKey(JeiCatalogData.PokemonRef ref) {
        return ref.speciesId() + "|" + ref.formName() + "|" + String.join(",", ref.aspects());
    }

    /**
     * Per-entry data held until its group is numbered; summary feeds the group's shared summary
     * list.
     */
    private record SpawnEntry(JeiCatalogData.PokemonRef ref, String spawnId, String poolName,
                              List<String> biomeLines, int totalBiomeCount,
                              List<JeiCatalogData.ConditionLine> lines, String summary) {
    }

    /**
     * Carries the recipes plus the two source counters that generate only logs.
     */
    private record SpawnGenerationResult(List<JeiCatalogData.SpawnInfoRecipe> recipes,
                                         long sourceDetails, long sourceEntries) {
    }

    /**
     * Builds translation-key lines in a fixed order: id, level, bucket and context first, then
     * weight and percentage, herd details, and then condition-derived lines. Because the list is
     * cut at MAX_LINES_PER_SPAWN, later lines such as labels and held items are the first to be
     * lost when a spawn has many conditions.
     */
    private static List<JeiCatalogData.ConditionLine> spawnLines(SpawnDetail detail, IntRange level, String heldItems,
                                                                 PokemonHerdSpawnDetail.Herdable herdMember) {
        List<JeiCatalogData.ConditionLine> lines = new ArrayList<>();
        line(lines, "text.cobblemon_qol_suite.jei.spawn.id", detail.getId());
        line(lines, "text.cobblemon_qol_suite.jei.spawn.level", Integer.toString(level.getFirst()),
                Integer.toString(level.getLast()));
        line(lines, "text.cobblemon_qol_suite.jei.spawn.bucket", safe(detail.getBucket().getName()));
        line(lines, "text.cobblemon_qol_suite.jei.spawn.context",
                detail.getSpawnablePositionType() == null ? "-" : detail.getSpawnablePositionType().getName());
        // A negative weight or percentage leaves its line out rather than showing the value.
        if (detail.getWeight() >= 0) line(lines, "text.cobblemon_qol_suite.jei.spawn.weight", formatFloat(detail.getWeight()));
        if (detail.getPercentage() >= 0) line(lines, "text.cobblemon_qol_suite.jei.spawn.percentage",
                formatFloat(detail.getPercentage()));
        // Herd lines need both a herd detail and a member; single spawns never reach this block.
        if (detail instanceof PokemonHerdSpawnDetail herd && herdMember != null) {
            line(lines, "text.cobblemon_qol_suite.jei.spawn.herd",
                    Integer.toString(herd.getMaxHerdSize()), formatFloat(herd.getMinDistanceBetweenSpawns()));
            line(lines, "text.cobblemon_qol_suite.jei.spawn.herd_role", herdRole(herdMember));
            line(lines, "text.cobblemon_qol_suite.jei.spawn.herd_member_weight",
                    formatFloat(herdMember.getWeight()));
            line(lines, "text.cobblemon_qol_suite.jei.spawn.herd_member_limit",
                    Integer.toString(herdMember.getMaxTimes()));
            lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.herd_eligible_level",
                    range(herdMember.getHerdLevelRange()));
            lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.herd_level_offset",
                    signedRange(herdMember.getLevelRangeOffset()));
        }
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.dimensions", collectConditions(detail, JeiCatalogGenerator::dimensions));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.time", collectConditions(detail, condition -> ranges(condition.getTimeRange())));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.moon", collectConditions(detail, condition -> ranges(condition.getMoonPhase())));
        // The season line needs both config objects loaded, the season feature enabled and the
        // show-in-catalog option set.
        if (CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.seasonIntegration != null
                && CobblemonQoLConfig.global.features.seasonIntegration
                && CobblemonQoLConfig.seasonIntegration.showSeasonRequirementsInJei) {
            lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.seasons", collectSeasonConditions(detail));
        }
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.weather", collectWeather(detail));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.sky",
                collectConditions(detail, condition -> condition.getCanSeeSky() == null ? "" : yesNo(condition.getCanSeeSky())));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.light", collectConditions(detail, condition -> intRange(condition.getMinLight(), condition.getMaxLight())));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.sky_light", collectConditions(detail, condition -> intRange(condition.getMinSkyLight(), condition.getMaxSkyLight())));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.y", collectConditions(detail, condition -> numberRange(condition.getMinY(), condition.getMaxY())));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.structures", collectConditions(detail, JeiCatalogGenerator::structures));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.markers", collectConditions(detail, condition -> join(condition.getMarkers())));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.labels", join(detail.getLabels()));
        lineIfNotEmpty(lines, "text.cobblemon_qol_suite.jei.spawn.held_items", heldItems);
        return lines.size() > JeiCatalogData.MAX_LINES_PER_SPAWN ? lines.subList(0, JeiCatalogData.MAX_LINES_PER_SPAWN) : lines;
    }

    /**
     * Turns one spawning condition into display text; a blank result means that condition
     * contributes nothing.
     */
    @FunctionalInterface
    private interface ConditionFormatter {
        String format(SpawningCondition<?> condition);
    }

    /**
     * A member flagged as both roles shows "leader/follower", and one with neither flag shows
     * "unassigned".
     */
    private static String herdRole(PokemonHerdSpawnDetail.Herdable member) {
        if (member.isLeader() && member.isFollower()) return "leader/follower";
        if (member.isLeader()) return "leader";
        if (member.isFollower()) return "follower";
        return "unassigned";
    }

    private static String range(IntRange range) {
        return range == null ? "" : range.getFirst() + "-" + range.getLast();
    }

    /**
     * Signs are always printed, so an offset of -2..3 becomes "-2 to +3"; Locale.ROOT keeps the
     * digits independent of the server locale.
     */
    private static String signedRange(IntRange range) {
        return range == null ? "" : String.format(Locale.ROOT, "%+d to %+d",
                range.getFirst(), range.getLast());
    }

    /**
     * Each argument becomes a format argument of the line; List.of rejects null elements, so every
     * argument must be non-null.
     */
    private static void line(List<JeiCatalogData.ConditionLine> lines, String key, String... args) {
        lines.add(new JeiCatalogData.ConditionLine(key, List.of(args)));
    }

    /**
     * Null and blank values add no line, so absent conditions leave no empty rows.
     */
    private static void lineIfNotEmpty(List<JeiCatalogData.ConditionLine> lines, String key, String value) {
        if (value != null && !value.isBlank()) line(lines, key, value);
    }

    /**
     * Formats every condition and then every anticondition, prefixing non-blank anticondition text
     * with "not ". The LinkedHashSet keeps the first-seen order and drops repeated text, so
     * "rain=yes" coming from two conditions is listed once.
     */
    private static String collectConditions(SpawnDetail detail, ConditionFormatter formatter) {
        Set<String> values = new LinkedHashSet<>();
        collectConditions(values, detail.getConditions(), formatter);
        collectConditions(values, detail.getAnticonditions(), condition -> {
            String value = formatter.format(condition);
            return value.isBlank() ? "" : "not " + value;
        });
        return String.join(", ", values);
    }

    private static void collectConditions(Set<String> values, List<SpawningCondition<?>> list, ConditionFormatter formatter) {
        for (SpawningCondition<?> condition : list) {
            String value = formatter.format(condition);
            if (value != null && !value.isBlank()) values.add(value);
        }
    }

    /**
     * Same pattern as collectConditions, but season lists are read by introspection; a condition
     * without a season list, with an empty list, or displaying as blank or "-" adds nothing.
     */
    private static String collectSeasonConditions(SpawnDetail detail) {
        Set<String> values = new LinkedHashSet<>();
        collectSeasonConditions(values, detail.getConditions(), false);
        collectSeasonConditions(values, detail.getAnticonditions(), true);
        return String.join(", ", values);
    }

    private static void collectSeasonConditions(Set<String> values, List<SpawningCondition<?>> list, boolean negated) {
        for (SpawningCondition<?> condition : list) {
            Optional<List<String>> seasons = SeasonSpawnConditionIntrospection.read(condition);
            if (seasons.isEmpty() || seasons.get().isEmpty()) continue;
            String display = SereneSeasonsCompat.displaySeasonList(seasons.get());
            if (display.isBlank() || display.equals("-")) continue;
            values.add((negated ? "not " : "") + display);
        }
    }

    /**
     * Conditions and anticonditions each add their weather text; anticondition text is marked "not
     * " inside weather itself.
     */
    private static String collectWeather(SpawnDetail detail) {
        Set<String> values = new LinkedHashSet<>();
        collectConditions(values, detail.getConditions(), condition -> weather(condition, false));
        collectConditions(values, detail.getAnticonditions(), condition -> weather(condition, true));
        return String.join(", ", values);
    }

    /**
     * Rain and thunder appear whenever they are set, as yes or no, while a slime-chunk requirement
     * is shown only when it is true; a false slime-chunk flag adds nothing.
     */
    private static String weather(SpawningCondition<?> condition, boolean negated) {
        List<String> values = new ArrayList<>();
        if (condition.isRaining() != null) values.add((negated ? "not " : "") + "rain=" + yesNo(condition.isRaining()));
        if (condition.isThundering() != null) values.add((negated ? "not " : "") + "thunder=" + yesNo(condition.isThundering()));
        if (condition.isSlimeChunk() != null && condition.isSlimeChunk()) values.add((negated ? "not " : "") + "slime chunk");
        return String.join(", ", values);
    }

    private static String dimensions(SpawningCondition<?> condition) {
        return condition.getDimensions() == null ? "" : join(condition.getDimensions().stream().map(class_2960::toString).toList());
    }

    /**
     * Plain entries print their id string, and the other side of each Either is prefixed with "#"
     * before its comp_327 value; join then sorts the mixed list.
     */
    private static String structures(SpawningCondition<?> condition) {
        if (condition.getStructures() == null) return "";
        List<String> values = new ArrayList<>();
        for (Either<class_2960, class_6862<class_3195>> value : condition.getStructures()) {
            values.add(value.map(class_2960::toString, tag -> "#" + tag.comp_327()));
        }
        return join(values);
    }

    /**
     * Each held item shows its chance, so an item with 12.5 gives "<item> (12.5%)" and one with
     * 5.0 gives "<item> (5%)".
     */
    private static String heldItems(PokemonSpawnDetail detail) {
        if (detail.getHeldItems() == null || detail.getHeldItems().isEmpty()) return "";
        List<String> values = new ArrayList<>();
        for (PossibleHeldItem item : detail.getHeldItems()) {
            values.add(item.getItem() + " (" + formatFloat((float) item.getPercentage()) + "%)");
        }
        return join(values);
    }

    /**
     * Each range becomes "first-last"; join sorts these as strings, so ranges 9-10 and 10-12 come
     * out as "10-12, 9-10".
     */
    private static String ranges(IntRanges ranges) {
        if (ranges == null || ranges.getRanges().isEmpty()) return "";
        return join(ranges.getRanges().stream().map(range -> range.getFirst() + "-" + range.getLast()).toList());
    }

    /**
     * A missing bound prints as "*", so a minimum of null and a maximum of 7 gives "*-7"; both
     * missing gives an empty string.
     */
    private static String intRange(Integer min, Integer max) {
        if (min == null && max == null) return "";
        return (min == null ? "*" : min) + "-" + (max == null ? "*" : max);
    }

    private static String numberRange(Float min, Float max) {
        if (min == null && max == null) return "";
        return (min == null ? "*" : formatFloat(min)) + "-" + (max == null ? "*" : formatFloat(max));
    }

    /**
     * Drops null and blank values, trims, removes duplicates and sorts alphabetically, so [" b",
     * "a", "b"] becomes "a, b"; the source order is not kept.
     */
    private static String join(List<String> values) {
        if (values == null || values.isEmpty()) return "";
        return String.join(", ", values.stream().filter(value -> value != null && !value.isBlank())
                .map(String::trim).distinct().sorted().toList());
    }

    private static String yesNo(boolean value) {
        return value ? "yes" : "no";
    }

    /**
     * Maps null or blank text to "-" so summary and bucket fields are never empty.
     */
    private static String safe(String value) {
        return value == null || value.isBlank() ? "-" : value;
    }

    private static String humanizeId(String value) {
        class_2960 id = class_2960.method_12829(value);
        if (id == null) return humanize(value);
        return id.method_12836().equals("minecraft") ? humanize(id.method_12832()) : id.method_12836() + ": " + humanize(id.method_12832());
    }

    /**
     * Splits on hyphens and underscores and capitalizes the first letter of each part, so
     * "snowy_taiga-hills" becomes "Snowy Taiga Hills"; empty parts from doubled separators are
     * skipped.
     */
    private static String humanize(String value) {
        String[] parts = value.replace('-', '_').split("_");
        List<String> result = new ArrayList<>();
        for (String part : parts) {
            if (part.isBlank()) continue;
            result.add(part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1));
        }
        return String.join(" ", result);
    }

    /**
     * Whole values lose their fraction, so 3.0f prints "3" while 2.5f prints "2.5".
     */
    private static String formatFloat(float value) {
        if (value == (long) value) return Long.toString((long) value);
        return Float.toString(value);
    }

    /**
     * Sizes of 1 MiB or more are shown in MiB, smaller ones in KiB: 2_097_152 bytes gives "2.0
     * MiB" and 512_000 gives "500.0 KiB".
     */
    private static String formatBytes(long bytes) {
        return bytes >= 1_048_576L
                ? String.format(Locale.ROOT, "%.1f MiB", bytes / 1_048_576.0)
                : String.format(Locale.ROOT, "%.1f KiB", bytes / 1024.0);
    }
}
