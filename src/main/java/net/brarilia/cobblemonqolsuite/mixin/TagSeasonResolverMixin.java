/*
 * Replaces Cobblemon's tag-based season lookup with the season from SereneSeasonsCompat, when both
 * the global seasonIntegration feature and syncNativeCobblemonSeason are on. The HEAD injection
 * returns early, leaving the native resolver to run, in several cases: the config is missing, the
 * level is not a class_1937, or the snapshot is unavailable or blank. The native resolver also
 * runs when the snapshot's name matches no CobblemonSeason constant.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.pokemon.feature.CobblemonSeason;
import com.cobblemon.mod.common.pokemon.feature.TagSeasonResolver;

import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TagSeasonResolver.class, remap = false)
abstract class TagSeasonResolverMixin {
    @Inject(method = "invoke", at = @At("HEAD"), cancellable = true)
    private void cobblemon_qol_suite$useSereneSeason(class_1936 level, class_2338 pos, CallbackInfoReturnable<CobblemonSeason> cir) {
        if (CobblemonQoLConfig.global == null
                || CobblemonQoLConfig.seasonIntegration == null
                || !CobblemonQoLConfig.global.features.seasonIntegration
                || !CobblemonQoLConfig.seasonIntegration.syncNativeCobblemonSeason
                || !(level instanceof class_1937 minecraftLevel)) {
            return;
        }

        SereneSeasonsCompat.SeasonSnapshot snapshot = SereneSeasonsCompat.getSeason(minecraftLevel);
        // Enum constant names cannot be blank, so the blank check only skips a valueOf call that
        // could never succeed.
        if (!snapshot.available() || snapshot.season().isBlank()) {
            return;
        }

        try {
            // valueOf needs an exact, case-sensitive constant name; any other name throws
            // IllegalArgumentException, which is swallowed so the native resolver's result is
            // used.
            cir.setReturnValue(CobblemonSeason.valueOf(snapshot.season()));
        } catch (IllegalArgumentException ignored) {
        }
    }
}
