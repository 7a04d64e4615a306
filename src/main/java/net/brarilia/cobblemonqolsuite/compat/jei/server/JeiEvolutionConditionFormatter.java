/*
 * Turns a Cobblemon evolution into an ordered list of translation-key condition lines for a JEI
 * catalog. formatEvolution emits a trigger line first, then a trade-partner or block line
 * depending on the evolution variant, then hands the requirements to format, which calls formatOne
 * on each one. formatOne picks a key by an instanceof chain and recurses into AnyRequirement
 * children, and every line is built through line(), which turns each argument into a string.
 * Held-item requirements are rendered by testing allItems against the item predicate in
 * lineForPredicate. An unrecognised requirement class yields an "unknown" line and is logged once
 * per class name through the static UNKNOWN_LOGGED set, which all calls share.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.server;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.conditional.RegistryLikeIdentifierCondition;
import com.cobblemon.mod.common.api.conditional.RegistryLikeTagCondition;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.evolution.variants.BlockClickEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.LevelUpEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.AdvancementRequirement;
import com.cobblemon.mod.common.pokemon.requirements.AnyRequirement;
import com.cobblemon.mod.common.pokemon.requirements.AreaRequirement;
import com.cobblemon.mod.common.pokemon.requirements.AttackDefenceRatioRequirement;
import com.cobblemon.mod.common.pokemon.requirements.BattleCriticalHitsRequirement;
import com.cobblemon.mod.common.pokemon.requirements.BiomeRequirement;
import com.cobblemon.mod.common.pokemon.requirements.BlocksTraveledRequirement;
import com.cobblemon.mod.common.pokemon.requirements.DamageTakenRequirement;
import com.cobblemon.mod.common.pokemon.requirements.DefeatRequirement;
import com.cobblemon.mod.common.pokemon.requirements.FriendshipRequirement;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;
import com.cobblemon.mod.common.pokemon.requirements.MoonPhaseRequirement;
import com.cobblemon.mod.common.pokemon.requirements.MoveSetRequirement;
import com.cobblemon.mod.common.pokemon.requirements.MoveTypeRequirement;
import com.cobblemon.mod.common.pokemon.requirements.OwnerHoldsItemRequirement;
import com.cobblemon.mod.common.pokemon.requirements.PartyMemberRequirement;
import com.cobblemon.mod.common.pokemon.requirements.PokemonPropertiesRequirement;
import com.cobblemon.mod.common.pokemon.requirements.PropertyRangeRequirement;
import com.cobblemon.mod.common.pokemon.requirements.RecoilRequirement;
import com.cobblemon.mod.common.pokemon.requirements.StatCompareRequirement;
import com.cobblemon.mod.common.pokemon.requirements.StatEqualRequirement;
import com.cobblemon.mod.common.pokemon.requirements.StructureRequirement;
import com.cobblemon.mod.common.pokemon.requirements.TimeRangeRequirement;
import com.cobblemon.mod.common.pokemon.requirements.UseMoveRequirement;
import com.cobblemon.mod.common.pokemon.requirements.WeatherRequirement;
import com.cobblemon.mod.common.pokemon.requirements.WorldRequirement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonRequirementIntrospection;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2073;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Stateless static helper; the only shared state is the set of requirement class names already
 * logged.
 */
public final class JeiEvolutionConditionFormatter {

    /**
     * Lives for the whole run and is shared by every call, so a given unknown requirement class is
     * logged at most once, however many evolutions contain it.
     */
    private static final Set<String> UNKNOWN_LOGGED = new HashSet<>();

    /**
     * Private constructor, because every member is static and the class is never instantiated.
     */
    private JeiEvolutionConditionFormatter() {
    }

    /**
     * Lines come out in a fixed order: trigger, then the trade or block condition, then one group
     * per requirement. The result is an unmodifiable copy, unlike the mutable list returned by
     * format. itemRegistry and allItems are only used by held-item requirements.
     */
    public static List<JeiCatalogData.ConditionLine> formatEvolution(
            Evolution evolution,
            class_2378<class_1792> itemRegistry,
            List<class_1792> allItems
    ) {
        List<JeiCatalogData.ConditionLine> lines = new ArrayList<>();
        // The trigger line is always present, so even an evolution with no requirements yields one
        // line.
        lines.add(trigger(evolution));

        if (evolution instanceof TradeEvolution tradeEvolution) {
            // A blank partner string means there is nothing to show, so no trade_partner line is
            // added; any other value becomes the line's single argument.
            String partner = tradeEvolution.getRequiredContext().asString(" ");
            if (!partner.isBlank()) {
                lines.add(new JeiCatalogData.ConditionLine(
                        "text.cobblemon_qol_suite.jei.condition.trade_partner",
                        List.of(partner)
                ));
            }
        } else if (evolution instanceof BlockClickEvolution blockClickEvolution) {
            // Of the three block cases, only an identifier condition or a tag condition carries a
            // concrete argument; any other condition kind falls back to a generic line with no
            // arguments.
            RegistryLikeCondition<class_2248> requiredContext = blockClickEvolution.getRequiredContext();
            if (requiredContext instanceof RegistryLikeIdentifierCondition<?> identifierCondition) {
                lines.add(new JeiCatalogData.ConditionLine(
                        "text.cobblemon_qol_suite.jei.condition.block",
                        List.of(identifierCondition.getIdentifier().toString())
                ));
            } else if (requiredContext instanceof RegistryLikeTagCondition<?> tagCondition) {
                // The tag argument is the tag's comp_327 value prefixed with "#", which keeps it
                // apart from a plain block identifier in the text.
                lines.add(new JeiCatalogData.ConditionLine(
                        "text.cobblemon_qol_suite.jei.condition.block_tag",
                        List.of("#" + tagCondition.getTag().comp_327())
                ));
            } else {
                lines.add(new JeiCatalogData.ConditionLine(
                        "text.cobblemon_qol_suite.jei.condition.block_interaction",
                        List.of()
                ));
            }
        }

        // Requirement lines always follow the variant-specific line; a null requirement collection
        // adds nothing, because format returns an empty list for it.
        lines.addAll(format(evolution.getRequirements(), itemRegistry, allItems));
        return List.copyOf(lines);
    }

    /**
     * The instanceof tests run in order and the first match wins. Any variant outside the four
     * listed gets the "other" key. A trigger line never has arguments.
     */
    private static JeiCatalogData.ConditionLine trigger(Evolution evolution) {
        String key = evolution instanceof LevelUpEvolution
                ? "text.cobblemon_qol_suite.jei.evolution.trigger.level"
                : evolution instanceof ItemInteractionEvolution
                ? "text.cobblemon_qol_suite.jei.evolution.trigger.item"
                : evolution instanceof TradeEvolution
                ? "text.cobblemon_qol_suite.jei.evolution.trigger.trade"
                : evolution instanceof BlockClickEvolution
                ? "text.cobblemon_qol_suite.jei.evolution.trigger.block"
                : "text.cobblemon_qol_suite.jei.evolution.trigger.other";
        return new JeiCatalogData.ConditionLine(key, List.of());
    }

    /**
     * Public entry for a bare requirement list. It returns a mutable ArrayList, and each
     * requirement may add zero, one or several lines: a level requirement with default bounds adds
     * none, and an AnyRequirement adds one per child.
     */
    public static List<JeiCatalogData.ConditionLine> format(
            Iterable<Requirement> requirements,
            class_2378<class_1792> itemRegistry,
            List<class_1792> allItems
    ) {
        List<JeiCatalogData.ConditionLine> lines = new ArrayList<>();
        if (requirements == null) {
            return lines;
        }

        for (Requirement requirement : requirements) {
            lines.addAll(formatOne(requirement, itemRegistry, allItems));
        }
        return lines;
    }

    /**
     * First matching instanceof wins, so a subclass listed after its parent would never be
     * reached. Season detection comes after all known types and before AnyRequirement, and the
     * unknown fallback is last.
     */
    private static List<JeiCatalogData.ConditionLine> formatOne(
            Requirement requirement,
            class_2378<class_1792> itemRegistry,
            List<class_1792> allItems
    ) {
        if (requirement instanceof LevelRequirement levelRequirement) {
            int min = levelRequirement.getMinLevel();
            int max = levelRequirement.getMaxLevel();
            // A bound is only shown when it differs from its default (min above 1, max below
            // Integer.MAX_VALUE). For example min 16 with max MAX_VALUE gives min_level ["16"],
            // min 1 with max 30 gives max_level ["30"], and min 1 with max MAX_VALUE gives no
            // line.
            if (min > 1 && max < Integer.MAX_VALUE) {
                return line("text.cobblemon_qol_suite.jei.condition.level_range", min, max);
            }
            if (min > 1) {
                return line("text.cobblemon_qol_suite.jei.condition.min_level", min);
            }
            if (max < Integer.MAX_VALUE) {
                return line("text.cobblemon_qol_suite.jei.condition.max_level", max);
            }
            return List.of();
        }

        if (requirement instanceof FriendshipRequirement friendshipRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.friendship", friendshipRequirement.getAmount());
        }

        if (requirement instanceof HeldItemRequirement heldItemRequirement) {
            return lineForPredicate(
                    "text.cobblemon_qol_suite.jei.condition.held_item",
                    heldItemRequirement.getItemCondition(),
                    itemRegistry,
                    allItems
            );
        }

        if (requirement instanceof OwnerHoldsItemRequirement ownerHoldsItemRequirement) {
            return lineForPredicate(
                    "text.cobblemon_qol_suite.jei.condition.owner_held_item",
                    ownerHoldsItemRequirement.getItemCondition(),
                    itemRegistry,
                    allItems
            );
        }

        // Biome, time range, structure and area requirements produce a line with no arguments, so
        // their specific values never appear in the text.
        if (requirement instanceof BiomeRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.biome");
        }

        if (requirement instanceof WorldRequirement worldRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.dimension", worldRequirement.getIdentifier());
        }

        if (requirement instanceof WeatherRequirement weatherRequirement) {
            // Comparing with Boolean.TRUE lets a null result count as false instead of failing on
            // unboxing. Thundering wins over raining, and if neither is TRUE the generic weather
            // key is used.
            String key = weatherRequirement.isThundering() == Boolean.TRUE
                    ? "text.cobblemon_qol_suite.jei.condition.thundering"
                    : weatherRequirement.isRaining() == Boolean.TRUE
                    ? "text.cobblemon_qol_suite.jei.condition.raining"
                    : "text.cobblemon_qol_suite.jei.condition.weather";
            return line(key);
        }

        if (requirement instanceof MoonPhaseRequirement moonPhaseRequirement) {
            // name() gives the enum constant's raw name rather than translated text.
            return line("text.cobblemon_qol_suite.jei.condition.moon_phase", moonPhaseRequirement.getMoonPhase().name());
        }

        if (requirement instanceof TimeRangeRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.time_range");
        }

        if (requirement instanceof MoveSetRequirement moveSetRequirement) {
            // getString() resolves the move's display name to plain text here, so the argument is
            // a finished string rather than a key.
            return line(
                    "text.cobblemon_qol_suite.jei.condition.known_move",
                    moveSetRequirement.getMove().getDisplayName().getString()
            );
        }

        if (requirement instanceof MoveTypeRequirement moveTypeRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.move_type",
                    moveTypeRequirement.getType().getDisplayName().getString()
            );
        }

        if (requirement instanceof UseMoveRequirement useMoveRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.use_move",
                    useMoveRequirement.getMove().getDisplayName().getString(),
                    useMoveRequirement.getAmount()
            );
        }

        if (requirement instanceof PartyMemberRequirement partyMemberRequirement) {
            // The same target string serves both outcomes; only getContains decides between the
            // contains key and the lacks key.
            String target = partyMemberRequirement.getTarget().asString(" ");
            return line(
                    partyMemberRequirement.getContains()
                            ? "text.cobblemon_qol_suite.jei.condition.party_contains"
                            : "text.cobblemon_qol_suite.jei.condition.party_lacks",
                    target
            );
        }

        if (requirement instanceof PokemonPropertiesRequirement propertiesRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.properties",
                    propertiesRequirement.getTarget().asString(" ")
            );
        }

        if (requirement instanceof DamageTakenRequirement damageTakenRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.damage_taken", damageTakenRequirement.getAmount());
        }

        if (requirement instanceof RecoilRequirement recoilRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.recoil", recoilRequirement.getAmount());
        }

        if (requirement instanceof DefeatRequirement defeatRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.defeat",
                    defeatRequirement.getAmount(),
                    defeatRequirement.getTarget().asString(" ")
            );
        }

        if (requirement instanceof BattleCriticalHitsRequirement criticalHitsRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.critical_hits", criticalHitsRequirement.getAmount());
        }

        if (requirement instanceof BlocksTraveledRequirement blocksTraveledRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.blocks_traveled", blocksTraveledRequirement.getAmount());
        }

        if (requirement instanceof StructureRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.structure");
        }

        if (requirement instanceof StatCompareRequirement statCompareRequirement) {
            // The stat objects are passed as-is and become text through String.valueOf in line().
            return line(
                    "text.cobblemon_qol_suite.jei.condition.stat_compare",
                    statCompareRequirement.getHighStat(),
                    statCompareRequirement.getLowStat()
            );
        }

        if (requirement instanceof StatEqualRequirement statEqualRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.stat_equal",
                    statEqualRequirement.getStatOne(),
                    statEqualRequirement.getStatTwo()
            );
        }

        if (requirement instanceof AttackDefenceRatioRequirement attackDefenceRatioRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.attack_defence_ratio",
                    attackDefenceRatioRequirement.getRatio().name()
            );
        }

        if (requirement instanceof PropertyRangeRequirement propertyRangeRequirement) {
            // Yields three arguments: the feature, then the first and last values of the range.
            return line(
                    "text.cobblemon_qol_suite.jei.condition.property_range",
                    propertyRangeRequirement.getFeature(),
                    propertyRangeRequirement.getRange().getFirst(),
                    propertyRangeRequirement.getRange().getLast()
            );
        }

        if (requirement instanceof AreaRequirement) {
            return line("text.cobblemon_qol_suite.jei.condition.area");
        }

        if (requirement instanceof AdvancementRequirement advancementRequirement) {
            return line(
                    "text.cobblemon_qol_suite.jei.condition.advancement",
                    advancementRequirement.getRequiredAdvancement()
            );
        }

        // read gives a list of season names only for a seasonal requirement. When one is found but
        // either config object is not loaded yet or either season toggle is off, the requirement
        // is hidden with no line at all, not reported as unknown.
        Optional<List<String>> seasonalRequirement = SeasonRequirementIntrospection.read(requirement);
        if (seasonalRequirement.isPresent()) {
            if (!(CobblemonQoLConfig.global != null
                    && CobblemonQoLConfig.seasonIntegration != null
                    && CobblemonQoLConfig.global.features.seasonIntegration
                    && CobblemonQoLConfig.seasonIntegration.showSeasonRequirementsInJei)) {
                return List.of();
            }

            return line(
                    "text.cobblemon_qol_suite.jei.condition.seasons",
                    SereneSeasonsCompat.displaySeasonList(seasonalRequirement.get())
            );
        }

        // Children are flattened into the same list, so the alternatives show as separate lines
        // with no grouping. Nested AnyRequirements flatten through the recursive formatOne call as
        // well. If no child produces a line (for example, no children, or only default-level or
        // hidden-season children), a single generic "any" line stands in for them.
        if (requirement instanceof AnyRequirement anyRequirement) {
            List<JeiCatalogData.ConditionLine> nestedLines = new ArrayList<>();
            for (Requirement child : anyRequirement.getPossibilities()) {
                nestedLines.addAll(formatOne(child, itemRegistry, allItems));
            }
            return nestedLines.isEmpty()
                    ? line("text.cobblemon_qol_suite.jei.condition.any")
                    : nestedLines;
        }

        // Anything not matched above is logged (debug only) and still shown as an "unknown" line,
        // so it is never silently dropped.
        logUnknown(requirement);
        return line("text.cobblemon_qol_suite.jei.condition.unknown");
    }

    // Lists up to six ids of the items matching the predicate, sorted alphabetically.
    private static List<JeiCatalogData.ConditionLine> lineForPredicate(
            String key,
            class_2073 predicate,
            class_2378<class_1792> itemRegistry,
            List<class_1792> allItems
    ) {
        // Every entry in allItems is wrapped in a new class_1799 and tested with the predicate's
        // method_8970, so the cost grows with allItems for each held-item requirement. Entries
        // that method_10221 maps to null are dropped. Sorting happens before the limit, so the six
        // kept are the six alphabetically first, not the first six in list order.
        List<String> matchingItems = allItems.stream()
                .filter(item -> predicate.method_8970(new class_1799(item)))
                .map(itemRegistry::method_10221)
                .filter(identifier -> identifier != null)
                .map(class_2960::toString)
                .sorted(Comparator.naturalOrder())
                .limit(6L)
                .toList();
        if (matchingItems.isEmpty()) {
            // With no matching item the line keeps exactly one argument, an empty string, so the
            // translation still gets its placeholder.
            return line(key, "");
        }
        return line(key, String.join(", ", matchingItems));
    }

    /**
     * Each argument becomes text through String.valueOf, so a null argument becomes "null". With
     * no arguments the list is empty. The result is always a one-element unmodifiable list that
     * formatOne can return directly.
     */
    private static List<JeiCatalogData.ConditionLine> line(String key, Object... args) {
        List<String> arguments = new ArrayList<>();
        for (Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return List.of(new JeiCatalogData.ConditionLine(key, arguments));
    }

    private static void logUnknown(Requirement requirement) {
        // Nothing is logged, and the set is left untouched, unless the config is loaded and
        // debugCommandEnabled is set. So turning debug on later still logs the first occurrence of
        // each class.
        if (!(CobblemonQoLConfig.global != null && CobblemonQoLConfig.global.debugCommandEnabled)) {
            return;
        }
        String className = requirement.getClass().getName();
        // Set.add returns true only the first time a name is seen, which is what limits logging to
        // once per class.
        if (UNKNOWN_LOGGED.add(className)) {
            CobblemonQoLSuite.log("Unknown Cobblemon evolution requirement for JEI catalog: " + className);
        }
    }
}
