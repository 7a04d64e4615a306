/*
 * Hooks the start of CobbleSafari's portal announcement and cancels it when the spawn-notification
 * service reports it handled the portal, so players never get both messages.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobbleSafariPortalNotificationService;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces CobbleSafari's announcement of a new portal with the spawn-notification one. CobbleSafari's own
 * message is skipped only when the service handled (sent or deliberately suppressed) the announcement.
 */
@Pseudo
@Mixin(targets = "maxigregrze.cobblesafari.dungeon.PortalSpawnManager", remap = false)
abstract class CobbleSafariPortalAnnouncementMixin {
    @Inject(method = "announcePortal", at = @At("HEAD"), cancellable = true)
    private static void cobblemon_qol_suite$replacePortalAnnouncement(class_3218 level, class_2338 portalPos, CallbackInfo ci) {
        if (CobbleSafariPortalNotificationService.replaceNearbyPortalAnnouncement(level, portalPos)) {
            ci.cancel();
        }
    }
}
