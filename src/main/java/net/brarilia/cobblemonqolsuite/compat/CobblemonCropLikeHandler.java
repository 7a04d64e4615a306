/*
 * Lets FTB Ultimine chain-harvest mature Cobblemon berry and apricorn blocks through a
 * single-instance enum handler. isApplicable decides whether a block is ripe enough to harvest.
 * doHarvesting re-checks that on the server and hands the drops to Ultimine's collector.
 * isEquivalent decides which blocks join the same chain. The handler does nothing unless the
 * config flag is set.
 */
package net.brarilia.cobblemonqolsuite.compat;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent;
import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;

import dev.ftb.mods.ftbultimine.api.crop.CropLikeHandler;
import dev.ftb.mods.ftbultimine.api.util.ItemCollector;

import java.util.Collection;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5712;
import net.minecraft.class_6880;

public enum CobblemonCropLikeHandler implements CropLikeHandler {
    INSTANCE;

    @Override
    public boolean isApplicable(class_1937 level, class_2338 pos, class_2680 state) {
        // Returns false while the compatibility flag is off or any argument is null, and
        // doHarvesting inherits this because it calls this method.
        if (!isEnabled() || level == null || pos == null || state == null) {
            return false;
        }

        // Only fully grown berries (age 5) and apricorns (age 3) can be harvested
        if (state.method_26204() instanceof BerryBlock berryBlock) {
            // Berries also need a non-null berry and a BerryBlockEntity at the position, because
            // doHarvesting casts the block entity without checking it again.
            return berryBlock.berry() != null
                    && state.method_28498(BerryBlock.Companion.getAGE())
                    && state.method_11654(BerryBlock.Companion.getAGE()) == 5
                    && level.method_8321(pos) instanceof BerryBlockEntity;
        }

        if (state.method_26204() instanceof ApricornBlock) {
            return state.method_28498(ApricornBlock.Companion.getAGE())
                    && state.method_11654(ApricornBlock.Companion.getAGE()) == 3;
        }

        return false;
    }

    @Override
    public boolean doHarvesting(class_1657 player, class_2338 pos, class_2680 state, ItemCollector collector) {
        // Only server players can harvest; for any other player the call returns false and nothing
        // is collected.
        if (!(player instanceof class_3222 serverPlayer)) {
            return false;
        }

        // Applicability is checked again against the player's server level, so the state is
        // re-validated at the moment of harvest.
        if (!(player.method_37908() instanceof class_3218 serverLevel) || collector == null || !isApplicable(serverLevel, pos, state)) {
            return false;
        }

        if (state.method_26204() instanceof BerryBlock) {
            BerryBlockEntity blockEntity = (BerryBlockEntity) serverLevel.method_8321(pos);
            // The block entity's own harvest produces the stacks, and each one is handed to the
            // collector.
            Collection<class_1799> drops = blockEntity.harvest(serverLevel, state, pos, serverPlayer);
            drops.forEach(collector::add);
            serverLevel.method_8396(null, pos, CobblemonSounds.BERRY_HARVEST, class_3419.field_15245, 1.0F, 1.0F);
            return true;
        }

        if (state.method_26204() instanceof ApricornBlock apricornBlock) {
            harvestApricorn(serverLevel, serverPlayer, pos, state, apricornBlock, collector);
            return true;
        }

        return false;
    }

    @Override
    public boolean isEquivalent(class_2680 first, class_2680 second) {
        // Blocks match by family only, so two berry blocks of different berry types chain
        // together, while NONE never matches anything, not even another NONE.
        return family(first) != Family.NONE && family(first) == family(second);
    }

    private static void harvestApricorn(class_3218 level, class_3222 player, class_2338 pos, class_2680 state, ApricornBlock block, ItemCollector collector) {
        // Drops are computed from the state as passed in, at age 3, before the block is set back
        // to age 0.
        class_2248.method_9562(state, level, pos, null).forEach(collector::add);
        class_2680 resetState = state.method_11657(ApricornBlock.Companion.getAGE(), 0);
        level.method_8652(pos, resetState, 2);
        state.method_26180(level, pos, class_1799.field_8037, true);
        // The game event and the harvest event are posted after the reset, and the game event
        // carries the age-0 state.
        level.method_43276((class_6880) class_5712.field_28733, pos, class_5712.class_7397.method_43286(player, resetState));
        level.method_8396(null, pos, CobblemonSounds.APRICORN_HARVEST, class_3419.field_15245, 1.0F, 1.0F);
        CobblemonEvents.APRICORN_HARVESTED.post(new ApricornHarvestEvent(player, block.getApricorn(), level, pos));
    }

    private static Family family(class_2680 state) {
        if (state == null) {
            return Family.NONE;
        }
        if (state.method_26204() instanceof BerryBlock) {
            return Family.BERRY;
        }
        if (state.method_26204() instanceof ApricornBlock) {
            return Family.APRICORN;
        }
        return Family.NONE;
    }

    private static boolean isEnabled() {
        // The null checks let this run before the config is loaded and treat that case as
        // disabled.
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.ftbUltimineCompatibility;
    }

    private enum Family {
        NONE,
        BERRY,
        APRICORN
    }
}
