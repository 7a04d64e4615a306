/*
 * Pure helpers that turn Cobblemon block states and block entities into small records for Jade
 * tooltips: growth fractions for apricorns and berries, a berry's item stack, an item's tooltip
 * lines without its name and mod-name lines, healing-machine charge, and fossil-analyzer status.
 * Ratios pass through safeProgress and clamp01, so non-finite, negative or oversized inputs end up
 * within 0..1. For fossils, callers resolve the entity with resolveFossilEntity, which maps a
 * tank's top half to the block below. fossilInfo then picks one of four FossilState values,
 * optionally using a caller-supplied organic-material count in place of the structure's own.
 */
package net.brarilia.cobblemonqolsuite.compat.jade;

import com.cobblemon.mod.common.api.berry.Berries;
import com.cobblemon.mod.common.api.berry.Berry;
import com.cobblemon.mod.common.api.fossil.Fossil;
import com.cobblemon.mod.common.api.multiblock.MultiblockStructure;
import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.RestorationTankBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import com.cobblemon.mod.common.block.entity.FossilMultiblockEntity;
import com.cobblemon.mod.common.block.entity.HealingMachineBlockEntity;
import com.cobblemon.mod.common.block.multiblock.FossilMultiblockStructure;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

public final class CobblemonQoLJadeBlockDetails {
    public static final class_2960 POKEMON_DETAILS = class_2960.method_60655("cobblemon_qol_suite", "pokemon_details");
    public static final class_2960 ITEM_DETAILS = class_2960.method_60655("cobblemon_qol_suite", "item_details");
    public static final class_2960 APRICORN_GROWTH = class_2960.method_60655("cobblemon_qol_suite", "apricorn_growth");
    public static final class_2960 BERRY_BUSH = class_2960.method_60655("cobblemon_qol_suite", "berry_bush");
    public static final class_2960 HEALER = class_2960.method_60655("cobblemon_qol_suite", "healer");
    public static final class_2960 FOSSIL_ANALYZER = class_2960.method_60655("cobblemon_qol_suite", "fossil_analyzer");

    /**
     * The same detail paths as above, but under the cobblemonintegrations namespace.
     */
    public static final class_2960 COBBLEMON_INTEGRATIONS_BERRY_BUSH =
            class_2960.method_60655("cobblemonintegrations", "berry_bush");
    public static final class_2960 COBBLEMON_INTEGRATIONS_HEALER =
            class_2960.method_60655("cobblemonintegrations", "healer");
    public static final class_2960 COBBLEMON_INTEGRATIONS_FOSSIL_ANALYZER =
            class_2960.method_60655("cobblemonintegrations", "fossil_analyzer");

    public static final String FOSSIL_ORGANIC_MATERIAL_TAG = "cobblemon_qol_suite.organic_material";

    private CobblemonQoLJadeBlockDetails() {
    }

    /**
     * Empty when the state is null or lacks the apricorn AGE property. Ages map onto 0..3, so age
     * 2 gives progress 2/3 ≈ 0.667 and is not mature, while age 3 gives 1.0 and is mature.
     */
    public static Optional<Growth> apricornGrowth(class_2680 state) {
        if (state == null || !state.method_28498(ApricornBlock.Companion.getAGE())) {
            return Optional.empty();
        }

        int age = state.method_11654(ApricornBlock.Companion.getAGE());
        return Optional.of(growth(age, 0, 3));
    }

    /**
     * Berry ages span 0..5, so age 4 gives progress 0.8 and only age 5 counts as mature.
     */
    public static Optional<Growth> berryGrowth(class_2680 state) {
        if (state == null || !state.method_28498(BerryBlock.Companion.getAGE())) {
            return Optional.empty();
        }

        int age = state.method_11654(BerryBlock.Companion.getAGE());
        return Optional.of(growth(age, 0, 5));
    }

    /**
     * Returns the field_8037 stack when there is no entity or no berry with an item.
     */
    public static class_1799 berryStack(BerryBlockEntity blockEntity) {
        if (blockEntity == null) {
            return class_1799.field_8037;
        }

        Berry berry = null;
        try {
            // Any exception from berry() is swallowed, so resolution can continue through the
            // stored identifier.
            berry = blockEntity.berry();
        } catch (Exception ignored) {
        }

        if (berry == null && blockEntity.getBerryIdentifier() != null) {
            berry = Berries.getByIdentifier(blockEntity.getBerryIdentifier());
        }

        if (berry != null && berry.item() != null) {
            return new class_1799(berry.item());
        }

        return class_1799.field_8037;
    }

    /**
     * showDetails selects field_41071 instead of field_41070 as the tooltip flag. A tooltip of one
     * line or fewer holds only the name, so an empty list is returned.
     */
    public static List<class_2561> stackTooltip(class_1799 stack, class_1937 level, class_1657 player, boolean showDetails) {
        if (stack == null || stack.method_7960()) {
            return List.of();
        }

        class_1836 flag = showDetails ? class_1836.field_41071 : class_1836.field_41070;
        List<class_2561> lines = stack.method_7950(class_1792.class_9635.method_59528(level), player, flag);
        if (lines.size() <= 1) {
            return List.of();
        }

        // The first line is the item name, so it is skipped.
        List<class_2561> filtered = new ArrayList<>();
        for (int index = 1; index < lines.size(); index++) {
            class_2561 line = lines.get(index);
            if (!isModNameLine(line)) {
                filtered.add(line);
            }
        }
        return filtered;
    }

    /**
     * Charge is divided by max charge and clamped; a max of zero or less yields 0 instead of
     * dividing by zero.
     */
    public static Optional<Progress> healerCharge(HealingMachineBlockEntity blockEntity) {
        if (blockEntity == null) {
            return Optional.empty();
        }
        return Optional.of(new Progress(safeProgress(blockEntity.getHealingCharge(), blockEntity.getMaxCharge())));
    }

    /**
     * Returns null whenever the resolved entity is not a FossilMultiblockEntity, including when
     * the block below has no entity.
     */
    public static FossilMultiblockEntity resolveFossilEntity(class_2586 blockEntity, class_1937 level, class_2680 state, class_2338 pos) {
        class_2586 resolved = blockEntity;
        // The top part of a restoration tank delegates to the block entity below it.
        if (level != null
                && state != null
                && pos != null
                && state.method_26204() instanceof RestorationTankBlock
                && state.method_28498(RestorationTankBlock.Companion.getPART())
                && state.method_11654(RestorationTankBlock.Companion.getPART()) == RestorationTankBlock.TankPart.TOP) {
            resolved = level.method_8321(pos.method_10074());
        }

        return resolved instanceof FossilMultiblockEntity fossilEntity ? fossilEntity : null;
    }

    /**
     * Each path returns a present Optional; a null entity or a structure of another type reports
     * INCOMPLETE.
     */
    public static Optional<FossilInfo> fossilInfo(FossilMultiblockEntity blockEntity, Integer organicMaterialOverride) {
        if (blockEntity == null) {
            return Optional.of(FossilInfo.incomplete());
        }

        MultiblockStructure multiblockStructure = blockEntity.getMultiblockStructure();
        if (multiblockStructure instanceof FossilMultiblockStructure structure) {
            // COMPLETED needs a created Pokémon, a resulting fossil and a non-null name; otherwise
            // the running and waiting checks still apply.
            if (structure.getHasCreatedPokemon() && structure.getResultingFossil() != null) {
                class_2561 pokemonName = fossilPokemonName(structure.getResultingFossil());
                if (pokemonName != null) {
                    return Optional.of(FossilInfo.completed(pokemonName));
                }
            }

            if (structure.isRunning()) {
                // Progress is 1 minus remaining time over 14_400, so 3_600 remaining gives 0.75,
                // and a remaining time above 14_400 clamps to 0.
                float progress = 1.0F - safeProgress(structure.getTimeRemaining(), 14_400.0F);
                return Optional.of(FossilInfo.running(clamp01(progress)));
            }

            // When the caller passes an override, it replaces the structure's own count.
            int organicMaterial = organicMaterialOverride == null
                    ? structure.getOrganicMaterialInside()
                    : organicMaterialOverride;
            // Organic material is measured against 128, so 64 gives 0.5 and anything from 128
            // upward shows as full.
            return Optional.of(FossilInfo.waiting(safeProgress(organicMaterial, 128.0F)));
        }

        return Optional.of(FossilInfo.incomplete());
    }

    /**
     * Never negative; null when there is no entity or its structure is not a fossil structure.
     */
    public static Integer organicMaterial(FossilMultiblockEntity blockEntity) {
        if (blockEntity == null) {
            return null;
        }

        MultiblockStructure multiblockStructure = blockEntity.getMultiblockStructure();
        if (multiblockStructure instanceof FossilMultiblockStructure structure) {
            return Math.max(0, structure.getOrganicMaterialInside());
        }

        return null;
    }

    /**
     * NaN and infinities become 0 rather than propagating into the tooltip.
     */
    public static float clamp01(float value) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * The age is clamped into [minAge, maxAge] first, so out-of-range ages cannot push progress
     * outside 0..1. A range with maxAge at or below minAge reports full progress.
     */
    private static Growth growth(int age, int minAge, int maxAge) {
        int clampedAge = Math.max(minAge, Math.min(maxAge, age));
        float progress = maxAge <= minAge ? 1.0F : (float) (clampedAge - minAge) / (float) (maxAge - minAge);
        return new Growth(clamp01(progress), clampedAge >= maxAge);
    }

    /**
     * Non-finite values or a non-positive max give 0; otherwise the ratio is clamped, so 150 over
     * 100 becomes 1.0.
     */
    private static float safeProgress(float value, float max) {
        if (!Float.isFinite(value) || !Float.isFinite(max) || max <= 0.0F) {
            return 0.0F;
        }
        return clamp01(value / max);
    }

    /**
     * Creates the result Pokémon to use its display name. If there is no result, creation returns
     * null or it throws, the fossil's own name is used instead.
     */
    private static class_2561 fossilPokemonName(Fossil fossil) {
        try {
            Pokemon pokemon = fossil.getResult() == null ? null : fossil.getResult().create();
            if (pokemon != null) {
                return pokemon.getDisplayName(false);
            }
        } catch (Exception ignored) {
        }
        return fossil.getName();
    }

    /**
     * Compares the trimmed text case-insensitively with three fixed names; a null line becomes an
     * empty string, which matches none of them.
     */
    private static boolean isModNameLine(class_2561 line) {
        String text = line == null ? "" : line.getString().trim();
        return "Minecraft".equalsIgnoreCase(text)
                || "Cobblemon".equalsIgnoreCase(text)
                || "Cobblemon QoL Suite".equalsIgnoreCase(text);
    }

    public record Growth(float progress, boolean mature) {
    }

    public record Progress(float value) {
    }

    /**
     * Only COMPLETED carries a name, and the factories clamp progress to 0..1.
     */
    public record FossilInfo(FossilState state, float progress, class_2561 pokemonName) {
        public static FossilInfo incomplete() {
            return new FossilInfo(FossilState.INCOMPLETE, 0.0F, null);
        }

        public static FossilInfo completed(class_2561 pokemonName) {
            return new FossilInfo(FossilState.COMPLETED, 1.0F, pokemonName);
        }

        public static FossilInfo running(float progress) {
            return new FossilInfo(FossilState.RUNNING, clamp01(progress), null);
        }

        public static FossilInfo waiting(float progress) {
            return new FossilInfo(FossilState.WAITING_FOR_ORGANIC_MATERIAL, clamp01(progress), null);
        }
    }

    public enum FossilState {
        INCOMPLETE,
        COMPLETED,
        RUNNING,
        WAITING_FOR_ORGANIC_MATERIAL
    }
}
